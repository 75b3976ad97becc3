// Stand-in for the app's backend: one message (a post to recipients, a reply, or a broadcast) as the server keeps
// it: its sender, recipients, price, media, caption, and who unlocked, favoured, rated or hid it.
package com.ixberel.swag.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Message {
    final String id;
    final String senderId;
    final List<String> recipientIds = new ArrayList<>();
    /** Points a recipient pays to unlock it. */
    int price;
    /** "image/jpeg", "image/png" or "video/mp4"; null for a text-only message. */
    String mediaType;
    /** The stored media's id (BackendServer.media), or null. */
    String mediaId;
    String caption;
    /** The message this one replies to, or null. */
    String replyToId;
    /** Epoch seconds. */
    final long postedAt;
    final Set<String> unlockedBy = new LinkedHashSet<>();
    final Set<String> favouredBy = new LinkedHashSet<>();
    final Set<String> hiddenBy = new LinkedHashSet<>();
    final Map<String, Integer> ratings = new HashMap<>();
    boolean deleted;
    /** The chat it was sent in, or null for a post outside chats. */
    String chatId;
    /** The gift it carries (a chat gift), or null. */
    String giftId;

    Message(String id, String senderId, long postedAt) {
        this.id = id;
        this.senderId = senderId;
        this.postedAt = postedAt;
    }
}
