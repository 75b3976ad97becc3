// Stand-in for the app's backend, the REST server that data/api/ApiService calls (that server can't be had here).
// A small HTTP server on 127.0.0.1 that keeps its users, login codes and chats in memory and computes each answer
// from the requests it got. Endpoints are a route table (method + path template) of small handler methods.
package com.ixberel.swag.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ixberel.swag.stubserver.Call.ApiError;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class BackendServer {
    private static final long TOKEN_SECONDS = 7L * 24 * 3600;
    private static final int TUTORIAL_UNLOCKS = 3;
    private static final int TUTORIAL_PRICE = 10;
    /** The most characters a bio may have, as the app's bio editor counts them down. */
    private static final int BIO_LENGTH = 150;
    private static final Pattern USERNAME = Pattern.compile("[a-z0-9._]{3,30}");
    private static final Pattern VERSION = Pattern.compile("\\d+(\\.\\d+)*");
    /** The version in the app's User-Agent, "name/2.27.0 (Android; ...)". */
    private static final Pattern AGENT_VERSION = Pattern.compile("^[^/\\s]+/(\\d+(?:\\.\\d+)*)");
    private static final Set<String> EDITABLE = new HashSet<>(Arrays.asList("username", "biography", "gender",
            "birthdate", "message_price", "is_private_account", "push_notification", "push_inbox_message",
            "push_content", "push_reply_message", "push_tip", "push_follow", "push_payment"));
    private static final Set<String> NUMERIC = new HashSet<>(Arrays.asList("birthdate", "message_price",
            "is_private_account"));

    private final HttpServer server;
    private final Jwt jwt = new Jwt();
    private final SecureRandom random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Login key ("phone:+886...", "facebook:<token>", "twitter:<key>") to user id. */
    private final Map<String, String> logins = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> unusedSmsCodes = new HashSet<>();
    final List<Chat> chats = new ArrayList<>();
    final Ledger ledger = new Ledger();
    /** Per "METHOD /path", how many requests came. */
    private final Map<String, Integer> requests = new HashMap<>();
    final Map<String, Message> messages = new LinkedHashMap<>();
    /** Stored uploads by media id: content type and bytes. */
    final Map<String, Map.Entry<String, byte[]>> media = new HashMap<>();
    int nextId = 1001;
    private String minimumVersion;
    private String coverGirlId;
    private byte[] coverGirlImage;
    private byte[] promotionImage;
    /** While set, each media upload's connection is dropped. */
    boolean uploadsDropped;
    /** The push service between this server and the devices: it takes each push as FCM's HTTP message JSON. */
    private Consumer<String> pushGateway = message -> { };
    private final ExploreRoutes explore;
    final ChatRoutes chatRoutes;
    /** The message endpoints, whose message view and paging the other areas' endpoints use. */
    final MessageRoutes messageRoutes;
    private ShopRoutes shop;
    private final ForumRoutes forum;

    private BackendServer(HttpServer server) {
        this.server = server;
        open("POST", "/verify/sms", this::verifySms);
        open("POST", "/login/sms", this::loginSms);
        open("POST", "/login/facebook", this::loginFacebook);
        open("POST", "/login/twitter", this::loginTwitter);
        open("POST", "/refresh", this::refresh);
        open("GET", "/download/app.apk", this::downloadApk);
        open("GET", "/underage", c -> c.send(200, "text/plain; charset=utf-8",
                "You must be 18 or older to use this app.".getBytes(StandardCharsets.UTF_8)));
        route("GET", "/flight-check", this::flightCheck);
        route("GET", "/me", c -> c.send(200, c.me.view(c.me)));
        route("PATCH", "/me", this::updateMe);
        route("GET", "/me/settings", c -> c.send(200, c.me.settings));
        route("PATCH", "/me/settings", this::updateSettings);
        route("HEAD", "/chat", this::chatCount);
        route("GET", "/launch", this::launch);
        route("GET", "/tutorials/buy-diamonds", this::buyDiamondsTutorial);
        route("DELETE", "/tutorials/buy-diamonds", c -> { c.me.buyDiamondsTutorial = false; c.empty(204); });
        open("GET", "/tutorials/buy-diamonds/promotion", c -> {
            if (promotionImage == null) throw new ApiError(404, "not_found", "No promotion image.");
            c.send(200, "image/png", promotionImage);
        });
        route("GET", "/users/{id}", c -> c.send(200, account(c.param(0)).view(c.me)));
        route("GET", "/u/{username}", this::userByName);
        route("PUT", "/users/{id}/follow", this::follow);
        route("DELETE", "/users/{id}/follow", this::follow);
        explore = new ExploreRoutes(this);
        messageRoutes = new MessageRoutes(this);
        new CameraRoutes(this);
        chatRoutes = new ChatRoutes(this);
        new EarningRoutes(this);
        new ProfileRoutes(this);
        shop = new ShopRoutes(this);
        new GameRoutes(this);
        forum = new ForumRoutes(this);
        server.createContext("/", this::dispatch);
        server.start();
    }

    public static BackendServer start(int port) throws IOException {
        // Keeps idle connections open longer than the app's client pools them (5 minutes): the app does not retry a
        // request on a connection that the server closed meanwhile.
        System.setProperty("sun.net.httpserver.idleInterval", "600");
        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port);
        return new BackendServer(HttpServer.create(address, 0));
    }

    public static void main(String[] args) {
        try {
            BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
            System.out.println(server.url());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    // Test hooks

    /** The last code the SMS gateway sent to this number (E.164, as the app sends it), or null. */
    public synchronized String lastSmsCode(String phoneNumber) {
        return smsCodes.get(phoneNumber);
    }

    /** A token for the user, signed like the ones the server hands out. */
    public String issueToken(String userId, long expiresAtEpochSeconds, String... scopes) {
        return jwt.issue(userId, now(), expiresAtEpochSeconds, Arrays.asList(scopes));
    }

    /** The user with this id, or null; its fields may be changed. */
    public synchronized Account user(String id) {
        return accounts.get(id);
    }

    /** A user who has finished sign-up: the given username and a birth date of 2000-01-01. */
    public synchronized Account createUser(String username) {
        Account account = newAccount();
        account.profile.addProperty("username", username);
        account.profile.addProperty("birthdate", LocalDate.of(2000, 1, 1).atStartOfDay(ZoneOffset.UTC).toEpochSecond());
        return account;
    }

    /** Clients whose app version is below this must upgrade; null turns the check off. */
    public synchronized void setMinimumVersion(String version) {
        if (version != null && !VERSION.matcher(version).matches()) {
            throw new IllegalArgumentException("Not a version: " + version);
        }
        minimumVersion = version;
    }

    /** The cover girl GET /launch offers (an existing user and an image); a null image offers none. */
    public synchronized void setCoverGirl(String userId, byte[] image) {
        coverGirlId = userId;
        coverGirlImage = image;
    }

    /** The image of the first-purchase promotion that the buy-diamonds tutorial offers; null offers none. */
    public synchronized void setPromotionImage(byte[] image) {
        promotionImage = image;
    }

    /** Where pushes go (a push service that hands them to the device whose token they name). */
    public synchronized void setPushGateway(Consumer<String> gateway) {
        pushGateway = gateway;
    }

    /** How many requests came for the method and path, e.g. "GET /search". */
    public synchronized int requests(String methodAndPath) {
        return requests.getOrDefault(methodAndPath, 0);
    }

    /** A banner that GET /promotions offers at a position ("discover", "popup", "shop", "forum-popup"). */
    public synchronized void addBanner(String position, String name, String url, long startedAt, long endedAt) {
        JsonObject banner = new JsonObject();
        banner.addProperty("position", position);
        banner.addProperty("name", name);
        banner.addProperty("url", url);
        banner.addProperty("startedAt", startedAt);
        banner.addProperty("endedAt", endedAt);
        explore.banners.add(banner);
    }

    /** Stores a chat message from one user to another, as unread for the receiver; returns the chat id. */
    public synchronized String addChatMessage(String fromUserId, String toUserId, String caption) {
        Chat chat = chatRoutes.chat(fromUserId, toUserId);
        chatRoutes.add(chat, fromUserId).caption = caption;
        return chat.id;
    }

    /** Stores a message with a photo from one user to the others at a price, as if it had been sent; returns its id. */
    public synchronized String addMessage(String senderId, int price, String caption, String... recipientIds) {
        Message message = new Message(String.valueOf(nextId++), senderId, now());
        message.price = price;
        message.caption = caption;
        message.recipientIds.addAll(Arrays.asList(recipientIds));
        messages.put(message.id, message);
        try { // as the camera sends it: with a photo
            addMedia(message.id, "image/png", MessageRoutes.image(8, 8, 0x3f7fbf));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return message.id;
    }

    /** A published forum post of the user's with a cover image; returns its id. */
    public synchronized String addForumPost(String authorId, String title, String location, byte[] cover) {
        return forum.add(authorId, title, location, cover);
    }


    /** Stores media (as an upload would) and makes it the message's; returns the media id. */
    public synchronized String addMedia(String messageId, String contentType, byte[] data) {
        Message message = messages.get(messageId);
        message.mediaId = String.valueOf(nextId++);
        message.mediaType = contentType;
        media.put(message.mediaId, new java.util.AbstractMap.SimpleImmutableEntry<>(contentType, data));
        return message.mediaId;
    }

    /** Drops the connection of each media upload while set, as a lost network would. */
    public synchronized void setUploadsDropped(boolean dropped) {
        uploadsDropped = dropped;
    }

    /** Marks the message as one of the user's favourites. */
    public synchronized void addFavourite(String userId, String messageId) {
        messages.get(messageId).favouredBy.add(userId);
    }

    /** Sells the stored messages (the first is the cover) as a pack in the shop's category, at a price in cents; returns the pack id. */
    public synchronized String addMessagePack(String category, String name, int price, String... messageIds) {
        ShopRoutes.Pack pack = new ShopRoutes.Pack(category, name, price, Arrays.asList(messageIds));
        shop.packs.put(pack.id, pack);
        return pack.id;
    }

    /** Gives the pack a discount from now until the given time (epoch seconds). */
    public synchronized void setPackDiscount(String packId, long endsAt) {
        shop.packs.get(packId).discountStartsAt = now();
        shop.packs.get(packId).discountEndsAt = endsAt;
    }

    /** Saves a card (brand such as "Visa", its last four digits) that the user's orders offer to pay with. */
    public synchronized void addCard(String userId, String brand, String last4) {
        shop.cards.computeIfAbsent(userId, id -> new ArrayList<>()).add(new String[] {"card_" + nextId++, brand, last4});
    }

    /** Lets the payment processor accept charges (a test's way to pay); it declines them otherwise. */
    public synchronized void approvePayments(boolean approved) {
        shop.paymentsApproved = approved;
    }

    /** Signs purchase data as Play does, for a test that stands in for a completed Play purchase. */
    public synchronized String signPlayPurchase(String purchaseJson) {
        return shop.signPlayPurchase(purchaseJson);
    }

    // Routing

    interface Handler {
        void handle(Call call) throws IOException;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean open;
        final Handler handler;

        Route(String method, String template, boolean open, Handler handler) {
            StringBuilder regex = new StringBuilder();
            for (String piece : template.substring(1).split("/")) {
                regex.append('/').append(piece.startsWith("{") ? "([^/]+)" + Pattern.quote(piece.substring(piece.indexOf('}') + 1))
                        : Pattern.quote(piece));
            }
            this.method = method;
            this.pattern = Pattern.compile(regex.toString());
            this.open = open;
            this.handler = handler;
        }
    }

    /** An endpoint that needs a valid bearer token; the call's user is set before the handler runs. */
    void route(String method, String template, Handler handler) {
        routes.add(new Route(method, template, false, handler));
    }

    void open(String method, String template, Handler handler) {
        routes.add(new Route(method, template, true, handler));
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call(exchange);
            try {
                synchronized (this) {
                    handle(call);
                }
            } catch (ApiError e) {
                call.error(e.status, e.code, e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                call.error(500, "server_error", e.toString());
            }
        } finally {
            exchange.close();
        }
    }

    private void handle(Call call) throws IOException {
        requests.merge(call.method + " " + call.path, 1, Integer::sum);
        Route route = find(call, call.method);
        if (route == null && "HEAD".equals(call.method)) {
            route = find(call, "GET");
        }
        if (route == null) {
            throw new ApiError(404, "not_found", "No endpoint " + call.method + " " + call.path);
        }
        if (!route.open) {
            call.me = bearer(call, false);
            if (call.me == null) {
                throw new ApiError(401, "unauthorized", "A valid bearer token is needed.");
            }
            call.me.lastSeen = now();
        }
        route.handler.handle(call);
    }

    private Route find(Call call, String method) {
        for (Route route : routes) {
            Matcher matcher = route.pattern.matcher(call.path);
            if (route.method.equals(method) && matcher.matches()) {
                call.params.clear();
                for (int i = 1; i <= matcher.groupCount(); i++) {
                    call.params.add(Call.decode(matcher.group(i).replace("+", "%2B")));
                }
                return route;
            }
        }
        return null;
    }

    /** The user of the call's bearer token, if the server signed it and the user exists. */
    private Account bearer(Call call, boolean allowExpired) {
        String header = call.header("Authorization");
        JsonObject claims = header != null && header.startsWith("Bearer ") ? jwt.claims(header.substring(7).trim()) : null;
        if (claims == null || !claims.has("sub") || !claims.has("exp")) {
            return null;
        }
        if (!allowExpired && claims.get("exp").getAsLong() <= now()) {
            return null;
        }
        return accounts.get(claims.get("sub").getAsString());
    }

    // Login

    private void verifySms(Call c) throws IOException {
        String phone = string(c.json(), "uid");
        if (phone == null) {
            throw new ApiError(400, "phone_number_missing", "The phone number (uid) is missing.");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        unusedSmsCodes.add(phone);
        System.out.println("SMS code for " + phone + ": " + code);
        c.empty(204);
    }

    private void loginSms(Call c) throws IOException {
        JsonObject body = c.json();
        String phone = string(body, "uid");
        String code = string(body, "code");
        if (phone == null || code == null || !unusedSmsCodes.contains(phone) || !code.equals(smsCodes.get(phone))) {
            throw new ApiError(400, "sms_code_invalid", "The SMS code is wrong or was used already.");
        }
        unusedSmsCodes.remove(phone);
        Account account = login("phone:" + phone);
        account.profile.addProperty("phone_number", phone);
        sendToken(c, account);
    }

    private void loginFacebook(Call c) throws IOException {
        String accessToken = string(c.json(), "code");
        if (accessToken == null) {
            throw new ApiError(400, "facebook_token_missing", "The Facebook access token (code) is missing.");
        }
        sendToken(c, login("facebook:" + accessToken));
    }

    private void loginTwitter(Call c) throws IOException {
        JsonObject body = c.json();
        String key = string(body, "access_token_key");
        if (key == null || string(body, "access_token_secret") == null) {
            throw new ApiError(400, "twitter_token_missing", "The Twitter access token key or secret is missing.");
        }
        sendToken(c, login("twitter:" + key));
    }

    /** Answers a new token for the user of the bearer token, which may have expired. */
    private void refresh(Call c) throws IOException {
        Account account = bearer(c, true);
        if (account == null) {
            throw new ApiError(401, "unauthorized", "The token is not one of this server's users.");
        }
        sendToken(c, account);
    }

    private Account login(String key) {
        String id = logins.get(key);
        if (id == null) {
            id = newAccount().id;
            logins.put(key, id);
        }
        return accounts.get(id);
    }

    private void sendToken(Call c, Account account) throws IOException {
        long now = now();
        JsonObject json = new JsonObject();
        json.addProperty("token", jwt.issue(account.id, now, now + TOKEN_SECONDS, account.scopes));
        c.send(200, json);
    }

    // Flight check

    /**
     * Passes with 204, or answers 403 with a Link header of the gates the user must pass, e.g.
     * {@code <swag://app/me/username>; rel="username"}, in the order the app should take them.
     */
    private void flightCheck(Call c) throws IOException {
        Map<String, String> gates = new LinkedHashMap<>();
        if (minimumVersion != null && compareVersions(clientVersion(c), minimumVersion) < 0) {
            gates.put("upgrade", url() + "/download/app.apk");
        }
        if (c.me.username() == null) {
            gates.put("username", "swag://app/me/username");
        }
        Long birthdate = c.me.birthdate();
        if (birthdate == null || isUnderage(birthdate)) {
            gates.put("birthdate", "swag://app/me/birthdate");
        }
        if (birthdate != null && isUnderage(birthdate)) {
            gates.put("underage", url() + "/underage");
        }
        if (c.me.buyDiamondsTutorial) {
            gates.put("tutorials/buy-diamonds", url() + "/tutorials/buy-diamonds");
        }
        if (gates.isEmpty()) {
            c.empty(204);
            return;
        }
        StringBuilder link = new StringBuilder();
        for (Map.Entry<String, String> gate : gates.entrySet()) {
            link.append(link.length() == 0 ? "" : ", ").append('<').append(gate.getValue()).append(">; rel=\"")
                    .append(gate.getKey()).append('"');
        }
        c.header("Link", link.toString()).error(403, "flight_check_failed", "Still to do: " + gates.keySet());
    }

    /**
     * The buy-diamonds tutorial of a user in it: unlock TUTORIAL_UNLOCKS messages of the user's inbox at the given
     * price, then the first-purchase promotion (its image when one is set, and its diamonds SKU).
     */
    private void buyDiamondsTutorial(Call c) throws IOException {
        if (!c.me.buyDiamondsTutorial) {
            throw new ApiError(404, "not_found", "The user is not in the tutorial.");
        }
        JsonObject json = new JsonObject();
        json.addProperty("required_unlock_count", TUTORIAL_UNLOCKS);
        json.addProperty("price_per_message", TUTORIAL_PRICE);
        JsonObject product = new JsonObject();
        if (promotionImage != null) {
            product.addProperty("image", url() + "/tutorials/buy-diamonds/promotion");
        }
        JsonObject sku = new JsonObject();
        sku.addProperty("id", "diamonds_first_purchase");
        sku.addProperty("currency", "TWD");
        sku.addProperty("price", 30);
        product.add("sku", sku);
        json.add("promotionProduct", product);
        json.add("inbox", messageRoutes.tutorialInbox(c.me));
        c.send(200, json);
    }

    private static String clientVersion(Call c) {
        String agent = c.header("User-Agent");
        Matcher matcher = AGENT_VERSION.matcher(agent == null ? "" : agent);
        return matcher.find() ? matcher.group(1) : "0";
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static boolean isUnderage(long birthdate) {
        LocalDate born = Instant.ofEpochSecond(birthdate).atZone(ZoneOffset.UTC).toLocalDate();
        return born.plusYears(18).isAfter(LocalDate.now(ZoneOffset.UTC));
    }

    /** The new app package: a zip holding the version it brings. */
    private void downloadApk(Call c) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((minimumVersion == null ? "" : minimumVersion).getBytes(StandardCharsets.UTF_8));
        }
        c.send(200, "application/vnd.android.package-archive", bytes.toByteArray());
    }

    // Me

    private void updateMe(Call c) throws IOException {
        JsonObject changes = new JsonObject();
        for (Map.Entry<String, JsonElement> field : c.json().entrySet()) {
            String name = field.getKey();
            JsonElement value = field.getValue();
            if (!EDITABLE.contains(name)) {
                continue;
            }
            if (NUMERIC.contains(name) && !value.isJsonNull()) {
                try {
                    value = new JsonPrimitive(value.getAsLong());
                } catch (RuntimeException e) {
                    throw new ApiError(400, "bad_request", name + " must be a number.");
                }
            }
            changes.add(name, value);
        }
        String bio = string(changes, "biography");
        if (bio != null && bio.length() > BIO_LENGTH) {
            throw new ApiError(400, "biography_too_long", "A bio has at most " + BIO_LENGTH + " characters.");
        }
        String username = string(changes, "username");
        if (username != null) {
            if (!USERNAME.matcher(username).matches()) {
                throw new ApiError(400, "username_invalid", "A username has 3 to 30 of a-z, 0-9, '.' and '_'.");
            }
            Account owner = byUsername(username);
            if (owner != null && owner != c.me) {
                throw new ApiError(409, "username_taken", "The username " + username + " is taken.");
            }
        }
        for (Map.Entry<String, JsonElement> change : changes.entrySet()) {
            c.me.profile.add(change.getKey(), change.getValue());
        }
        for (String image : new String[] {"avatar", "cover"}) {
            Map.Entry<String, byte[]> file = c.file(image);
            if (file != null) {
                c.me.images.put(image, file);
            }
        }
        c.send(200, c.me.view(c.me));
    }

    private void updateSettings(Call c) throws IOException {
        merge(c.me.settings, c.json());
        c.send(200, c.me.settings);
    }

    private static void merge(JsonObject target, JsonObject changes) {
        for (Map.Entry<String, JsonElement> change : changes.entrySet()) {
            JsonElement old = target.get(change.getKey());
            if (old != null && old.isJsonObject() && change.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), change.getValue().getAsJsonObject());
            } else {
                target.add(change.getKey(), change.getValue());
            }
        }
    }

    /** HEAD /chat: X-Total-Count is the number of the user's chats, or with read=0 of those with unread messages. */
    private void chatCount(Call c) throws IOException {
        boolean unreadOnly = "0".equals(c.query("read"));
        int count = 0;
        for (Chat chat : chats) {
            if (chat.participants.contains(c.me.id) && (!unreadOnly || chat.unreadFor(c.me.id) > 0)) {
                count++;
            }
        }
        c.header("X-Total-Count", String.valueOf(count)).empty(200);
    }

    /** The cover-girl image with a Link to her user (rel="user"), or 204 when none is set. */
    private void launch(Call c) throws IOException {
        if (coverGirlImage == null || !accounts.containsKey(coverGirlId)) {
            c.empty(204);
            return;
        }
        boolean png = coverGirlImage.length > 1 && coverGirlImage[0] == (byte) 0x89 && coverGirlImage[1] == 'P';
        c.header("Link", "<" + url() + "/users/" + coverGirlId + ">; rel=\"user\"")
                .send(200, png ? "image/png" : "image/jpeg", coverGirlImage);
    }

    // Other users

    private void userByName(Call c) throws IOException {
        Account account = byUsername(c.param(0));
        if (account == null) {
            throw new ApiError(404, "user_not_found", "No user " + c.param(0) + ".");
        }
        c.send(200, account.view(c.me));
    }

    private void follow(Call c) throws IOException {
        Account target = account(c.param(0));
        if (target == c.me) {
            throw new ApiError(400, "follow_self", "Users can't follow themselves.");
        }
        if ("PUT".equals(c.method)) {
            if (c.me.following.add(target.id)) {
                JsonObject data = new JsonObject();
                data.addProperty("user_id", c.me.id);
                push(target, data, localized("user.new_follower", c.me.username()));
            }
        } else {
            c.me.following.remove(target.id);
        }
        c.empty(204);
    }

    // Pushes

    /** Sends a push to the user's registered device (the token it last sent as settings fcm_registration_id), if any. */
    void push(Account to, JsonObject data, JsonObject notification) {
        String token = string(to.settings, "fcm_registration_id");
        if (token == null) {
            return;
        }
        JsonObject message = new JsonObject();
        message.addProperty("to", token);
        message.add("data", data);
        if (notification != null) {
            message.add("notification", notification);
        }
        pushGateway.accept(message.toString());
    }

    /** A push's notification that the app words itself: a string key and its one argument. */
    static JsonObject localized(String key, String arg) {
        JsonObject notification = new JsonObject();
        notification.addProperty("body_loc_key", key);
        JsonArray args = new JsonArray();
        args.add(arg);
        notification.add("body_loc_args", args);
        return notification;
    }

    // Points

    /**
     * Moves points from payer (null: from outside, as a purchase or a prize) to payee (null: they leave, as a game's
     * price), and records the move. A payer with too few points is refused with 400 insufficient_points.
     */
    Ledger.Entry pay(Account payer, Account payee, int amount, String kind, String refId) {
        if (payer != null && payer.points() < amount) {
            throw new ApiError(400, "insufficient_points", "Not enough points: " + amount + " needed.");
        }
        if (payer != null) {
            payer.addPoints(-amount);
        }
        if (payee != null) {
            payee.addPoints(amount);
        }
        Ledger.Entry entry = new Ledger.Entry(String.valueOf(nextId++), kind, payer == null ? null : payer.id,
                payee == null ? null : payee.id, amount, refId, now());
        ledger.entries.add(entry);
        return entry;
    }

    // Helpers

    String newId() {
        return String.valueOf(nextId++);
    }

    private Account newAccount() {
        Account account = new Account(String.valueOf(nextId++));
        accounts.put(account.id, account);
        return account;
    }

    Account account(String id) {
        Account account = accounts.get(id);
        if (account == null) {
            throw new ApiError(404, "user_not_found", "No user " + id + ".");
        }
        return account;
    }

    private Account byUsername(String username) {
        for (Account account : accounts.values()) {
            if (username.equals(account.username())) {
                return account;
            }
        }
        return null;
    }

    static String string(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || !value.isJsonPrimitive() || value.getAsString().isEmpty() ? null : value.getAsString();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
