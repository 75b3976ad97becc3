// Stand-in for the app's backend: one chat between two users, its messages and how far each user has read.
package com.ixberel.swag.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Chat {
    final String id;
    final List<String> participants = new ArrayList<>();
    final List<JsonObject> messages = new ArrayList<>();
    /** Per user id, how many of the messages that user has read. */
    final Map<String, Integer> read = new HashMap<>();

    Chat(String id, String firstUserId, String secondUserId) {
        this.id = id;
        participants.add(firstUserId);
        participants.add(secondUserId);
    }

    int unreadFor(String userId) {
        int unread = 0;
        Integer seen = read.get(userId);
        for (int i = seen == null ? 0 : seen; i < messages.size(); i++) {
            if (!userId.equals(messages.get(i).getAsJsonObject("sender").get("id").getAsString())) {
                unread++;
            }
        }
        return unread;
    }
}
