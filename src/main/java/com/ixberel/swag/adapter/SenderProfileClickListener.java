/*
 * Opens, through IntentNavigator with "other" as the last argument, the profile of the sender of
 * the chat it was built with. The sender's user id is read from the chat only when the click
 * happens, not at construction.
 */
package com.ixberel.swag.adapter;

import android.view.View;

import com.ixberel.swag.data.api.model.Chat;
import com.ixberel.swag.utils.IntentNavigator;

final class SenderProfileClickListener
        implements View.OnClickListener {
    private final ChatItemAdapter adapter;

    private final Chat chat;

    @Override
    public final void onClick(View view) {
        IntentNavigator.openProfileById(adapter.context,
                chat.getSenderInfo().getUserId(),
                "other");
    }

    SenderProfileClickListener(ChatItemAdapter adapter,
                               Chat chat) {

        this.adapter = adapter;
        this.chat = chat;
    }
}
