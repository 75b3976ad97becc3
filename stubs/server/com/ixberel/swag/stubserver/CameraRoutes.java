// Stand-in for the app's backend: what the camera sends. A post to the sender's followers (POST /messages), a reply
// under a message (POST /messages/{id}) and the resumable upload of their media (a start with x-goog-resumable, then a
// PUT to the Location it answers).
package com.ixberel.swag.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixberel.swag.stubserver.Call.ApiError;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.LinkedHashSet;
import java.util.Set;

final class CameraRoutes {
    private final BackendServer server;

    CameraRoutes(BackendServer server) {
        this.server = server;
        server.route("POST", "/messages", this::post);
        server.route("POST", "/messages/{id}", this::reply);
        server.route("POST", "/upload/{id}", this::startUpload);
        server.route("PUT", "/upload/{id}", this::upload);
    }

    /** A new message to the users in "includes", or else to all the sender's followers but those in "excludes". */
    private void post(Call c) throws IOException {
        JsonObject body = c.json();
        Set<String> recipients = new LinkedHashSet<>();
        if (body.has("includes")) {
            for (JsonElement id : body.getAsJsonArray("includes")) {
                recipients.add(server.account(id.getAsString()).id);
            }
        } else {
            for (Account account : server.accounts.values()) {
                if (account.following.contains(c.me.id)) {
                    recipients.add(account.id);
                }
            }
            if (body.has("excludes")) {
                for (JsonElement id : body.getAsJsonArray("excludes")) {
                    recipients.remove(id.getAsString());
                }
            }
        }
        Message message = create(c, body, "unlockPrice");
        message.recipientIds.addAll(recipients);
        answer(c, message);
    }

    /**
     * A reply to the message's sender at the price in "amount"; the replier pays the sender's reply price, with a
     * messaging-diamond ticket when asked (?via=messaging_diamond) and one is left, else in points.
     */
    private void reply(Call c) throws IOException {
        Message original = server.messages.get(c.param(0));
        if (original == null || original.deleted) {
            throw new ApiError(404, "message_not_found", "No message " + c.param(0) + ".");
        }
        Account receiver = server.account(original.senderId);
        Message reply = create(c, c.json(), "amount");
        reply.replyToId = original.id;
        reply.recipientIds.add(receiver.id);
        int price = receiver.settings.getAsJsonObject("pricing").get("reply").getAsInt();
        int tickets = c.me.backpack.getOrDefault("messaging_diamonds", 0);
        if (price > 0 && "messaging_diamond".equals(c.query("via")) && tickets > 0) {
            c.me.backpack.put("messaging_diamonds", tickets - 1);
        } else if (price > 0) {
            server.pay(c.me, receiver, price, "reply", reply.id);
        }
        answer(c, reply);
    }

    private Message create(Call c, JsonObject body, String priceField) {
        Message message = new Message(String.valueOf(server.nextId++), c.me.id, BackendServer.now());
        message.price = body.has(priceField) ? body.get(priceField).getAsInt() : 0;
        JsonObject caption = body.has("caption") ? body.getAsJsonObject("caption") : null;
        message.caption = caption != null && caption.has("text") ? caption.get("text").getAsString() : null;
        JsonObject media = body.has("media") ? body.getAsJsonObject("media") : null;
        message.mediaType = media != null && media.has("type") ? media.get("type").getAsString() : null;
        return message;
    }

    /** Stores the message; 201 with its Location and, when it has media, the Link to upload it. */
    private void answer(Call c, Message message) throws IOException {
        server.messages.put(message.id, message);
        c.header("Location", server.url() + "/messages/" + message.id);
        if (message.mediaType != null) {
            c.header("Link", "<" + server.url() + "/upload/" + message.id + ">; rel=\"upload-resumable\"");
        }
        c.empty(201);
    }

    /** Opens the upload session of the caller's message; the session is at Location. */
    private void startUpload(Call c) throws IOException {
        Message message = own(c);
        if (!"start".equals(c.header("x-goog-resumable"))) {
            throw new ApiError(400, "bad_request", "A resumable upload starts with x-goog-resumable: start.");
        }
        c.header("Location", server.url() + "/upload/" + message.id).empty(201);
    }

    /** The whole media file of the caller's message; stored in BackendServer.media. A chat's is pushed to its sender. */
    private void upload(Call c) throws IOException {
        Message message = own(c);
        if (server.uploadsDropped) {
            c.exchange.close();
            return;
        }
        if (c.body.length == 0) {
            throw new ApiError(400, "empty_upload", "The upload has no bytes.");
        }
        if (message.mediaType == null) {
            message.mediaType = c.header("Content-Type");
        }
        if (message.mediaId == null) {
            message.mediaId = String.valueOf(server.nextId++);
        }
        server.media.put(message.mediaId, new AbstractMap.SimpleEntry<>(message.mediaType, c.body));
        c.empty(200);
        if (message.chatId != null) {
            server.chatRoutes.pushNew(c.me, message, null);
        }
    }

    private Message own(Call c) {
        Message message = server.messages.get(c.param(0));
        if (message == null || !message.senderId.equals(c.me.id)) {
            throw new ApiError(404, "message_not_found", "No message " + c.param(0) + " of this user.");
        }
        return message;
    }
}
