// Stand-in for the app's backend: the shop. Message packs (sets of stored messages, sold by category), the diamond
// products, orders and their checkout, and Play billing's products and purchase completion. Billing stays in force:
// the payment processor declines every charge, so an order stays unpaid and nothing is credited, unless a test
// approves payments (approvePayments). A Play purchase counts only with a signature made by Play's key (a test
// signs one through BackendServer.signPlayPurchase). Points are credited through BackendServer.pay once an order
// is complete.
package com.ixberel.swag.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixberel.swag.stubserver.Call.ApiError;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class ShopRoutes {
    private static final String CURRENCY = "TWD";
    /** The diamond products: id, diamonds, price (in cents, as all amounts here). */
    private static final Object[][] DIAMONDS = {
            {"diamonds_100", 100, 3000}, {"diamonds_350", 350, 10000}, {"diamonds_1200", 1200, 33000}};
    /** Play billing's consumables: sku, points, bonus. */
    private static final Object[][] CONSUMABLES = {
            {"tiny_points_pack", 100, 0}, {"small_points_pack", 220, 20}, {"large_points_pack", 700, 100}};

    static final class Pack {
        /** The pack's id is its cover message's id. */
        final String id;
        final String category;
        final String name;
        final int price;
        final List<String> messageIds = new ArrayList<>();
        /** Epoch seconds at which the pack's discount ends; 0 for none. */
        long discountEndsAt;
        long discountStartsAt;

        Pack(String category, String name, int price, List<String> messageIds) {
            this.id = messageIds.get(0);
            this.category = category;
            this.name = name;
            this.price = price;
            this.messageIds.addAll(messageIds);
        }
    }

    private static final class Order {
        final String id;
        final String buyerId;
        /** Each item: {id, type} as the app sent it. */
        final List<JsonObject> items = new ArrayList<>();
        int amount;
        String email;
        String status = "created";

        Order(String id, String buyerId) {
            this.id = id;
            this.buyerId = buyerId;
        }
    }

    private final BackendServer server;
    final Map<String, Pack> packs = new LinkedHashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    /** Each user's saved cards: {id, brand, last4}. */
    final Map<String, List<String[]>> cards = new HashMap<>();
    /** The e-mail each user last paid with. */
    private final Map<String, String> emails = new HashMap<>();
    private final Set<String> creditedPlayOrders = new HashSet<>();
    private final byte[] playKey = new byte[32];
    private int nextOrder = 1;
    boolean paymentsApproved;

    ShopRoutes(BackendServer server) {
        this.server = server;
        new SecureRandom().nextBytes(playKey);
        server.route("GET", "/shop/message-packs/{category}", this::packsOfCategory);
        server.route("GET", "/message-packs", this::boughtPacks);
        server.route("GET", "/message-packs/{id}", this::packMessages);
        server.route("GET", "/shop/products/diamonds", this::diamonds);
        server.open("GET", "/shop/line", this::linePage);
        server.route("POST", "/shop/checkout/spgateway", this::createOrder);
        server.route("POST", "/shop/checkout/spgateway/complete", this::completeOrder);
        server.open("GET", "/shop/checkout/spgateway/{id}/pay", this::gatewayPage);
        server.route("GET", "/orders/{id}", c -> c.send(200, orderView(order(c, c.param(0)))));
        server.route("GET", "/products/google-iab", this::playProducts);
        server.route("POST", "/completeOrder/google-iab", this::completePlayPurchase);
    }

    // Message packs

    /**
     * A pack as the app reads it (data/api/model/MessagePack, and PurchasedMessagePack for its owners): the cover
     * message's id, name, description, preview message, badges, sku, discount, cover image and message count.
     */
    JsonObject packView(Pack pack) {
        JsonObject json = new JsonObject();
        json.addProperty("id", pack.id);
        json.addProperty("name", pack.name);
        json.addProperty("description", pack.messageIds.size() + " messages");
        json.addProperty("preview_message", pack.id);
        JsonArray badges = new JsonArray();
        if (server.messages.get(pack.id) != null && server.messages.get(pack.id).postedAt > now() - 7 * 24 * 3600) {
            badges.add("new");
        }
        json.add("badges", badges);
        JsonObject sku = new JsonObject();
        sku.addProperty("id", pack.id);
        sku.addProperty("currency", CURRENCY);
        sku.addProperty("price", pack.price);
        json.add("sku", sku);
        if (pack.discountEndsAt > 0) {
            JsonObject discount = new JsonObject();
            discount.addProperty("started_at", Instant.ofEpochSecond(pack.discountStartsAt).toString());
            discount.addProperty("ended_at", Instant.ofEpochSecond(pack.discountEndsAt).toString());
            json.add("discount", discount);
        }
        json.addProperty("image", server.url() + "/messages/" + pack.id + "/media/thumbnail.320x320.jpg");
        json.addProperty("total", pack.messageIds.size());
        return json;
    }

    private void packsOfCategory(Call c) throws IOException {
        JsonArray list = new JsonArray();
        for (Pack pack : packs.values()) {
            if (pack.category.equals(c.param(0))) list.add(packView(pack));
        }
        c.send(200, list);
    }

    private void boughtPacks(Call c) throws IOException {
        JsonArray list = new JsonArray();
        for (String id : c.me.packs) {
            if (packs.containsKey(id)) list.add(packView(packs.get(id)));
        }
        c.send(200, list);
    }

    /** The pack's messages, unlocked, for a user who bought it; 403 for others (the shop reads this as not bought). */
    private void packMessages(Call c) throws IOException {
        Pack pack = packs.get(c.param(0));
        if (pack == null) throw new ApiError(404, "message_pack_not_found", "No message pack " + c.param(0) + ".");
        if (!c.me.packs.contains(pack.id)) throw new ApiError(403, "message_pack_not_bought", "The pack is not bought.");
        JsonArray list = new JsonArray();
        for (String id : pack.messageIds) {
            Message message = server.messages.get(id);
            if (message == null || message.deleted) continue;
            message.unlockedBy.add(c.me.id);
            JsonObject view = server.messageRoutes.view(message, c.me);
            Account sender = server.accounts.get(message.senderId);
            if (sender != null) view.addProperty("userName", sender.username());
            list.add(view);
        }
        c.send(200, list);
    }

    // Diamonds and orders

    private void diamonds(Call c) throws IOException {
        JsonArray list = new JsonArray();
        for (Object[] product : DIAMONDS) {
            JsonObject json = new JsonObject();
            json.addProperty("id", (String) product[0]);
            json.addProperty("name", String.valueOf(product[1]));
            json.addProperty("description", product[1] + " diamonds");
            json.addProperty("price", (Integer) product[2]);
            json.addProperty("currency", CURRENCY);
            json.add("badges", new JsonArray());
            list.add(json);
        }
        c.send(200, list);
    }

    /** The web shop that LineBuyPointActivity shows: the diamond products, paid through LINE Pay (not rebuilt). */
    private void linePage(Call c) throws IOException {
        StringBuilder html = new StringBuilder("<html><head><title>Diamonds</title></head><body><ul>");
        for (Object[] product : DIAMONDS) {
            html.append("<li>").append(product[1]).append(" diamonds: ").append(CURRENCY).append(' ').append((Integer) product[2] / 100).append("</li>");
        }
        c.send(200, "text/html; charset=utf-8", html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private void createOrder(Call c) throws IOException {
        JsonObject body = c.json();
        JsonElement items = body.get("items");
        if (items == null || !items.isJsonArray() || items.getAsJsonArray().size() == 0) {
            throw new ApiError(400, "order_empty", "An order needs items.");
        }
        Order order = new Order("ord_" + nextOrder++, c.me.id);
        for (JsonElement element : items.getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            order.amount += price(item);
            order.items.add(item);
        }
        String email = body.has("email") ? body.get("email").getAsString() : "";
        order.email = email.isEmpty() ? emails.get(c.me.id) : email;
        orders.put(order.id, order);
        c.send(200, orderView(order));
    }

    /** The price of an order item: a diamond product's, or a pack's not yet bought. */
    private int price(JsonObject item) {
        String id = item.get("id").getAsString();
        if ("message_pack".equals(item.get("type").getAsString())) {
            Pack pack = packs.get(id);
            if (pack == null) throw new ApiError(404, "message_pack_not_found", "No message pack " + id + ".");
            return pack.price;
        }
        return (Integer) diamondProduct(id)[2];
    }

    private static Object[] diamondProduct(String id) {
        for (Object[] product : DIAMONDS) {
            if (product[0].equals(id)) return product;
        }
        throw new ApiError(404, "product_not_found", "No product " + id + ".");
    }

    /**
     * Charges the order's source. The payment processor declines it (402) unless a test approved payments; a paid
     * order credits its diamonds and gives its packs.
     */
    private void completeOrder(Call c) throws IOException {
        JsonObject body = c.json();
        Order order = order(c, body.has("order_id") ? body.get("order_id").getAsString() : "");
        String email = body.has("email") ? body.get("email").getAsString() : "";
        if (!body.has("source") || email.isEmpty()) {
            throw new ApiError(400, "payment_source_missing", "A payment source and an e-mail are needed.");
        }
        if (!"created".equals(order.status)) throw new ApiError(409, "order_closed", "The order is " + order.status + ".");
        emails.put(c.me.id, email);
        order.email = email;
        if ("alipay".equals(body.get("source").getAsString())) {
            // Paid on the gateway's own page, which the app opens in its web view.
            c.header("Link", "<" + server.url() + "/shop/checkout/spgateway/" + order.id + "/pay>; rel=\"redirect\"").empty(200);
            return;
        }
        if (!paymentsApproved) {
            order.status = "failed";
            pushResult(c.me, order);
            throw new ApiError(402, "card_declined", "The payment was declined.");
        }
        order.status = "paid";
        for (JsonObject item : order.items) {
            String id = item.get("id").getAsString();
            if ("message_pack".equals(item.get("type").getAsString())) {
                c.me.packs.add(id);
            } else {
                server.pay(null, c.me, (Integer) diamondProduct(id)[1], "purchase", order.id);
            }
        }
        pushResult(c.me, order);
        c.empty(204);
    }

    /** Tells the buyer's device how the order ended (purchase.successful or purchase.failed). */
    private void pushResult(Account buyer, Order order) {
        JsonObject data = new JsonObject();
        data.addProperty("event", "paid".equals(order.status) ? "purchase.successful" : "purchase.failed");
        data.addProperty("order_id", order.id);
        server.push(buyer, data, null);
    }

    /** The gateway's payment page: Alipay is not rebuilt, so it offers only the way back, unpaid. */
    private void gatewayPage(Call c) throws IOException {
        Order order = orders.get(c.param(0));
        if (order == null) throw new ApiError(404, "order_not_found", "No order " + c.param(0) + ".");
        String html = "<html><head><title>Alipay</title></head><body><p>Order " + order.id + ": " + CURRENCY + " "
                + order.amount / 100 + "</p><p>Alipay is not available.</p><a href=\"swag://purchase/done?status=failed\">Back</a></body></html>";
        c.send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private Order order(Call c, String id) {
        Order order = orders.get(id);
        if (order == null || !order.buyerId.equals(c.me.id)) throw new ApiError(404, "order_not_found", "No order " + id + ".");
        return order;
    }

    /** The order as the app reads it (StripeOrder): its items (each a "sku") and the payment sources it can be paid with. */
    private JsonObject orderView(Order order) {
        JsonObject json = new JsonObject();
        json.addProperty("id", order.id);
        json.addProperty("email", order.email == null ? "" : order.email);
        json.addProperty("amount", order.amount);
        json.addProperty("currency", CURRENCY);
        json.addProperty("status", order.status);
        JsonArray items = new JsonArray();
        for (JsonObject item : order.items) {
            JsonObject row = new JsonObject();
            String id = item.get("id").getAsString();
            boolean pack = "message_pack".equals(item.get("type").getAsString());
            row.addProperty("id", id);
            row.addProperty("type", "sku");
            row.addProperty("description", pack ? packs.get(id).name : diamondProduct(id)[1] + " diamonds");
            row.addProperty("quantity", 1);
            row.addProperty("amount", price(item));
            items.add(row);
        }
        json.add("items", items);
        JsonArray sources = new JsonArray();
        JsonObject newCard = new JsonObject();
        newCard.addProperty("type", "card");
        sources.add(newCard);
        for (String[] card : cards.getOrDefault(order.buyerId, new ArrayList<>())) {
            JsonObject saved = new JsonObject();
            saved.addProperty("type", "card");
            saved.addProperty("id", card[0]);
            JsonObject context = new JsonObject();
            context.addProperty("brand", card[1]);
            context.addProperty("last4", card[2]);
            saved.add("context", context);
            sources.add(saved);
        }
        JsonObject alipay = new JsonObject();
        alipay.addProperty("type", "alipay");
        alipay.addProperty("id", "alipay");
        sources.add(alipay);
        json.add("sources", sources);
        return json;
    }

    // Play billing

    private void playProducts(Call c) throws IOException {
        JsonArray consumables = new JsonArray();
        for (Object[] product : CONSUMABLES) {
            JsonObject json = new JsonObject();
            json.addProperty("sku", (String) product[0]);
            json.addProperty("type", "inapp");
            JsonObject context = new JsonObject();
            context.addProperty("point_amount", (Integer) product[1]);
            context.addProperty("bonus_amount", (Integer) product[2]);
            context.addProperty("is_best_value", product == CONSUMABLES[CONSUMABLES.length - 1]);
            context.addProperty("is_most_popular", false);
            json.add("context", context);
            consumables.add(json);
        }
        JsonObject json = new JsonObject();
        json.add("consumables", consumables);
        json.add("mSubscriptions", new JsonArray());
        c.send(200, json);
    }

    /** Play's signature of the purchase data (the JSON as one line). */
    String signPlayPurchase(String purchaseJson) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(playKey, "HmacSHA256"));
            byte[] data = JsonParser.parseString(purchaseJson).toString().getBytes(StandardCharsets.UTF_8);
            return Base64.getEncoder().encodeToString(mac.doFinal(data));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Credits a Play purchase once: its signature must be Play's, its product known and its order not yet credited. */
    private void completePlayPurchase(Call c) throws IOException {
        JsonObject purchase = c.json();
        String signature = c.query("sig");
        if (signature == null || !signature.equals(signPlayPurchase(purchase.toString()))) {
            throw new ApiError(400, "invalid_signature", "The purchase is not signed by Play.");
        }
        String orderId = purchase.has("orderId") ? purchase.get("orderId").getAsString() : "";
        String sku = purchase.has("productId") ? purchase.get("productId").getAsString() : "";
        if (purchase.has("purchaseState") && purchase.get("purchaseState").getAsInt() != 0) {
            throw new ApiError(402, "not_purchased", "The purchase was not completed.");
        }
        for (Object[] product : CONSUMABLES) {
            if (product[0].equals(sku)) {
                if (!creditedPlayOrders.add(orderId)) throw new ApiError(409, "order_used", "The order was credited already.");
                server.pay(null, c.me, (Integer) product[1] + (Integer) product[2], "purchase", orderId);
                c.empty(204);
                return;
            }
        }
        throw new ApiError(404, "product_not_found", "No product " + sku + ".");
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
