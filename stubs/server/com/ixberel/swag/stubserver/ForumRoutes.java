// Stand-in for the app's backend: the forum endpoints (posts, their media uploads through a signed URL and a resumable
// session, comments, the post form and the search locations). It keeps its posts and comments in memory and the
// uploaded bytes in BackendServer.media; an upload's transcode result goes to the post's author as a push.
package com.ixberel.swag.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixberel.swag.stubserver.Call.ApiError;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class ForumRoutes {
    private static final int PAGE_SIZE = 10;
    private static final int COMMENT_MAX = 200;
    private static final int TITLE_MAX = 30;
    private static final int DESCRIPTION_MAX = 500;

    private final BackendServer server;
    final List<String> locations = new ArrayList<>(Arrays.asList("taipei", "taichung", "kaohsiung", "hualien"));
    private final Map<String, ForumPost> posts = new LinkedHashMap<>();
    /** Upload id to [post id, signature, media id once the session ends]. */
    private final Map<String, String[]> uploads = new LinkedHashMap<>();

    ForumRoutes(BackendServer server) {
        this.server = server;
        server.route("GET", "/forum/search-meta/locations", c -> c.send(200, options(locations)));
        server.route("GET", "/forum/post-meta/form", c -> c.send(200, form()));
        server.route("GET", "/forum/posts", this::list);
        server.route("POST", "/forum/posts", this::create);
        server.route("GET", "/forum/posts/{id}", this::detail);
        server.route("PUT", "/forum/posts/{id}", this::publish);
        server.route("PUT", "/forum/posts/{id}/hide", this::hide);
        server.route("GET", "/forum/posts/{id}/comments", this::comments);
        server.route("POST", "/forum/posts/{id}/comments", this::comment);
        server.route("POST", "/forum/posts/{id}/media/signed-upload-url", this::signedUploadUrl);
        server.open("POST", "/forum/uploads/{upload}", this::startUpload);
        server.open("PUT", "/forum/uploads/{upload}", this::upload);
        server.open("GET", "/forum/media/{id}", c -> {
            Map.Entry<String, byte[]> stored = server.media.get(c.param(0));
            if (stored == null) throw new ApiError(404, "not_found", "No media " + c.param(0) + ".");
            c.send(200, stored.getKey(), stored.getValue());
        });
    }

    private static JsonArray options(List<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            JsonObject option = new JsonObject();
            option.addProperty("value", value);
            array.add(option);
        }
        return array;
    }

    /** The fields a post takes: a title, a location out of the search locations, a description. */
    private JsonArray form() {
        JsonArray fields = new JsonArray();
        fields.add(field("title", "text", true, TITLE_MAX, null));
        fields.add(field("location", "select", true, null, options(locations)));
        fields.add(field("description", "textarea", false, DESCRIPTION_MAX, null));
        return fields;
    }

    private static JsonObject field(String name, String type, boolean required, Integer maxLength, JsonArray options) {
        JsonObject field = new JsonObject();
        field.addProperty("name", name);
        field.addProperty("type", type);
        field.addProperty("required", required);
        if (maxLength != null) field.addProperty("maxlength", maxLength);
        if (options != null) field.add("options", options);
        return field;
    }

    /** Published, unhidden posts, newest first; q matches the title, each location given narrows to those. */
    private void list(Call c) throws IOException {
        String q = c.query("q");
        List<String> wanted = c.query.get("location");
        List<ForumPost> found = new ArrayList<>();
        for (ForumPost post : posts.values()) {
            if (post.publishedAt == 0 || post.hidden) continue;
            if (q != null && !post.text("title").toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT))) continue;
            if (wanted != null && !wanted.contains(post.text("location"))) continue;
            found.add(0, post);
        }
        JsonArray page = new JsonArray();
        for (ForumPost post : page(c, found)) {
            JsonObject json = summary(post);
            json.addProperty("postedAt", String.valueOf(post.publishedAt));
            json.addProperty("thumbnail", post.mediaIds.isEmpty() ? "" : mediaUrl(post.mediaIds.get(0)));
            page.add(json);
        }
        c.send(200, page);
    }

    /**
     * The items of the page named by the query's page (from 1) and, when more follow, a Link to the next one.
     */
    private <T> List<T> page(Call c, List<T> all) throws IOException {
        int page = c.query("page") == null ? 1 : Integer.parseInt(c.query("page"));
        int from = Math.min((page - 1) * PAGE_SIZE, all.size());
        int to = Math.min(from + PAGE_SIZE, all.size());
        if (to < all.size()) {
            StringBuilder next = new StringBuilder(server.url()).append(c.path).append("?page=").append(page + 1);
            for (Map.Entry<String, List<String>> each : c.query.entrySet()) {
                for (String value : each.getKey().equals("page") ? new ArrayList<String>() : each.getValue()) {
                    next.append('&').append(each.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
                }
            }
            c.header("Link", "<" + next + ">; rel=\"next\"");
        }
        return all.subList(from, to);
    }

    private JsonObject summary(ForumPost post) {
        JsonObject json = new JsonObject();
        json.addProperty("id", post.id);
        JsonObject author = new JsonObject();
        author.addProperty("id", post.authorId);
        String username = server.account(post.authorId).username();
        author.addProperty("username", username == null ? "" : username);
        json.add("author", author);
        json.add("badges", new JsonArray());
        json.addProperty("title", post.text("title"));
        json.addProperty("location", post.text("location"));
        json.addProperty("viewCount", post.views);
        json.addProperty("commentCount", post.comments.size());
        return json;
    }

    private String mediaUrl(String mediaId) {
        return server.url() + "/forum/media/" + mediaId;
    }

    /** A draft of the user's, published later by PUT. */
    private void create(Call c) throws IOException {
        ForumPost post = new ForumPost(server.newId(), c.me.id);
        posts.put(post.id, post);
        JsonObject json = new JsonObject();
        json.addProperty("id", post.id);
        c.send(201, json);
    }

    private ForumPost post(Call c) {
        ForumPost post = posts.get(c.param(0));
        if (post == null || post.hidden || (post.publishedAt == 0 && !post.authorId.equals(c.me.id))) {
            throw new ApiError(404, "post_not_found", "No post " + c.param(0) + ".");
        }
        return post;
    }

    private ForumPost own(Call c) {
        ForumPost post = post(c);
        if (!post.authorId.equals(c.me.id)) {
            throw new ApiError(403, "forbidden", "Only the author may change the post.");
        }
        return post;
    }

    /** The post with its media and form details; each view counts. */
    private void detail(Call c) throws IOException {
        ForumPost post = post(c);
        post.views++;
        JsonObject json = summary(post);
        json.addProperty("postedAt", post.publishedAt);
        JsonArray media = new JsonArray();
        for (String mediaId : post.mediaIds) {
            JsonObject item = new JsonObject();
            item.addProperty("dash", mediaUrl(mediaId));
            item.addProperty("hls", mediaUrl(mediaId));
            item.addProperty("mimitype", server.media.get(mediaId).getKey());
            item.addProperty("thumbnail", mediaUrl(mediaId));
            media.add(item);
        }
        json.add("media", media);
        JsonArray details = new JsonArray();
        for (Map.Entry<String, JsonElement> field : post.fields.entrySet()) {
            if (field.getKey().equals("title")) continue;
            JsonObject detail = new JsonObject();
            detail.addProperty("key", field.getKey());
            detail.addProperty("value", field.getValue().getAsString());
            details.add(detail);
        }
        json.add("details", details);
        // the form fields whose "key:value" values name a localised string (none here)
        json.add("mLocaliseField", new JsonArray());
        c.send(200, json);
    }

    /**
     * Publishes the author's draft with the form's values and media_ids (uploads of this post, the first the cover):
     * each required field must be there, within its length, and a select's value one of its options.
     */
    private void publish(Call c) throws IOException {
        ForumPost post = own(c);
        JsonObject body = c.json();
        JsonObject fields = new JsonObject();
        for (JsonElement each : form()) {
            JsonObject field = each.getAsJsonObject();
            String name = field.get("name").getAsString();
            String value = BackendServer.string(body, name);
            if (value == null) {
                if (field.get("required").getAsBoolean()) throw new ApiError(400, "field_required", name + " is required.");
                continue;
            }
            if (field.has("maxlength") && value.length() > field.get("maxlength").getAsInt()) {
                throw new ApiError(400, "field_too_long", name + " is too long.");
            }
            if (field.has("options") && !locations.contains(value)) {
                throw new ApiError(400, "field_invalid", name + " is not one of its options.");
            }
            fields.addProperty(name, value);
        }
        List<String> mediaIds = new ArrayList<>();
        JsonElement ids = body.get("media_ids");
        for (JsonElement id : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray()) {
            String[] upload = uploads.get(id.getAsString());
            if (upload == null || !upload[0].equals(post.id) || upload[2] == null) {
                throw new ApiError(400, "media_invalid", "No upload " + id.getAsString() + " of this post.");
            }
            mediaIds.add(upload[2]);
        }
        if (mediaIds.isEmpty()) throw new ApiError(400, "cover_required", "A post needs a cover.");
        post.fields = fields;
        post.mediaIds = mediaIds;
        post.publishedAt = BackendServer.now();
        c.empty(204);
    }

    private void hide(Call c) throws IOException {
        own(c).hidden = true;
        c.empty(204);
    }

    /** Newest first, in pages. */
    private void comments(Call c) throws IOException {
        List<JsonObject> all = new ArrayList<>(post(c).comments);
        Collections.reverse(all);
        JsonArray page = new JsonArray();
        for (JsonObject comment : page(c, all)) page.add(comment);
        c.send(200, page);
    }

    private void comment(Call c) throws IOException {
        ForumPost post = post(c);
        String text = BackendServer.string(c.json(), "comment");
        if (text == null || text.trim().isEmpty()) throw new ApiError(400, "comment_empty", "The comment is empty.");
        if (text.length() > COMMENT_MAX) throw new ApiError(400, "comment_too_long", "At most " + COMMENT_MAX + " characters.");
        JsonObject comment = new JsonObject();
        JsonObject author = new JsonObject();
        author.addProperty("id", c.me.id);
        author.addProperty("username", c.me.username() == null ? "" : c.me.username());
        comment.add("author", author);
        comment.addProperty("postedAt", BackendServer.now());
        comment.addProperty("text", text);
        post.comments.add(comment);
        c.empty(201);
    }

    /** The media id, and a signed URL (Link rel="upload-resumable") that opens the upload session. */
    private void signedUploadUrl(Call c) throws IOException {
        ForumPost post = own(c);
        String id = server.newId();
        String signature = UUID.randomUUID().toString();
        uploads.put(id, new String[] {post.id, signature, null});
        JsonObject json = new JsonObject();
        json.addProperty("media_id", id);
        c.header("Link", "<" + server.url() + "/forum/uploads/" + id + "?signature=" + signature
                + ">; rel=\"upload-resumable\"").send(200, json);
    }

    private String[] upload(Call c, String key) {
        String[] upload = uploads.get(c.param(0));
        if (upload == null || !upload[1].equals(c.query(key))) {
            throw new ApiError(403, "signature_invalid", "The upload URL is not signed for this upload.");
        }
        return upload;
    }

    /** Opens the resumable session: its URI is the Location header. */
    private void startUpload(Call c) throws IOException {
        String[] upload = upload(c, "signature");
        if (!"start".equals(c.header("x-goog-resumable"))) throw new ApiError(400, "bad_request", "Not a session start.");
        upload[1] = UUID.randomUUID().toString();
        c.header("Location", server.url() + "/forum/uploads/" + c.param(0) + "?session=" + upload[1]).empty(201);
    }

    /** Stores the bytes; an image or a video transcodes, anything else fails. */
    private void upload(Call c) throws IOException {
        String[] upload = upload(c, "session");
        String type = c.header("Content-Type");
        type = type == null ? "application/octet-stream" : type.split(";")[0].trim();
        String mediaId = server.newId();
        // Each PUT is stored as the whole object and no Content-Range header is read. Google Cloud
        // Storage resumable sessions differ: they take the object in chunks and answer 308 until
        // the last chunk arrives.
        server.media.put(mediaId, new AbstractMap.SimpleEntry<>(type, c.body));
        boolean playable = c.body.length > 0 && (type.startsWith("image/") || type.startsWith("video/"));
        upload[1] = "";
        upload[2] = playable ? mediaId : null;
        JsonObject push = new JsonObject();
        push.addProperty("event", "forum.post.media.transcode-" + (playable ? "succeeded" : "failed"));
        push.addProperty("media_id", c.param(0));
        push.addProperty("post_id", upload[0]);
        c.empty(200);
        server.push(server.account(posts.get(upload[0]).authorId), push, null);
    }

    /** A published post of the author's with a cover image; returns its id. */
    String add(String authorId, String title, String location, byte[] cover) {
        ForumPost post = new ForumPost(server.newId(), authorId);
        post.fields.addProperty("title", title);
        post.fields.addProperty("location", location);
        String mediaId = server.newId();
        server.media.put(mediaId, new AbstractMap.SimpleEntry<>("image/png", cover));
        post.mediaIds.add(mediaId);
        post.publishedAt = BackendServer.now();
        posts.put(post.id, post);
        return post.id;
    }

    /** One post: its author, form values, media (stored ids, the first the cover), views and comments. */
    static final class ForumPost {
        final String id;
        final String authorId;
        JsonObject fields = new JsonObject();
        List<String> mediaIds = new ArrayList<>();
        final List<JsonObject> comments = new ArrayList<>();
        /** Epoch seconds; 0 while a draft. */
        long publishedAt;
        int views;
        boolean hidden;

        ForumPost(String id, String authorId) {
            this.id = id;
            this.authorId = authorId;
        }

        String text(String name) {
            JsonElement value = fields.get(name);
            return value == null ? "" : value.getAsString();
        }
    }
}
