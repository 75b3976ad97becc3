/*
 * Shows the user's chats in a pull-to-refresh list. onViewCreated builds the adapter over the
 * chats list and starts the first load. loadChats fetches the chats on an io thread and delivers
 * either showChats or showLoadError on the main thread. showChats picks each chat's partner, sorts
 * the chats, and copies them both into the MessageOutbox chat list and into the shown list. Each
 * event-bus subscription simply calls loadChats again.
 */
package com.ixberel.swag.feature.chatroom;

import android.os.Bundle;
import android.view.View;

import com.ixberel.swag.R;
import com.ixberel.swag.adapter.ChatItemAdapter;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.Chat;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.data.local.MessageOutbox;
import com.ixberel.swag.eventbus.TimestampEvent;
import com.ixberel.swag.eventbus.UrlEvent;
import com.ixberel.swag.base.ListFragment;
import com.ixberel.swag.utils.ApiRequestException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * The main screen's chat tab: the user's chats (GET /chat), newest first, each opening its chat
 * room. The list is reloaded when a chat message is pushed or sent and when a chat room is read
 * or closed.
 */
public class ChatListFragment extends ListFragment {

    /**
     * Final and refilled in place by showChats; the adapter is built over this list and is
     * notified after each refill.
     */
    final List<Chat> chats = new ArrayList<>();
    ChatItemAdapter adapter;
    /**
     * The request in flight, kept so that a new load or onDestroy can dispose of it.
     */
    private Disposable loading;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ChatItemAdapter(getContext(), chats);
        mList.setAdapter(adapter);
        // Pull-to-refresh runs the same load as the first open.
        mList.setRefreshListener(this::loadChats);
        loadChats();
    }

    final void loadChats() {
        // A detached fragment has no context for the API, so the load is skipped.
        if (getContext() == null) return;
        // Disposing the previous request means only the latest load reaches showChats, so
        // overlapping events don't apply stale results.
        if (loading != null) loading.dispose();
        loading = ApiHelper.getApi(getContext()).getChat()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showChats, this::showLoadError);
    }

    @Override
    public void onDestroy() {
        if (loading != null) loading.dispose();
        super.onDestroy();
    }

    private void showChats(Response<List<Chat>> response) {
        // The refresh spinner stops on both the success and the failure paths.
        if (mList != null) mList.setRefreshing(false);
        // A non-2xx response or a null body becomes an ApiRequestException carrying the HTTP
        // message and is shown like a network failure.
        if (!response.isSuccessful() || response.body() == null) {
            showLoadError(new ApiRequestException(response.message()));
            return;
        }
        User me = Repository.getCurrentUser();
        List<Chat> loaded = response.body();
        // The partner shown for a chat is the participant who is not the current user.
        for (Chat chat : loaded) {
            for (Chat.Participant participant : chat.getParticipantList()) {
                // With no current user, the first participant is taken. For participants [me,
                // bob], bob is skipped past only when he comes after me, so bob is chosen either
                // way.
                if (me == null || !participant.getUserId().equals(me.getUserId())) {
                    chat.setSenderInfo(participant);
                    break;
                }
            }
        }
        // Sorting happens before both lists are filled, so the outbox and the screen share one
        // order.
        Collections.sort(loaded, Chat.POSTED_AT);
        // Known chats let a chat with the same user be reopened without asking the server.
        MessageOutbox.getChats().clear();
        MessageOutbox.getChats().addAll(loaded);
        chats.clear();
        chats.addAll(loaded);
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Shared by network failures and unsuccessful responses.
     */
    private void showLoadError(Throwable e) {
        if (mList != null) mList.setRefreshing(false);
        showError(e);
    }

    /**
     * None of the three subscriptions reads its event; each one only reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatsChanged(TimestampEvent event) {
        loadChats();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatMessageSent(ChatMessageEvent event) {
        loadChats();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatRead(UrlEvent event) {
        loadChats();
    }
}
