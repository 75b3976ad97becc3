// Stand-in for the app's backend: the inbox, feed and message endpoints over BackendServer's message store, and the
// media those messages name (a stored upload, a small image in its place, a video's DASH manifest).
package com.ixberel.swag.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixberel.swag.stubserver.Call.ApiError;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class MessageRoutes {
    /** Items a list answers at once; the Link header's rel="next" names the rest. */
    static final int PAGE = 10;
    /** Favourites a user who is not VIP may keep. */
    static final int FAVOURITE_QUOTA = 5;
    private static final Pattern THUMBNAIL = Pattern.compile("thumbnail\\.(\\d+)x(\\d+)\\.jpg");

    private final BackendServer server;

    MessageRoutes(BackendServer server) {
        this.server = server;
        server.open("GET", "/media/{id}", this::media);
        server.route("GET", "/messages/{id}/media/{file}", this::thumbnail);
        server.route("GET", "/{id}.mpd", this::dashManifest);
        server.route("PUT", "/messages/{id}/unlock", this::unlock);
        server.route("GET", "/messages/{id}", c -> {
            Message message = visible(c);
            if (message.recipientIds.contains(c.me.id)) message.readBy.add(c.me.id);
            c.send(200, view(message, c.me));
        });
        server.route("DELETE", "/messages/{id}", this::delete);
        server.route("PUT", "/messages/{id}/hide", c -> { visible(c).hiddenBy.add(c.me.id); c.empty(204); });
        server.route("HEAD", "/messages/{id}/favourite", c -> c.empty(visible(c).favouredBy.contains(c.me.id) ? 204 : 404));
        server.route("PUT", "/messages/{id}/favourite", this::favour);
        server.route("DELETE", "/messages/{id}/favourite", c -> { visible(c).favouredBy.remove(c.me.id); c.empty(204); });
        server.route("GET", "/messages/{id}/rate", c -> {
            JsonObject json = new JsonObject();
            Integer rating = visible(c).ratings.get(c.me.id);
            if (rating != null) json.addProperty("rating", rating);
            c.send(200, json);
        });
        server.route("PUT", "/messages/{id}/rate", this::rate);
        server.route("GET", "/messages/{id}/rating", c -> {
            JsonObject json = new JsonObject();
            json.addProperty("rating", visible(c).overallRating());
            c.send(200, json);
        });
        server.route("GET", "/inbox/grouped", this::grouped);
        server.route("GET", "/inbox", this::inbox);
        server.route("GET", "/feeds", this::feeds);
        server.route("GET", "/users/{id}/public", c -> c.send(200, server.account(c.param(0)).view(c.me)));
    }

    /** The message as the viewer reads it, with the reply price its sender asks. */
    JsonObject view(Message message, Account viewer) {
        Account sender = server.accounts.get(message.senderId);
        JsonElement reply = sender == null ? null : sender.settings.getAsJsonObject("pricing").get("reply");
        return message.view(viewer, reply == null ? 0 : reply.getAsInt(), server.url());
    }

    /** The path's message, if it exists and the user sent or received it, or it is a broadcast (no recipients). */
    Message visible(Call c) {
        Message message = server.messages.get(c.param(0));
        if (message == null || message.deleted || !(message.senderId.equals(c.me.id)
                || message.recipientIds.isEmpty() || message.recipientIds.contains(c.me.id))) {
            throw new ApiError(404, "message_not_found", "No message " + c.param(0) + ".");
        }
        return message;
    }

    /**
     * Answers one page of items: X-Total-Count is the number of all of them, and a Link rel="next" names the next
     * page (the same query with a later offset) while there is one.
     */
    void sendPage(Call c, List<? extends JsonElement> items) throws IOException {
        int offset = c.query("offset") == null ? 0 : Integer.parseInt(c.query("offset"));
        String limit = c.query("limit");
        int size = limit == null ? PAGE : Math.max(1, Integer.parseInt(limit));
        JsonArray page = new JsonArray();
        items.stream().skip(offset).limit(size).forEach(page::add);
        c.header("X-Total-Count", String.valueOf(items.size()));
        if (offset + size < items.size()) {
            String query = c.exchange.getRequestURI().getRawQuery();
            query = query == null ? "" : query.replaceAll("(^|&)offset=[^&]*", "").replaceFirst("^&", "");
            c.header("Link", "<" + server.url() + c.path + "?" + (query.isEmpty() ? "" : query + "&") + "offset="
                    + (offset + size) + ">; rel=\"next\"");
        }
        c.send(200, page);
    }

    // Media

    /** A stored upload as it was stored. */
    private void media(Call c) throws IOException {
        Map.Entry<String, byte[]> stored = server.media.get(c.param(0));
        if (stored == null) {
            throw new ApiError(404, "media_not_found", "No media " + c.param(0) + ".");
        }
        c.send(200, stored.getKey(), stored.getValue());
    }

    /** thumbnail.WxH.jpg: the stored image when the message has one, else a small image of the asked size. */
    private void thumbnail(Call c) throws IOException {
        Message message = visible(c);
        Matcher size = THUMBNAIL.matcher(c.param(1));
        if (!size.matches()) {
            throw new ApiError(404, "not_found", "No media file " + c.param(1) + ".");
        }
        Map.Entry<String, byte[]> stored = message.mediaId == null ? null : server.media.get(message.mediaId);
        if (stored != null && stored.getKey().startsWith("image/") && message.isUnlockedFor(c.me)) {
            c.send(200, stored.getKey(), stored.getValue());
            return;
        }
        int width = Math.min(256, Integer.parseInt(size.group(1)));
        int height = Math.min(256, Integer.parseInt(size.group(2)));
        c.send(200, "image/png", image(Math.max(1, width), Math.max(1, height), message.isUnlockedFor(c.me)
                ? 0x3f7fbf : 0x7f7f7f));
    }

    /** A PNG of one colour (a message's preview: grey while locked, blue once unlocked). */
    static byte[] image(int width, int height, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    /**
     * A video message's DASH manifest: one video set with the preview (id 0), SD (1) and HD (2) representations,
     * of which a viewer who has not unlocked it gets only the preview, and one audio set; each names the stored
     * upload as its segment.
     */
    private void dashManifest(Call c) throws IOException {
        Message message = visible(c);
        if (!message.isVideo()) {
            throw new ApiError(404, "not_found", "Message " + message.id + " has no video.");
        }
        String segment = server.url() + "/media/" + message.mediaId;
        StringBuilder mpd = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" minBufferTime=\"PT2S\""
                + " profiles=\"urn:mpeg:dash:profile:isoff-on-demand:2011\">\n<Period>\n"
                + "<AdaptationSet contentType=\"video\" mimeType=\"video/mp4\">\n");
        int[] heights = {240, 480, 720};
        for (int id = 0; id < (message.isUnlockedFor(c.me) ? 3 : 1); id++) {
            mpd.append(String.format(Locale.ROOT, "<Representation id=\"%d\" bandwidth=\"%d\" height=\"%d\">"
                    + "<BaseURL>%s</BaseURL><SegmentBase><Initialization sourceURL=\"%s\"/></SegmentBase></Representation>\n",
                    id, heights[id] * 1000, heights[id], segment, segment));
        }
        mpd.append("</AdaptationSet>\n<AdaptationSet contentType=\"audio\" mimeType=\"audio/mp4\">\n"
                + "<Representation id=\"audio\" bandwidth=\"64000\"><BaseURL>").append(segment)
                .append("</BaseURL></Representation>\n</AdaptationSet>\n</Period>\n</MPD>\n");
        c.send(200, "application/dash+xml", mpd.toString().getBytes(StandardCharsets.UTF_8));
    }

    // Message actions

    /** Pays the sender the price (BackendServer.pay: 400 insufficient_points when short) and unlocks it for good. */
    private void unlock(Call c) throws IOException {
        Message message = visible(c);
        if (!message.isUnlockedFor(c.me)) {
            server.pay(c.me, server.accounts.get(message.senderId), message.price, "unlock", message.id);
            message.unlockedBy.add(c.me.id);
        }
        c.empty(204);
    }

    private void delete(Call c) throws IOException {
        Message message = visible(c);
        if (!message.senderId.equals(c.me.id)) {
            throw new ApiError(403, "forbidden", "Only the sender may delete a message.");
        }
        message.deleted = true;
        c.empty(204);
    }

    /** A user who is not VIP keeps at most FAVOURITE_QUOTA favourites: 403 FAVOURITES_QUOTA_EXCEEDED beyond. */
    private void favour(Call c) throws IOException {
        Message message = visible(c);
        boolean vip = c.me.profile.has("vip") && c.me.profile.get("vip").getAsBoolean();
        long count = server.messages.values().stream().filter(m -> !m.deleted && m.favouredBy.contains(c.me.id)).count();
        if (!message.favouredBy.contains(c.me.id) && !vip && count >= FAVOURITE_QUOTA) {
            throw new ApiError(403, "FAVOURITES_QUOTA_EXCEEDED", "At most " + FAVOURITE_QUOTA + " favourites.");
        }
        message.favouredBy.add(c.me.id);
        c.empty(204);
    }

    /** {"rating": 0..100} (the app's DOWNVOTE 0 to UPVOTE 100); the user's earlier rating is replaced. */
    private void rate(Call c) throws IOException {
        Message message = visible(c);
        JsonElement rating = c.json().get("rating");
        if (rating == null || !rating.isJsonPrimitive() || rating.getAsInt() < 0 || rating.getAsInt() > 100) {
            throw new ApiError(400, "rating_invalid", "rating must be 0 to 100.");
        }
        message.ratings.put(c.me.id, rating.getAsInt());
        c.empty(204);
    }

    // Lists

    /** The user's received messages, newest first: not expired, hidden, deleted, nor waiting for their media. */
    private List<Message> received(Account user) {
        long now = System.currentTimeMillis() / 1000;
        List<Message> list = new ArrayList<>();
        for (Message message : server.messages.values()) {
            if (!message.deleted && message.recipientIds.contains(user.id) && !message.hiddenBy.contains(user.id)
                    && message.postedAt + Message.LIFETIME > now
                    && (message.mediaType == null || message.mediaId != null)) {
                list.add(0, message);
            }
        }
        return list;
    }

    /**
     * GET (and HEAD) /inbox: the received messages posted at or before since, filtered by type ("message",
     * "reply"), sender.id, locked, read and q (in the caption or the sender's username).
     */
    private void inbox(Call c) throws IOException {
        String since = c.query("since");
        String type = c.query("type");
        String senderId = c.query("sender.id");
        String locked = c.query("locked");
        String read = c.query("read");
        String q = c.query("q") == null ? null : c.query("q").toLowerCase(Locale.ROOT);
        List<JsonObject> items = new ArrayList<>();
        for (Message m : received(c.me)) {
            Account sender = server.accounts.get(m.senderId);
            String username = sender == null || sender.username() == null ? "" : sender.username();
            if ((since == null || m.postedAt <= Long.parseLong(since))
                    && (!"message".equals(type) && !"reply".equals(type) || type.equals(m.replyToId == null ? "message" : "reply"))
                    && (senderId == null || senderId.equals(m.senderId))
                    && (locked == null || Boolean.parseBoolean(locked) != m.isUnlockedFor(c.me))
                    && (read == null || Boolean.parseBoolean(read) == m.readBy.contains(c.me.id))
                    && (q == null || (m.caption != null && m.caption.toLowerCase(Locale.ROOT).contains(q))
                            || username.toLowerCase(Locale.ROOT).contains(q))) {
                items.add(view(m, c.me));
            }
        }
        sendPage(c, items);
    }

    /** GET /inbox/grouped: one row per sender (id = the sender's id), its latest message and how many are unread. */
    private void grouped(Call c) throws IOException {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (Message m : received(c.me)) {
            JsonObject row = rows.get(m.senderId);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("id", m.senderId);
                JsonObject latest = new JsonObject();
                latest.addProperty("caption", m.caption == null ? "" : m.caption);
                latest.addProperty("postedAt", m.postedAt);
                latest.addProperty("expiresAt", m.postedAt + Message.LIFETIME);
                row.add("latestMessage", latest);
                row.addProperty("unreadCount", 0);
                rows.put(m.senderId, row);
            }
            if (!m.readBy.contains(c.me.id)) {
                row.addProperty("unreadCount", row.get("unreadCount").getAsInt() + 1);
            }
        }
        sendPage(c, new ArrayList<>(rows.values()));
    }

    /** The buy-diamonds tutorial's inbox: the user's received messages with their photos, which its fake unlocks show. */
    JsonArray tutorialInbox(Account user) {
        JsonArray inbox = new JsonArray();
        for (Message m : received(user)) {
            JsonObject json = view(m, user);
            if (json.has("media")) json.getAsJsonObject("media").addProperty("url", server.url() + "/media/" + m.mediaId);
            inbox.add(json);
        }
        return inbox;
    }

    /** GET /feeds: the received messages as feed rows (data/api/model/Feed: caption text, times in seconds, pricing). */
    private void feeds(Call c) throws IOException {
        List<JsonObject> items = new ArrayList<>();
        for (Message m : received(c.me)) {
            JsonObject row = view(m, c.me);
            row.addProperty("caption", m.caption == null ? "" : m.caption);
            row.addProperty("timestamp", m.postedAt);
            row.addProperty("expiresAt", m.postedAt + Message.LIFETIME);
            JsonObject unlock = new JsonObject();
            unlock.addProperty("amount", m.price);
            unlock.addProperty("type", "diamonds");
            JsonObject pricing = new JsonObject();
            pricing.add("unlock", unlock);
            row.add("pricing", pricing);
            items.add(row);
        }
        sendPage(c, items);
    }
}
