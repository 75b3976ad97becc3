/*
 * Dialog action that closes the dialog if it is still showing. When diamond is true, it sends the
 * typed input text to the chat's sender, with a null kind argument and the reply price converted
 * by ToastUtils2.toInt. Otherwise it opens the camera for a DIAMONDS backpack item.
 */
package com.ixberel.swag.feature.chatroom;

import com.ixberel.swag.data.api.model.BackpackItem;
import com.ixberel.swag.services.SendChatService;
import com.ixberel.swag.utils.ToastUtils2;
import com.ixberel.swag.widget.dialog.SwagDialog;

final class DiamondDialogListener implements SwagDialog.ActionListener {
    DiamondDialogListener(ChatRoomActivity chatRoomActivity, boolean diamond) {
        this.activity = chatRoomActivity;
        this.diamond = diamond;
    }

    @Override
    public final void onAction(SwagDialog swagDialog) {
        ChatRoomActivity chatRoomActivity = this.activity;
        if (swagDialog.isShowing()) {
            swagDialog.dismiss();
        }
        if (this.diamond) {
            SendChatService.sendTextMessage(chatRoomActivity, chatRoomActivity.chat.getChatId(), chatRoomActivity.mInputChat.getText().toString(), null, ToastUtils2.toInt(chatRoomActivity.replyPrice), chatRoomActivity.chat.getSenderInfo().getUsername(), chatRoomActivity.chat.getSenderInfo().getUserId());
        } else {
            chatRoomActivity.launchCamera(BackpackItem.Name.DIAMONDS);
        }
    }

    private final ChatRoomActivity activity;
    private final boolean diamond;
}
