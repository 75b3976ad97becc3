// Stand-in for the app's backend: the chat endpoints (the user's chats, a chat's message pages and unread head,
// sending, starting a chat with a user) and the gift catalogue with gift sending. A chat message is a Message of the
// shared store (BackendServer.messages) with its chatId set, so MessageRoutes serves and deletes it by id; every point
// it moves goes through BackendServer.pay.
package com.ixberel.swag.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixberel.swag.stubserver.Call.ApiError;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChatRoutes {
    private final BackendServer server;
    /** The gift catalogue by id: id, name, price, is_disabled and category, as GET /gifts answers them. */
    private final Map<String, JsonObject> gifts = new LinkedHashMap<>();

    ChatRoutes(BackendServer server) {
        this.server = server;
        server.route("GET", "/chat", c -> {
            JsonArray list = new JsonArray();
            for (Chat chat : server.chats) {
                if (chat.participants.contains(c.me.id)) {
                    list.add(view(chat, c.me));
                }
            }
            c.send(200, list);
        });
        server.route("GET", "/chat/{id}", c -> c.send(200, view(chat(c), c.me)));
        server.route("HEAD", "/chat/{id}/messages/unread", this::unreadHead);
        server.route("GET", "/chat/{id}/messages", this::page);
        server.route("POST", "/chat/{id}/messages", this::send);
        server.route("HEAD", "/user/{id}/chat", this::start);
        server.route("GET", "/gift/category", this::categories);
        server.route("GET", "/gifts", this::giftPage);
        server.route("POST", "/users/{userId}/gift/{giftId}", this::sendGift);
        server.open("GET", "/gifts/{id}/image.png", this::giftImage);
        gift("love", "Rose", 10);
        gift("love", "Heart", 50);
        gift("love", "Ring", 500);
        gift("fun", "Beer", 20);
        gift("fun", "Cake", 30);
    }

    private void gift(String category, String name, int price) {
        JsonObject gift = new JsonObject();
        gift.addProperty("id", String.valueOf(server.nextId++));
        gift.addProperty("name", name);
        gift.addProperty("price", price);
        gift.addProperty("is_disabled", 0);
        gift.addProperty("category", category);
        gifts.put(gift.get("id").getAsString(), gift);
    }

    /** The chat between the two users, made when they have none. */
    Chat chat(String userId, String otherUserId) {
        for (Chat chat : server.chats) {
            if (chat.participants.contains(userId) && chat.participants.contains(otherUserId)) {
                return chat;
            }
        }
        Chat chat = new Chat(String.valueOf(server.nextId++), userId, otherUserId);
        server.chats.add(chat);
        return chat;
    }

    /** A new message from the sender at the end of the chat; the sender has read the chat up to it. */
    Message add(Chat chat, String senderId) {
        return add(chat, senderId, String.valueOf(server.nextId++));
    }

    private Message add(Chat chat, String senderId, String id) {
        Message message = new Message(id, senderId, BackendServer.now());
        message.chatId = chat.id;
        chat.messages.add(message);
        chat.read.put(senderId, chat.messages.size());
        server.messages.put(message.id, message);
        return message;
    }

    /** The chat of the path's id, if the caller takes part in it. */
    private Chat chat(Call c) {
        for (Chat chat : server.chats) {
            if (chat.id.equals(c.param(0)) && chat.participants.contains(c.me.id)) {
                return chat;
            }
        }
        throw new ApiError(404, "chat_not_found", "No chat " + c.param(0) + ".");
    }

    private JsonObject view(Chat chat, Account viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("id", chat.id);
        JsonArray participants = new JsonArray();
        for (String id : chat.participants) {
            Account account = server.account(id);
            JsonObject participant = new JsonObject();
            participant.addProperty("id", id);
            participant.addProperty("username", account.username());
            participant.addProperty("reply_price", replyPrice(account));
            participants.add(participant);
        }
        json.add("participants", participants);
        List<Message> shown = chat.newestFirst();
        if (!shown.isEmpty()) {
            json.add("lastMessage", view(shown.get(0), chat, viewer));
        }
        List<Message> unread = chat.unread(viewer.id);
        JsonObject counts = new JsonObject();
        counts.addProperty("total", unread.size());
        counts.addProperty("gift", gifts(unread));
        json.add("unread", counts);
        return json;
    }

    private JsonObject view(Message message, Chat chat, Account viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("id", message.id);
        json.addProperty("sender", message.senderId);
        json.addProperty("type", message.giftId != null ? "gift" : message.replyToId != null ? "reply" : "chat");
        if (message.caption != null) {
            json.addProperty("caption", message.caption);
        }
        json.addProperty("postedAt", message.postedAt);
        if (message.giftId != null) {
            json.addProperty("product", message.giftId);
        }
        if (message.mediaType != null) {
            JsonObject media = new JsonObject();
            media.addProperty("type", message.mediaType);
            json.add("media", media);
        }
        String receiver = chat.partnerOf(message.senderId);
        Integer read = chat.read.get(receiver);
        json.addProperty("isRead", read != null && read > chat.messages.indexOf(message));
        boolean own = message.senderId.equals(viewer.id);
        json.addProperty("isUnlocked", own || message.price == 0 || message.unlockedBy.contains(viewer.id));
        json.addProperty("isReplied", false);
        // What the viewer earned by it: a gift's or a paid reply's price, or an own media message's unlocks.
        int earned = message.mediaType == null ? (own ? 0 : message.price) : (own ? message.price * message.unlockedBy.size() : 0);
        json.addProperty("earnings", earned);
        json.addProperty("earnings_type", "diamonds");
        return json;
    }

    private static int gifts(List<Message> messages) {
        int count = 0;
        for (Message message : messages) {
            if (message.giftId != null) {
                count++;
            }
        }
        return count;
    }

    /** What the user asks for a reply in a chat, settings.pricing.reply. */
    private static int replyPrice(Account account) {
        JsonElement price = account.settings.getAsJsonObject("pricing").get("reply");
        return price == null || price.isJsonNull() ? 0 : price.getAsInt();
    }

    private static int limit(Call c) {
        String limit = c.query("limit");
        return limit == null ? 10 : Math.max(1, Integer.parseInt(limit));
    }

    private String pageUrl(Chat chat, int limit, int page) {
        return server.url() + "/chat/" + chat.id + "/messages?limit=" + limit + "&page=" + page;
    }

    /**
     * HEAD /chat/{id}/messages/unread: X-Total-Count and X-Total-Gift-Count of the caller's unread messages, and the
     * pages (newest first) that hold the oldest and the newest of them; with none unread both are page 1.
     */
    private void unreadHead(Call c) throws IOException {
        Chat chat = chat(c);
        int limit = limit(c);
        List<Message> unread = chat.unread(c.me.id);
        List<Message> shown = chat.newestFirst();
        int first = unread.isEmpty() ? 1 : shown.indexOf(unread.get(0)) / limit + 1;
        int last = unread.isEmpty() ? 1 : shown.indexOf(unread.get(unread.size() - 1)) / limit + 1;
        c.header("X-Total-Count", String.valueOf(unread.size()))
                .header("X-Total-Gift-Count", String.valueOf(gifts(unread)))
                .header("Link", "<" + pageUrl(chat, limit, first) + ">; rel=\"firstUnreadPage\", <"
                        + pageUrl(chat, limit, last) + ">; rel=\"lastUnreadPage\"")
                .empty(200);
    }

    /**
     * GET /chat/{id}/messages?limit&page: a page of the chat, newest first, page 1 the newest; Link next is the older
     * page and prev the newer one. Reading a page marks the chat read up to its newest message.
     */
    private void page(Call c) throws IOException {
        Chat chat = chat(c);
        int limit = limit(c);
        String pageParam = c.query("page");
        int page = pageParam == null ? 1 : Math.max(1, Integer.parseInt(pageParam));
        List<Message> shown = chat.newestFirst();
        int from = Math.min((page - 1) * limit, shown.size());
        int to = Math.min(from + limit, shown.size());
        JsonArray list = new JsonArray();
        for (Message message : shown.subList(from, to)) {
            list.add(view(message, chat, c.me));
        }
        if (from < to) {
            int upTo = chat.messages.indexOf(shown.get(from)) + 1;
            Integer read = chat.read.get(c.me.id);
            chat.read.put(c.me.id, Math.max(upTo, read == null ? 0 : read));
        }
        List<String> links = new ArrayList<>();
        if (to < shown.size()) {
            links.add("<" + pageUrl(chat, limit, page + 1) + ">; rel=\"next\"");
        }
        if (page > 1) {
            links.add("<" + pageUrl(chat, limit, page - 1) + ">; rel=\"prev\"");
        }
        if (!links.isEmpty()) {
            c.header("Link", String.join(", ", links));
        }
        c.header("X-Total-Count", String.valueOf(shown.size())).send(200, list);
    }

    /**
     * POST /chat/{id}/messages: the sender pays the receiver's reply price in points, or with a messaging-diamond
     * ticket from the backpack when asked (?via=messaging_diamond); 201 with the new message's Location, and for media
     * the upload-resumable Link its upload starts at. The message is pushed to the receiver, and a text to the sender.
     */
    private void send(Call c) throws IOException {
        Chat chat = chat(c);
        JsonObject body = c.json();
        Account receiver = server.account(chat.partnerOf(c.me.id));
        String coupon = c.query("via");
        int tickets = c.me.backpack.getOrDefault("messaging_diamonds", 0);
        if (coupon != null && (!"messaging_diamond".equals(coupon) || tickets == 0)) {
            throw new ApiError(400, "insufficient_tickets", "No " + coupon + " to pay with.");
        }
        int price = replyPrice(receiver);
        String id = String.valueOf(server.nextId++);
        if (coupon != null) {
            c.me.backpack.put("messaging_diamonds", tickets - 1);
        } else if (price > 0) {
            server.pay(c.me, receiver, price, "chat", id);
        }
        Message message = add(chat, c.me.id, id);
        JsonElement caption = body.get("caption");
        if (caption != null && caption.isJsonObject() && caption.getAsJsonObject().has("text")) {
            message.caption = caption.getAsJsonObject().get("text").getAsString();
        }
        JsonElement media = body.get("media");
        if (media != null && media.isJsonObject() && media.getAsJsonObject().has("type")) {
            message.mediaType = media.getAsJsonObject().get("type").getAsString();
            message.price = body.has("unlockPrice") ? body.get("unlockPrice").getAsInt() : 0;
            c.header("Link", "<" + server.url() + "/upload/" + message.id + ">; rel=\"upload-resumable\"");
        } else {
            message.price = price;
        }
        c.header("Location", server.url() + "/chat/" + chat.id + "/messages/" + message.id).empty(201);
        JsonObject notification = new JsonObject();
        notification.addProperty("body", c.me.username() + ": " + (message.caption == null ? "" : message.caption));
        pushNew(receiver, message, notification);
        if (message.mediaType == null) {
            pushNew(c.me, message, null);
        }
    }

    /**
     * Tells a device of a message in a chat (chat.message-pushed): the receiver's, whose notification opens the room,
     * or, with no notification, the sender's, for which it is the word that the message went out (a text once it is
     * stored, media once its upload is in).
     */
    void pushNew(Account to, Message message, JsonObject notification) {
        JsonObject data = new JsonObject();
        data.addProperty("event", "chat.message-pushed");
        data.addProperty("id", message.chatId);
        data.addProperty("message_id", message.id);
        data.addProperty("sender_id", message.senderId);
        if (notification != null) {
            notification.addProperty("click_action", "chat_room");
        }
        server.push(to, data, notification);
    }

    /** HEAD /user/{id}/chat: the caller's chat with the user, made when there is none, as a redirect to it. */
    private void start(Call c) throws IOException {
        Account other = server.account(c.param(0));
        if (other == c.me) {
            throw new ApiError(400, "chat_self", "Users can't chat with themselves.");
        }
        int before = server.chats.size();
        Chat chat = chat(c.me.id, other.id);
        c.header("Location", server.url() + "/chat/" + chat.id).empty(server.chats.size() > before ? 201 : 302);
    }

    /** GET /gift/category?limit: the categories in catalogue order, each with its number of gifts. */
    private void categories(Call c) throws IOException {
        Map<String, Integer> totals = new LinkedHashMap<>();
        for (JsonObject gift : gifts.values()) {
            totals.merge(gift.get("category").getAsString(), 1, Integer::sum);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> total : totals.entrySet()) {
            if (list.size() == limit(c)) {
                break;
            }
            JsonObject category = new JsonObject();
            category.addProperty("name", total.getKey());
            category.addProperty("total", total.getValue());
            category.add("badge", new JsonArray());
            list.add(category);
        }
        c.send(200, list);
    }

    /** GET /gifts?category&limit&page: a page of a category's gifts with X-Total-Count and Link next. */
    private void giftPage(Call c) throws IOException {
        String category = c.query("category");
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject gift : gifts.values()) {
            if (category == null || category.equals(gift.get("category").getAsString())) {
                matching.add(gift);
            }
        }
        int limit = limit(c);
        String pageParam = c.query("page");
        int page = pageParam == null ? 1 : Math.max(1, Integer.parseInt(pageParam));
        int from = Math.min((page - 1) * limit, matching.size());
        int to = Math.min(from + limit, matching.size());
        JsonArray list = new JsonArray();
        matching.subList(from, to).forEach(list::add);
        if (to < matching.size()) {
            c.header("Link", "<" + server.url() + "/gifts?category=" + (category == null ? "" : category) + "&limit=" + limit
                    + "&page=" + (page + 1) + ">; rel=\"next\"");
        }
        c.header("X-Total-Count", String.valueOf(matching.size())).send(200, list);
    }

    /** POST /users/{userId}/gift/{giftId}: the caller pays the gift's price to the user; the gift joins their chat. */
    private void sendGift(Call c) throws IOException {
        Account receiver = server.account(c.param(0));
        JsonObject gift = gifts.get(c.param(1));
        if (gift == null) {
            throw new ApiError(404, "gift_not_found", "No gift " + c.param(1) + ".");
        }
        if (receiver == c.me || gift.get("is_disabled").getAsInt() != 0) {
            throw new ApiError(403, "gift_not_allowed", "This gift can't be sent.");
        }
        int price = gift.get("price").getAsInt();
        server.pay(c.me, receiver, price, "gift", c.param(1));
        Message message = add(chat(c.me.id, receiver.id), c.me.id);
        message.giftId = c.param(1);
        message.price = price;
        pushNew(receiver, message, BackendServer.localized("chat.message_pushed.gift", c.me.username()));
        JsonObject json = new JsonObject();
        json.addProperty("id", message.id);
        json.addProperty("sender", c.me.id);
        c.send(200, json);
    }

    /** A gift's image: a small square of a colour of its own. */
    private void giftImage(Call c) throws IOException {
        if (!gifts.containsKey(c.param(0))) {
            throw new ApiError(404, "gift_not_found", "No gift " + c.param(0) + ".");
        }
        int rgb = Color.HSBtoRGB(c.param(0).hashCode() % 360 / 360f, 0.7f, 0.9f);
        c.send(200, "image/png", MessageRoutes.image(48, 48, rgb));
    }
}
