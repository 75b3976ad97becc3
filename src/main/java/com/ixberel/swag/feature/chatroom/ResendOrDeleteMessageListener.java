/*
 * Handles the options list for a message that carries a NewMessage. Position 0 marks it SENDING,
 * redraws its row and resends it through the gift, text or media path. Position 1 removes the row,
 * drops its NewMessage from this chat's cache and posts a ChatMessageEvent and a ClearInboxEvent.
 */
package com.ixberel.swag.feature.chatroom;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.ChatMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.eventbus.ClearInboxEvent;
import com.ixberel.swag.services.SendChatService;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

final class ResendOrDeleteMessageListener implements MaterialDialog.ListCallback {
    ResendOrDeleteMessageListener(ChatRoomActivity chatRoomActivity, ChatMessage chatMessage) {
        this.activity = chatRoomActivity;
        this.message = chatMessage;
    }

    @Override
    public final void onSelection(MaterialDialog materialDialog, android.view.View itemView, int position, CharSequence text) {
        ChatRoomActivity chatRoomActivity = this.activity;
        ChatMessage chatMessage = this.message;
        // The index is looked up once, before the switch. At -1 the list is left alone, but the
        // resend or the cache removal still happens.
        int messageIndex = chatRoomActivity.adapter.messages.indexOf(chatMessage);
        switch (position) {
            case 0:
                // getNewMessage is used without a check, so the message must carry a NewMessage,
                // which RetryClickListener ensures before calling onResend.
                chatMessage.getNewMessage().setStatus(NewMessage.SendStatus.SENDING);
                if (messageIndex != -1) {
                    // Setting the same object and calling notifyItemChanged redraws the row with
                    // its SENDING status.
                    chatRoomActivity.adapter.messages.set(messageIndex, chatMessage);
                    chatRoomActivity.adapter.notifyItemChanged(messageIndex);
                }
                // Gift type is checked before the media file, so a gift that has a media file
                // still goes through resendGiftMessage.
                if (chatMessage.getType() == Message.Type.GIFT) {
                    SendChatService.resendGiftMessage(chatRoomActivity, chatMessage);
                    return;
                } else if (chatMessage.getNewMessage().getMediaFile() == null) {
                    SendChatService.resendTextMessage(chatRoomActivity, chatRoomActivity.chat.getChatId(), chatMessage.getNewMessage());
                    return;
                } else {
                    SendChatService.resendMediaMessage(chatRoomActivity, chatMessage);
                    return;
                }
            case 1:
                if (messageIndex != -1) {
                    chatRoomActivity.adapter.messages.remove(messageIndex);
                    chatRoomActivity.adapter.notifyItemRemoved(messageIndex);
                }
                ((List) Repository.getMessageCache().get(chatRoomActivity.chat.getChatId())).remove(chatMessage.getNewMessage());
                EventBus.getDefault().post(new ChatMessageEvent(chatRoomActivity.chat.getChatId(), chatMessage));
                EventBus.getDefault().post(new ClearInboxEvent());
                return;
            default:
                return;
        }
    }

    private final ChatRoomActivity activity;
    private final ChatMessage message;
}
