// Stand-in for the app's backend: the earnings endpoints (revenue by day range, top payers, daily post counts, revenue
// records), the journal and the block list of settings. Earnings, payers and the journal are computed from the
// ledger of point moves, post counts from the message store (chat messages included); nothing is kept here.
package com.ixberel.swag.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixberel.swag.stubserver.Call.ApiError;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class EarningRoutes {
    /** Ledger kinds whose income counts as inbox revenue in a revenue record; other income counts as chat. */
    private static final Set<String> INBOX_KINDS = new HashSet<>(Arrays.asList("unlock", "reply"));
    /** Ledger kinds that the journal shows as a message or gift event between two users. */
    private static final Map<String, String> USE_EVENTS = new LinkedHashMap<>();
    /** What a revenue record pays out per point earned. */
    private static final double TWD_PER_POINT = 0.5;

    static {
        USE_EVENTS.put("unlock", "message.unlocked");
        USE_EVENTS.put("reply", "message.sent");
        USE_EVENTS.put("gift", "gift.sent");
    }

    private final BackendServer server;

    EarningRoutes(BackendServer server) {
        this.server = server;
        server.route("GET", "/me/blocking", this::blocking);
        server.route("GET", "/me/earnings/{day_range}/{start_time}/{end_time}", this::earnings);
        server.route("GET", "/me/payer/{start_time}/{end_time}", this::payers);
        server.route("GET", "/me/messages/post/count", this::postCounts);
        server.route("GET", "/users/{id}/revenue-records", this::revenueRecords);
        server.route("GET", "/me/journal", this::journal);
    }

    private void blocking(Call c) throws IOException {
        List<JsonObject> users = new ArrayList<>();
        for (String id : c.me.blocking) {
            users.add(server.account(id).view(c.me));
        }
        server.messageRoutes.sendPage(c, users);
    }

    /**
     * The user's income from other users between start and end (epoch ms), one object per day, week or month from
     * start (months in the offset tz, in ms), each with a count and total per ledger kind.
     */
    private void earnings(Call c) throws IOException {
        String range = c.param(0);
        long start = Long.parseLong(c.param(1));
        long end = Long.parseLong(c.param(2));
        ZoneOffset zone = ZoneOffset.ofTotalSeconds(c.query("tz") == null ? 0 : Integer.parseInt(c.query("tz")) / 1000);
        JsonArray buckets = new JsonArray();
        for (long from = start; from < end; ) {
            long to;
            if ("day".equals(range)) {
                to = from + 86400000L;
            } else if ("week".equals(range)) {
                to = from + 7 * 86400000L;
            } else if ("month".equals(range)) {
                to = Instant.ofEpochMilli(from).atOffset(zone).plusMonths(1).toInstant().toEpochMilli();
            } else {
                throw new ApiError(400, "bad_request", "The day range is day, week or month.");
            }
            to = Math.min(to, end);
            Map<String, int[]> kinds = new TreeMap<>();
            int total = 0;
            for (Ledger.Entry entry : income(c.me, from, to)) {
                int[] sum = kinds.computeIfAbsent(entry.kind, k -> new int[2]);
                sum[0]++;
                sum[1] += entry.amount;
                total += entry.amount;
            }
            JsonArray items = new JsonArray();
            for (Map.Entry<String, int[]> kind : kinds.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("type", kind.getKey());
                item.addProperty("count", kind.getValue()[0]);
                item.addProperty("total", kind.getValue()[1]);
                items.add(item);
            }
            JsonObject bucket = new JsonObject();
            bucket.addProperty("timestamp", from);
            bucket.add("items", items);
            bucket.addProperty("total", total);
            buckets.add(bucket);
            from = to;
        }
        c.send(200, buckets);
    }

    /** Who paid the user most between start and end (epoch ms), highest first. */
    private void payers(Call c) throws IOException {
        Map<String, Integer> paid = new LinkedHashMap<>();
        for (Ledger.Entry entry : income(c.me, Long.parseLong(c.param(0)), Long.parseLong(c.param(1)))) {
            paid.merge(entry.payerId, entry.amount, Integer::sum);
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(paid.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        List<JsonObject> payers = new ArrayList<>();
        for (Map.Entry<String, Integer> payer : ranked) {
            JsonObject json = new JsonObject();
            json.addProperty("id", payer.getKey());
            json.addProperty("username", server.account(payer.getKey()).username());
            json.addProperty("totalPointPayed", payer.getValue());
            payers.add(json);
        }
        server.messageRoutes.sendPage(c, payers);
    }

    /** Moves of points from another user to this one, in [from, to) epoch ms. */
    private List<Ledger.Entry> income(Account account, long from, long to) {
        List<Ledger.Entry> income = new ArrayList<>();
        for (Ledger.Entry entry : server.ledger.entries) {
            if (account.id.equals(entry.payeeId) && entry.payerId != null && entry.at * 1000 >= from && entry.at * 1000 < to) {
                income.add(entry);
            }
        }
        return income;
    }

    /** Per day with posts, newest first: the user's free and paid messages and chat messages. */
    private void postCounts(Call c) throws IOException {
        Map<LocalDate, int[]> days = new TreeMap<>(Collections.reverseOrder());
        for (Message message : server.messages.values()) {
            if (message.senderId.equals(c.me.id) && !message.deleted) {
                days.computeIfAbsent(day(message.postedAt), d -> new int[3])[message.chatId != null ? 2 : message.price > 0 ? 1 : 0]++;
            }
        }
        List<JsonObject> counts = new ArrayList<>();
        for (Map.Entry<LocalDate, int[]> day : days.entrySet()) {
            JsonObject stats = new JsonObject();
            stats.addProperty("broadcastFree", day.getValue()[0]);
            stats.addProperty("broadcastNonFree", day.getValue()[1]);
            stats.addProperty("chat", day.getValue()[2]);
            JsonObject json = new JsonObject();
            json.addProperty("timestamp", day.getKey().atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
            json.add("stats", stats);
            counts.add(json);
        }
        server.messageRoutes.sendPage(c, counts);
    }

    private static LocalDate day(long epochSeconds) {
        return Instant.ofEpochSecond(epochSeconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /**
     * One record per month with income, newest first: points earned in the inbox and in chats, messages posted, and
     * what they pay out; the running month is still open (status 4), earlier ones are being processed (status 0).
     */
    private void revenueRecords(Call c) throws IOException {
        if (!c.me.id.equals(c.param(0))) {
            throw new ApiError(403, "forbidden", "Only the user's own revenue records can be read.");
        }
        Map<YearMonth, int[]> months = new TreeMap<>(Collections.reverseOrder());
        for (Ledger.Entry entry : income(c.me, 0, Long.MAX_VALUE)) {
            months.computeIfAbsent(YearMonth.from(day(entry.at)), m -> new int[5])[INBOX_KINDS.contains(entry.kind) ? 0 : 1] += entry.amount;
        }
        for (Message message : server.messages.values()) {
            int[] month = months.get(YearMonth.from(day(message.postedAt)));
            if (month != null && message.senderId.equals(c.me.id) && !message.deleted) {
                month[message.chatId != null ? 4 : message.price > 0 ? 3 : 2]++;
            }
        }
        JsonArray records = new JsonArray();
        double total = 0;
        for (Map.Entry<YearMonth, int[]> month : months.entrySet()) {
            int[] sums = month.getValue();
            double revenue = (sums[0] + sums[1]) * TWD_PER_POINT;
            total += revenue;
            JsonObject diamond = new JsonObject();
            diamond.addProperty("inbox", sums[0]);
            diamond.addProperty("chat", sums[1]);
            JsonObject messages = new JsonObject();
            messages.addProperty("free", sums[2]);
            messages.addProperty("nonFree", sums[3]);
            messages.addProperty("chat", sums[4]);
            JsonObject record = new JsonObject();
            record.addProperty("date", month.getKey().atDay(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
            record.addProperty("revenue", revenue);
            record.addProperty("cashout", revenue);
            record.addProperty("status", month.getKey().equals(YearMonth.now()) ? 4 : 0);
            record.add("diamond", diamond);
            record.add("message", messages);
            records.add(record);
        }
        JsonObject json = new JsonObject();
        json.addProperty("total", total);
        json.addProperty("currency", "TWD");
        json.add("records", records);
        c.send(200, json);
    }

    /**
     * The user's moves of points, newest first, as journal events; category (JOURNAL_CATEGORIES) keeps purchases
     * ("purchaser"), what the user paid ("consumer") or what the user was paid ("earner"); "all" or none keeps all.
     */
    private void journal(Call c) throws IOException {
        String category = c.query("category");
        List<JsonObject> events = new ArrayList<>();
        List<Ledger.Entry> entries = new ArrayList<>(server.ledger.entries);
        Collections.reverse(entries);
        for (Ledger.Entry entry : entries) {
            boolean paid = c.me.id.equals(entry.payerId);
            boolean purchase = "purchase".equals(entry.kind) || "message_pack".equals(entry.kind);
            if ((!paid && !c.me.id.equals(entry.payeeId)) || ("purchaser".equals(category) && !purchase)
                    || ("consumer".equals(category) && (!paid || purchase)) || ("earner".equals(category) && (paid || purchase))) {
                continue;
            }
            JsonObject context = new JsonObject();
            String event;
            if (USE_EVENTS.containsKey(entry.kind) && entry.payerId != null && entry.payeeId != null) {
                event = USE_EVENTS.get(entry.kind);
                context.addProperty("id", entry.refId);
                Account payer = server.account(entry.payerId);
                Account payee = server.account(entry.payeeId);
                context.add("sender", ("unlock".equals(entry.kind) ? payee : payer).view(c.me));
                context.add("unlock".equals(entry.kind) ? "unlocker" : "receiver", ("unlock".equals(entry.kind) ? payer : payee).view(c.me));
                context.addProperty("amount", entry.amount);
                if ("gift".equals(entry.kind)) {
                    context.addProperty("product_id", entry.refId);
                }
            } else if ("message_pack".equals(entry.kind)) {
                event = "purchase.fulfilled";
                context.addProperty("id", entry.refId);
                context.addProperty("amount", entry.amount);
                JsonArray types = new JsonArray();
                types.add("Product.MessagePackProduct");
                context.add("product_types", types);
                context.add("product_names", new JsonArray());
            } else {
                event = "purchase".equals(entry.kind) ? "purchase.complete" : paid ? "points.withdrawn" : "points.received";
                context.addProperty("points", entry.amount);
                context.addProperty("channel", entry.kind);
            }
            JsonObject json = new JsonObject();
            json.addProperty("id", entry.id);
            json.addProperty("event", event);
            json.addProperty("timestamp", entry.at);
            json.add("context", context);
            events.add(json);
        }
        server.messageRoutes.sendPage(c, events);
    }
}
