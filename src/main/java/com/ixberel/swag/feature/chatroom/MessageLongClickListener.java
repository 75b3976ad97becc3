/*
 * Forwards a long press on a chat message row to the adapter's callback as onMessageOpen, using
 * the message captured when the row was bound.
 */
package com.ixberel.swag.feature.chatroom;

import android.view.View;

import com.ixberel.swag.data.api.model.ChatMessage;

final class MessageLongClickListener
  implements View.OnLongClickListener
{
  private final ChatMessageAdapter adapter;
  private final ChatMessage message;
  
  MessageLongClickListener(ChatMessageAdapter adapter, ChatMessage message)
  {
    this.adapter = adapter;
    this.message = message;
  }
  
  @Override
  public final boolean onLongClick(View view)
  {
    ChatMessageAdapter chatMessageAdapter = this.adapter;
    ChatMessage chatMessage = this.message;
    chatMessageAdapter.listener.onMessageOpen(chatMessage);
    // Returning true consumes the long press, so no ordinary click fires after it.
    return true;
  }
}
