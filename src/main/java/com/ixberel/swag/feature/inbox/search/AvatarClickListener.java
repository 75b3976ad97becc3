/*
 * Handles a tap on a search row's avatar: it opens the profile of the message's sender, then hides
 * the soft keyboard using the avatar view's window token.
 */
package com.ixberel.swag.feature.inbox.search;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.utils.IntentNavigator;

final class AvatarClickListener implements View.OnClickListener {
    private final InboxSearchAdapter adapter;
    private final InboxSearchAdapter.ViewHolder holder;
    private final InboxMessage message;

    AvatarClickListener(InboxSearchAdapter adapter, InboxSearchAdapter.ViewHolder holder, InboxMessage inboxMessage) {
        this.adapter = adapter;
        this.holder = holder;
        this.message = inboxMessage;
    }

    @Override
    public final void onClick(View view) {
        // The profile is opened before the keyboard is hidden; the sender id comes from the
        // message captured when the row was bound, and is passed with the fixed value "other".
        IntentNavigator.openProfileById(this.adapter.context, this.message.getSender(), "other");
        InputMethodManager inputMethodManager = (InputMethodManager) this.adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(this.holder.mAvatarView.getWindowToken(), 0);
        }
    }
}
