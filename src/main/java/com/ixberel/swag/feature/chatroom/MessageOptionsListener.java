/*
 * Handles the options list for a message. Position 0 shows a long toast with the copy label and
 * the caption, then puts the caption on the clipboard. Position 1 closes the list and opens a
 * delete confirmation. Any other position does nothing.
 */
package com.ixberel.swag.feature.chatroom;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.ChatMessage;

final class MessageOptionsListener implements MaterialDialog.ListCallback {
    MessageOptionsListener(ChatRoomActivity chatRoomActivity, ChatMessage chatMessage) {
        this.activity = chatRoomActivity;
        this.message = chatMessage;
    }

    @Override
    public final void onSelection(MaterialDialog materialDialog, android.view.View itemView, int position, CharSequence text) {
        ChatRoomActivity chatRoomActivity = this.activity;
        ChatMessage chatMessage = this.message;
        switch (position) {
            case 0:
                // The toast shows even when no clipboard service is available.
                Toast.makeText(chatRoomActivity, chatRoomActivity.getString(R.string.chatroom_text_copy) + ": " + chatMessage.getCaptionText().toString(), Toast.LENGTH_LONG).show();
                ClipboardManager clipboardManager = (ClipboardManager) chatRoomActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager != null) {
                    clipboardManager.setText(chatMessage.getCaptionText().toString());
                    return;
                }
                return;
            case 1:
                // Case 1 dismisses the options list before building the confirmation, so only one
                // dialog is on screen. Case 0 leaves the list open.
                materialDialog.dismiss();
                // Confirming goes to DeleteMessageConfirmListener, and cancelling goes to
                // ChatRoomActivity.dismissDialog.
                new MaterialDialog.Builder(chatRoomActivity).content(R.string.delete_chat_confirmation).positiveText(R.string.general_delete).negativeText(R.string.general_cancel).onPositive(new DeleteMessageConfirmListener(chatRoomActivity, chatMessage)).onNegative((dialog, which) -> ChatRoomActivity.dismissDialog(dialog)).show();
                return;
            default:
                return;
        }
    }

    private final ChatRoomActivity activity;
    private final ChatMessage message;
}
