package com.ixberel.swag.feature.chatroom;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixberel.swag.data.api.model.ChatMessage;

/**
 * Confirms a server-side delete after the user agrees in the confirmation dialog.
 */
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
        int indexOf = chatRoomActivity.adapter.messages.indexOf(chatMessage);
        // The server delete is requested only for a message still shown. The row is removed before
        // the server answers.
        if (indexOf != -1) {
            chatRoomActivity.adapter.messages.remove(indexOf);
            chatRoomActivity.adapter.notifyItemRemoved(indexOf);
            chatRoomActivity.repository.deleteMessage2(chatMessage.getMessageId(), new DeleteMessageObserver(chatRoomActivity, chatMessage));
        }
    }

    private final ChatRoomActivity activity;
    private final ChatMessage message;
}
