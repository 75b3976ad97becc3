// Stand-in for the app's backend: the endpoints of the explore tab, the user search, the follow lists and other
// users' profiles (discover lists by category, promotion banners, search, followers and following, badges,
// online state, block and unblock, the avatar and cover images that ProfileRoutes serves, and badge icons). Lists are
// computed from the users the server keeps; users blocked either way drop out of them. Long lists come in pages
// linked by a Link header.
package com.ixberel.swag.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixberel.swag.stubserver.Call.ApiError;

import java.awt.Color;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class ExploreRoutes {
    /** A page's length when the request gives no limit. */
    private static final int PAGE = 18;

    private final BackendServer server;
    /** Promotion banners: position ("discover", "popup", "shop", "forum-popup"), name, url, startedAt, endedAt. */
    final List<JsonObject> banners = new ArrayList<>();

    ExploreRoutes(BackendServer server) {
        this.server = server;
        server.route("GET", "/discover", c -> page(c, byLastSeen(visible(c.me))));
        server.route("GET", "/discover/{categories}", this::category);
        server.route("GET", "/promotions", this::promotions);
        server.route("GET", "/search", this::search);
        server.route("GET", "/me/followers", this::followers);
        server.route("GET", "/me/following", this::following);
        server.route("GET", "/users/{id}/badges", c -> c.send(200, strings(server.account(c.param(0)).badges)));
        server.route("GET", "/users/{id}/online", this::online);
        server.route("PUT", "/users/{id}/block", this::block);
        server.route("DELETE", "/users/{id}/block", this::block);
        server.open("GET", "/{badge}.png", c -> image(c, c.param(0)));
    }

    /** The signed-up users other than the viewer that neither blocks the other, oldest first. */
    private List<Account> visible(Account viewer) {
        List<Account> users = new ArrayList<>();
        for (Account user : server.accounts.values()) {
            if (user != viewer && user.username() != null && !viewer.blocking.contains(user.id)
                    && !user.blocking.contains(viewer.id)) {
                users.add(user);
            }
        }
        return users;
    }

    private static List<Account> byLastSeen(List<Account> users) {
        users.sort(Comparator.comparingLong((Account user) -> user.lastSeen).reversed());
        return users;
    }

    /** "new" lists the newest users first; any other category the users with the badge of its name. */
    private void category(Call c) throws IOException {
        String category = c.param(0).toLowerCase().trim();
        List<Account> users = visible(c.me);
        if ("new".equals(category)) {
            Collections.reverse(users);
        } else {
            users.removeIf(user -> !user.badges.contains(category));
        }
        page(c, users);
    }

    private void promotions(Call c) throws IOException {
        JsonObject json = new JsonObject();
        for (JsonObject banner : banners) {
            String position = banner.get("position").getAsString();
            if (!json.has(position)) {
                json.add(position, new JsonArray());
            }
            json.getAsJsonArray(position).add(banner);
        }
        c.send(200, json);
    }

    /** Users whose username holds the query, ignoring case. */
    private void search(Call c) throws IOException {
        String query = c.query("q");
        if (query == null || query.trim().isEmpty()) {
            throw new ApiError(400, "query_missing", "The search query (q) is missing.");
        }
        page(c, matching(visible(c.me), query));
    }

    private static List<Account> matching(List<Account> users, String query) {
        if (query != null) {
            String needle = query.trim().toLowerCase();
            users.removeIf(user -> !user.username().toLowerCase().contains(needle));
        }
        return users;
    }

    private void followers(Call c) throws IOException {
        List<Account> users = visible(c.me);
        users.removeIf(user -> !user.following.contains(c.me.id));
        page(c, users);
    }

    /** The users followed, in the order they were followed; with q, those whose username holds it. */
    private void following(Call c) throws IOException {
        List<Account> users = new ArrayList<>();
        List<Account> visible = visible(c.me);
        for (String id : c.me.following) {
            Account user = server.accounts.get(id);
            if (visible.contains(user)) {
                users.add(user);
            }
        }
        page(c, matching(users, c.query("q")));
    }

    /** 200 with the time of the user's last request as Last-Modified, or without it for a user never seen. */
    private void online(Call c) throws IOException {
        Account user = server.account(c.param(0));
        if (user.lastSeen != 0) {
            c.header("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(
                    Instant.ofEpochSecond(user.lastSeen).atZone(ZoneOffset.UTC)));
        }
        c.empty(200);
    }

    private void block(Call c) throws IOException {
        Account target = server.account(c.param(0));
        if (target == c.me) {
            throw new ApiError(400, "block_self", "Users can't block themselves.");
        }
        if ("PUT".equals(c.method)) {
            c.me.blocking.add(target.id);
        } else {
            c.me.blocking.remove(target.id);
        }
        c.empty(204);
    }

    /** A page of the users (offset and limit from the query) as the caller sees them, X-Total-Count and the next link. */
    private void page(Call c, List<Account> users) throws IOException {
        int offset = number(c, "offset", 0);
        int limit = number(c, "limit", PAGE);
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(users.size(), offset + limit); i++) {
            page.add(users.get(i).view(c.me));
        }
        if (offset + limit < users.size()) {
            StringBuilder next = new StringBuilder(server.url()).append(c.path).append("?offset=").append(offset + limit)
                    .append("&limit=").append(limit);
            for (Map.Entry<String, List<String>> parameter : c.query.entrySet()) {
                if (!parameter.getKey().equals("offset") && !parameter.getKey().equals("limit")) {
                    next.append('&').append(encode(parameter.getKey())).append('=').append(encode(parameter.getValue().get(0)));
                }
            }
            c.header("Link", "<" + next + ">; rel=\"next\"");
        }
        c.header("X-Total-Count", String.valueOf(users.size())).send(200, page);
    }

    private static int number(Call c, String name, int fallback) {
        try {
            return c.query(name) == null ? fallback : Math.max(0, Integer.parseInt(c.query(name)));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "bad_request", name + " must be a number.");
        }
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonArray strings(List<String> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    /** A plain image in a colour of the key's own (a user id or a badge name), so users and badges tell apart. */
    static void image(Call c, String key) throws IOException {
        c.send(200, "image/png", MessageRoutes.image(36, 64, Color.HSBtoRGB(Math.floorMod(key.hashCode(), 360) / 360f, 0.5f, 0.8f)));
    }
}
