/*
 * Same flow as DiamondDialogListener, but for messaging diamonds. It closes the dialog if it is
 * showing. When messagingDiamond is true, it sends the typed text to the chat's sender with the
 * kind "messaging_diamond" and the converted reply price. Otherwise it opens the camera for a
 * MESSAGING_DIAMONDS item.
 */
package com.ixberel.swag.feature.chatroom;

import com.ixberel.swag.data.api.model.BackpackItem;
import com.ixberel.swag.services.SendChatService;
import com.ixberel.swag.utils.ToastUtils2;
import com.ixberel.swag.widget.dialog.SwagDialog;

final class MessagingDiamondDialogListener implements SwagDialog.ActionListener {
    MessagingDiamondDialogListener(ChatRoomActivity chatRoomActivity, boolean messagingDiamond) {
        this.activity = chatRoomActivity;
        this.messagingDiamond = messagingDiamond;
    }

    @Override
    public final void onAction(SwagDialog swagDialog) {
        ChatRoomActivity chatRoomActivity = this.activity;
        if (swagDialog.isShowing()) {
            swagDialog.dismiss();
        }
        if (this.messagingDiamond) {
            SendChatService.sendTextMessage(chatRoomActivity, chatRoomActivity.chat.getChatId(), chatRoomActivity.mInputChat.getText().toString(), "messaging_diamond", ToastUtils2.toInt(chatRoomActivity.replyPrice), chatRoomActivity.chat.getSenderInfo().getUsername(), chatRoomActivity.chat.getSenderInfo().getUserId());
        } else {
            chatRoomActivity.launchCamera(BackpackItem.Name.MESSAGING_DIAMONDS);
        }
    }

    private final ChatRoomActivity activity;
    private final boolean messagingDiamond;
}
