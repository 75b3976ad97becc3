package com.ixberel.swag.feature.chatroom;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Loads the next page as the list nears an end. The layout is reversed, so the last adapter
 * position is the oldest message at the top and position 0 the newest at the bottom.
 */
final class ChatScrollListener extends RecyclerView.OnScrollListener {
    private final ChatRoomActivity activity;

    ChatScrollListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = activity.layoutManager;
        if (activity.loading || layoutManager == null || layoutManager.getItemCount() == 0) return;
        if (dy < 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            activity.loadPage(activity.nextPage, ChatRoomActivity.PageLoadType.SCROLL_OLD);
        } else if (dy > 0 && layoutManager.findFirstVisibleItemPosition() == 0) {
            activity.loadPage(activity.prevPage, ChatRoomActivity.PageLoadType.SCROLL_NEW);
        }
    }
}
