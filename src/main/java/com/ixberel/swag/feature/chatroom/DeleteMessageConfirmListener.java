/*
 * Confirm handler for deleting a message. It closes the dialog, removes the message from the
 * adapter list and reports the removed row. It then asks the repository to delete the message by
 * id, with a DeleteMessageObserver for the result.
 */
package com.ixberel.swag.feature.chatroom;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixberel.swag.data.api.model.ChatMessage;

final class DeleteMessageConfirmListener implements MaterialDialog.SingleButtonCallback {
    DeleteMessageConfirmListener(ChatRoomActivity chatRoomActivity, ChatMessage chatMessage) {
        this.activity = chatRoomActivity;
        this.message = chatMessage;
    }

    @Override
    public final void onClick(MaterialDialog materialDialog, com.afollestad.materialdialogs.DialogAction which) {
        ChatRoomActivity chatRoomActivity = this.activity;
        ChatMessage chatMessage = this.message;
        materialDialog.dismiss();
        int messageIndex = chatRoomActivity.adapter.messages.indexOf(chatMessage);
        // If the message is no longer in the list, no delete request is made either. The row is
        // removed before the request starts, so it disappears at once.
        if (messageIndex != -1) {
            chatRoomActivity.adapter.messages.remove(messageIndex);
            chatRoomActivity.adapter.notifyItemRemoved(messageIndex);
            chatRoomActivity.repository.deleteMessage(chatMessage.getMessageId(), new DeleteMessageObserver(chatRoomActivity, chatMessage));
        }
    }

    private final ChatRoomActivity activity;
    private final ChatMessage message;
}
