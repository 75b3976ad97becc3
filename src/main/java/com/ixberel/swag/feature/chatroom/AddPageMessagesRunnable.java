/*
 * Merges a page of loaded chat messages into the chat room adapter's list on the UI thread and
 * tells the adapter which rows changed. Messages whose ids are in the repository's message id set
 * are skipped. Unknown messages are inserted at a spot chosen by the page load type. A message
 * already listed is replaced in place only when its current entry still carries a NewMessage.
 * After an INIT load, the NewMessage entries cached for this chat are put on top. PageLoadConsumer
 * posts this runnable, and all list edits happen while the activity's lock is held.
 */
package com.ixberel.swag.feature.chatroom;

import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.ChatMessage;
import com.ixberel.swag.data.api.model.NewMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class AddPageMessagesRunnable implements Runnable {
    AddPageMessagesRunnable(ChatRoomActivity chatRoomActivity, ArrayList messages, ChatRoomActivity.PageLoadType pageLoadType) {
        this.activity = chatRoomActivity;
        this.messages = messages;
        this.pageLoadType = pageLoadType;
    }

    @Override
    public final void run() {
        ChatRoomActivity chatRoomActivity = this.activity;
        // initAdapter is called before the empty check, so it runs for every page, empty ones
        // included.
        chatRoomActivity.initAdapter();
        if (!messages.isEmpty()) {
            // Locks on the activity, so these list edits and notify calls don't interleave with
            // other code that synchronizes on the same activity.
            synchronized (chatRoomActivity) {
                int insertedCount = 0;
                for (int index = 0; index < messages.size(); index = index + 1) {
                    ChatMessage chatMessage = (ChatMessage) messages.get(index);
                    // A message whose id is in Repository.getMessageIds() is neither inserted nor
                    // replaced.
                    if (!Repository.getMessageIds().contains(chatMessage.getMessageId())) {
                        // indexOf uses ChatMessage equality, so a message equal to one already
                        // listed counts as present rather than new.
                        int messageIndex = chatRoomActivity.adapter.messages.indexOf(chatMessage);
                        if (messageIndex == -1) {
                            switch (pageLoadType) {
                                case SCROLL_NEW:
                                    // SCROLL_NEW keeps page order at the top. Each inserted item goes
                                    // right after the ones inserted before it; skipped items take no slot.
                                    chatRoomActivity.adapter.messages.add(insertedCount, chatMessage);
                                    break;
                                case SCROLL_OLD:
                                    chatRoomActivity.adapter.messages.add(chatMessage);
                                    break;
                                case INIT:
                                    chatRoomActivity.adapter.messages.add(chatMessage);
                                    break;
                                case FCM_UPDATE:
                                    chatRoomActivity.adapter.messages.add(0, chatMessage);
                                    break;
                            }
                            // insertedCount counts only new rows. It sizes the ranges notified
                            // below, and for SCROLL_NEW it is also the next insert slot.
                            insertedCount++;
                        } else if (((ChatMessage) chatRoomActivity.adapter.messages.get(messageIndex)).getNewMessage() != null) {
                            chatRoomActivity.adapter.messages.set(messageIndex, chatMessage);
                            chatRoomActivity.adapter.notifyItemChanged(messageIndex);
                        }
                    }
                }
                // Example for SCROLL_OLD: a page of 5 with 2 already known appends 3 rows. With 10
                // rows before, getItemCount() gives 13 if it matches the list size, so rows 10 to
                // 12 are reported.
                if (insertedCount > 0) {
                    switch (pageLoadType) {
                        case INIT:
                            chatRoomActivity.adapter.notifyItemRangeInserted(0, insertedCount);
                            break;
                        case SCROLL_NEW:
                            chatRoomActivity.adapter.notifyItemRangeInserted(0, insertedCount);
                            break;
                        case SCROLL_OLD:
                            chatRoomActivity.adapter.notifyItemRangeInserted(chatRoomActivity.adapter.getItemCount() - insertedCount, insertedCount);
                            break;
                        case FCM_UPDATE:
                            chatRoomActivity.adapter.notifyItemRangeInserted(0, insertedCount);
                            // FCM_UPDATE also scrolls to position 0, where the rows were just
                            // added.
                            chatRoomActivity.mList.getRecyclerView().scrollToPosition(0);
                            break;
                    }
                }
                // Runs only on INIT, and only when the cache holds a non-empty list for this chat
                // id. It comes after the page, so the cached entries end up above the page rows.
                if (pageLoadType == ChatRoomActivity.PageLoadType.INIT && Repository.getMessageCache().containsKey(chatRoomActivity.chat.getChatId()) && Repository.getMessageCache().get(chatRoomActivity.chat.getChatId()) != null && !((List) Repository.getMessageCache().get(chatRoomActivity.chat.getChatId())).isEmpty()) {
                    List list = (List) Repository.getMessageCache().get(chatRoomActivity.chat.getChatId());
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        // Each cached NewMessage becomes a ChatMessage for the current user and is
                        // inserted at 0. A cache of [a, b] therefore ends as [b, a, ...] at the
                        // top.
                        chatRoomActivity.adapter.messages.add(0, NewMessage.generateChatMessage(chatRoomActivity.me.getUserId(), (NewMessage) it.next()));
                    }
                    chatRoomActivity.adapter.notifyItemRangeInserted(0, list.size());
                }
            }
        }
    }

    private final ChatRoomActivity activity;
    private final ArrayList messages;
    private final ChatRoomActivity.PageLoadType pageLoadType;
}
