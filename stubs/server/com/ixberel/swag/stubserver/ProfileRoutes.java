// Stand-in for the app's backend: the endpoints of the my-profile tab (backpack, profile images, the outbox with
// each post's unlockers, the archive of unlocked messages by sender, favourites), computed from the server's users,
// messages and ledger; messages are shown through MessageRoutes' view and paged as it pages. The follow counts are
// ExploreRoutes' lists (a HEAD answers their X-Total-Count), the packs a user bought ShopRoutes'.
package com.ixberel.swag.stubserver;

import com.google.gson.JsonObject;
import com.ixberel.swag.stubserver.Call.ApiError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class ProfileRoutes {
    private final BackendServer server;

    ProfileRoutes(BackendServer server) {
        this.server = server;
        server.route("GET", "/backpack", c -> c.send(200, backpack(c.me)));
        server.route("HEAD", "/backpack", this::backpackState);
        server.open("GET", "/users/{id}/avatar.jpg", c -> image(c, "avatar"));
        server.open("GET", "/users/{id}/cover.jpg", c -> image(c, "cover"));
        server.route("GET", "/outbox", this::outbox);
        server.route("GET", "/me/messages/{id}/unlocks", this::unlocks);
        server.route("GET", "/archives", this::archives);
        server.route("GET", "/archives/{id}", this::archive);
        server.route("GET", "/favourites", this::favourites);
    }

    /** Item name to count: the points as "diamonds", the rainbow diamonds of the balances, and the other items. */
    private static JsonObject backpack(Account user) {
        JsonObject json = new JsonObject();
        json.addProperty("diamonds", user.points());
        json.add("rainbow_diamonds", user.profile.getAsJsonObject("balances").get("rainbow_diamonds"));
        for (Map.Entry<String, Integer> item : user.backpack.entrySet()) {
            json.addProperty(item.getKey(), item.getValue());
        }
        return json;
    }

    /** 200 when the backpack holds anything beside the points, else 404. */
    private void backpackState(Call c) throws IOException {
        JsonObject items = backpack(c.me);
        items.remove("diamonds");
        for (String name : items.keySet()) {
            if (items.get(name).getAsInt() > 0) {
                c.empty(200);
                return;
            }
        }
        throw new ApiError(404, "backpack_empty", "The backpack is empty.");
    }

    /** The messages that pass, newest first. */
    private List<Message> messages(Predicate<Message> filter) {
        List<Message> list = new ArrayList<>();
        for (Message message : server.messages.values()) {
            if (!message.deleted && filter.test(message)) {
                list.add(0, message);
            }
        }
        return list;
    }

    /**
     * The user's sent messages, once their media is in, as the outbox reads them (OutboxMessage): the caption as text,
     * times in seconds.
     */
    private void outbox(Call c) throws IOException {
        List<JsonObject> items = new ArrayList<>();
        for (Message message : messages(m -> m.senderId.equals(c.me.id)
                && (m.mediaType == null || m.mediaId != null))) {
            JsonObject json = server.messageRoutes.view(message, c.me);
            json.addProperty("caption", message.caption);
            json.addProperty("postedAt", message.postedAt);
            json.addProperty("expiresAt", message.postedAt + Message.LIFETIME);
            items.add(json);
        }
        server.messageRoutes.sendPage(c, items);
    }

    /** Who unlocked one of the user's messages; X-Total-Earnings is what the unlocks paid the user. */
    private void unlocks(Call c) throws IOException {
        Message message = server.messages.get(c.param(0));
        if (message == null || message.deleted || !message.senderId.equals(c.me.id)) {
            throw new ApiError(404, "message_not_found", "No message " + c.param(0) + " of yours.");
        }
        int earnings = 0;
        for (Ledger.Entry entry : server.ledger.entries) {
            if ("unlock".equals(entry.kind) && message.id.equals(entry.refId) && c.me.id.equals(entry.payeeId)) {
                earnings += entry.amount;
            }
        }
        List<JsonObject> users = new ArrayList<>();
        for (String id : message.unlockedBy) {
            users.add(server.account(id).view(c.me));
        }
        c.header("X-Total-Earnings", String.valueOf(earnings));
        server.messageRoutes.sendPage(c, users);
    }

    private List<Message> unlockedBy(Account user) {
        return messages(m -> m.unlockedBy.contains(user.id));
    }

    /** One entry per sender of messages the user unlocked (Archive): the sender and how many, latest first. */
    private void archives(Call c) throws IOException {
        Map<String, JsonObject> bySender = new LinkedHashMap<>();
        for (Message message : unlockedBy(c.me)) {
            JsonObject archive = bySender.get(message.senderId);
            if (archive == null) {
                JsonObject user = new JsonObject();
                user.addProperty("id", message.senderId);
                user.addProperty("username", server.account(message.senderId).username());
                archive = new JsonObject();
                archive.add("user", user);
                archive.addProperty("total", 0);
                bySender.put(message.senderId, archive);
            }
            archive.addProperty("total", archive.get("total").getAsInt() + 1);
        }
        server.messageRoutes.sendPage(c, new ArrayList<>(bySender.values()));
    }

    /** The messages of one sender that the user unlocked. */
    private void archive(Call c) throws IOException {
        List<JsonObject> items = new ArrayList<>();
        for (Message message : unlockedBy(c.me)) {
            if (message.senderId.equals(c.param(0))) {
                items.add(server.messageRoutes.view(message, c.me));
            }
        }
        server.messageRoutes.sendPage(c, items);
    }

    /** The user's favourites as FavoriteMessage reads them: type is the media type. */
    private void favourites(Call c) throws IOException {
        List<JsonObject> items = new ArrayList<>();
        for (Message message : messages(m -> m.favouredBy.contains(c.me.id))) {
            JsonObject json = server.messageRoutes.view(message, c.me);
            json.addProperty("type", message.mediaType);
            items.add(json);
        }
        server.messageRoutes.sendPage(c, items);
    }

    /** The user's uploaded image, else the plain image of the user's colour that ExploreRoutes draws. */
    private void image(Call c, String name) throws IOException {
        Account user = server.account(c.param(0));
        Map.Entry<String, byte[]> image = user.images.get(name);
        if (image == null) {
            ExploreRoutes.image(c, user.id);
            return;
        }
        c.send(200, image.getKey(), image.getValue());
    }
}
