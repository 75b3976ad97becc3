// Stand-in for the app's backend: one message (a post to recipients, a reply, or a broadcast) as the server keeps
// it: its sender, recipients, price, media, caption, and who unlocked, favoured, rated or hid it.
package com.ixberel.swag.stubserver;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Message {
    /** Seconds a message stays in its recipients' inboxes after it was posted. */
    static final long LIFETIME = 24 * 3600;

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
    final Set<String> readBy = new LinkedHashSet<>();
    /** The chat it was sent in, or null for a post outside chats. */
    String chatId;
    /** The gift it carries (a chat gift), or null. */
    String giftId;

    Message(String id, String senderId, long postedAt) {
        this.id = id;
        this.senderId = senderId;
        this.postedAt = postedAt;
    }

    boolean isUnlockedFor(Account viewer) {
        return price == 0 || senderId.equals(viewer.id) || unlockedBy.contains(viewer.id);
    }

    boolean isVideo() {
        return mediaType != null && mediaType.startsWith("video");
    }

    /** The mean of the ratings given (each 0 to 100, as the app's UPVOTE and DOWNVOTE), or -1 when none. */
    int overallRating() {
        return ratings.isEmpty() ? -1 : (int) Math.round(ratings.values().stream().mapToInt(Integer::intValue).average().getAsDouble());
    }

    /**
     * The message as the app reads it (data/api/model/InboxMessage) for the viewer: locked or unlocked, its price,
     * sender id, caption, times (ISO 8601), the viewer's own rating state, and its media: the type always, the url
     * only once unlocked (an image at base/media/{mediaId}, a video's DASH manifest at base/{id}.mpd).
     * replyPrice is what the sender asks for a reply.
     */
    JsonObject view(Account viewer, int replyPrice, String base) {
        boolean unlocked = isUnlockedFor(viewer);
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("sender", senderId);
        json.addProperty("type", replyToId == null ? "message" : "reply");
        JsonObject text = new JsonObject();
        text.addProperty("text", caption == null ? "" : caption);
        json.add("caption", text);
        json.addProperty("unlockPrice", price);
        json.addProperty("isUnlocked", unlocked);
        json.addProperty("isRead", readBy.contains(viewer.id));
        json.addProperty("postedAt", Instant.ofEpochSecond(postedAt).toString());
        json.addProperty("expiresAt", Instant.ofEpochSecond(postedAt + LIFETIME).toString());
        json.addProperty("replyPrice", replyPrice);
        json.addProperty("rating", overallRating());
        if (replyToId != null) {
            JsonObject root = new JsonObject();
            root.addProperty("id", replyToId);
            root.addProperty("type", "message");
            json.add("root", root);
        }
        if (mediaType != null) {
            JsonObject media = new JsonObject();
            media.addProperty("type", mediaType);
            if (unlocked) {
                media.addProperty("url", isVideo() ? base + "/" + id + ".mpd" : base + "/media/" + mediaId);
            }
            json.add("media", media);
        }
        return json;
    }
}
