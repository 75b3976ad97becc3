// Stand-in for the app's backend: one chat between two users, its messages (in the order they were sent) and how
// far each user has read.
package com.ixberel.swag.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Chat {
    final String id;
    final List<String> participants = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    /** Per user id, how many of the messages that user has read. */
    final Map<String, Integer> read = new HashMap<>();

    Chat(String id, String firstUserId, String secondUserId) {
        this.id = id;
        participants.add(firstUserId);
        participants.add(secondUserId);
    }

    int unreadFor(String userId) {
        return unread(userId).size();
    }

    /** The messages from the other user that userId has not read, oldest first. */
    List<Message> unread(String userId) {
        List<Message> unread = new ArrayList<>();
        Integer seen = read.get(userId);
        for (int i = seen == null ? 0 : seen; i < messages.size(); i++) {
            Message message = messages.get(i);
            if (!message.deleted && !userId.equals(message.senderId)) {
                unread.add(message);
            }
        }
        return unread;
    }

    /** The messages that are not deleted, newest first. */
    List<Message> newestFirst() {
        List<Message> shown = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (!messages.get(i).deleted) {
                shown.add(messages.get(i));
            }
        }
        return shown;
    }

    String partnerOf(String userId) {
        return participants.get(participants.get(0).equals(userId) ? 1 : 0);
    }
}
