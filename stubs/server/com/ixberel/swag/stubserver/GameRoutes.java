// Stand-in for the app's backend: the games. Golden Finger (POST /game takes the round's price and starts a timed
// round, PATCH /game/{id} takes its score, GET /leaderboard/goldenfinger/me ranks the user's best score of the day,
// and the leaderboard page lists the day's best scores) and the scratch card (POST /game/lucky-lottery/{price} takes
// price times count points, draws each card's prize at random and credits the prizes). Points move through
// BackendServer.pay, so the ledger records each price and prize.
package com.ixberel.swag.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixberel.swag.stubserver.Call.ApiError;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class GameRoutes {
    static final int GOLDEN_FINGER_PRICE = 500;
    static final int GOLDEN_FINGER_SECONDS = 30;
    /** Scratch-card prices and the highest prize of a card at each (as remote config GAME_SCRATCH_CARD_PRICES_*). */
    static final Map<Integer, Integer> SCRATCH_CARD_MAX_PRIZES = new HashMap<>();

    static {
        SCRATCH_CARD_MAX_PRIZES.put(100, 1000);
        SCRATCH_CARD_MAX_PRIZES.put(300, 3000);
        SCRATCH_CARD_MAX_PRIZES.put(500, 5000);
    }

    private static final class Round {
        final String userId;
        final LocalDate day;
        Integer score;

        Round(String userId, LocalDate day) {
            this.userId = userId;
            this.day = day;
        }
    }

    private final BackendServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Round> rounds = new HashMap<>();

    GameRoutes(BackendServer server) {
        this.server = server;
        server.route("POST", "/game", this::startGoldenFinger);
        server.route("PATCH", "/game/{id}", this::scoreGoldenFinger);
        server.route("GET", "/leaderboard/goldenfinger/me", this::myRank);
        server.open("GET", "/leaderboard/goldenfinger", this::leaderboardPage);
        server.route("POST", "/game/lucky-lottery/{price}", this::scratchCards);
        server.open("GET", "/games/golden-finger/background.png", c -> c.send(200, "image/png", MessageRoutes.image(36, 64, 0xFFC107)));
        server.open("GET", "/games/scratch-card/rules", c -> c.send(200, "text/html; charset=utf-8",
                ("<html><body><p>Pick up to nine cards at the price of the tab, then scratch them: each card holds a "
                        + "prize of up to ten times its price, credited at once.</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8)));
    }

    private void startGoldenFinger(Call c) throws IOException {
        String id = server.newId();
        server.pay(c.me, null, GOLDEN_FINGER_PRICE, "goldenfinger", id);
        rounds.put(id, new Round(c.me.id, today()));
        long now = BackendServer.now();
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("start_time", now);
        json.addProperty("end_time", now + GOLDEN_FINGER_SECONDS);
        c.send(201, json);
    }

    private void scoreGoldenFinger(Call c) throws IOException {
        Round round = rounds.get(c.param(0));
        if (round == null || !round.userId.equals(c.me.id)) {
            throw new ApiError(404, "game_not_found", "No game " + c.param(0) + " of this user.");
        }
        if (round.score != null) {
            throw new ApiError(409, "game_ended", "The game's score was sent already.");
        }
        JsonObject body = c.json();
        if (!body.has("score") || body.get("score").getAsInt() < 0) {
            throw new ApiError(400, "bad_request", "A score of 0 or more is needed.");
        }
        round.score = body.get("score").getAsInt();
        c.empty(204);
    }

    /** The user's place among the day's best scores; without a score today, no rank. */
    private void myRank(Call c) throws IOException {
        Map<String, Integer> best = bestScores(today());
        JsonObject json = new JsonObject();
        Integer mine = best.get(c.me.id);
        if (mine != null) {
            int rank = 1;
            for (int score : best.values()) {
                if (score > mine) {
                    rank++;
                }
            }
            json.addProperty("rank", rank);
        }
        c.send(200, json);
    }

    private void leaderboardPage(Call c) throws IOException {
        List<Map.Entry<String, Integer>> best = new ArrayList<>(bestScores(today()).entrySet());
        best.sort((a, b) -> b.getValue() - a.getValue());
        StringBuilder html = new StringBuilder("<html><body><ol>");
        for (Map.Entry<String, Integer> entry : best) {
            Account account = server.user(entry.getKey());
            String name = account == null || account.username() == null ? entry.getKey() : account.username();
            html.append("<li>").append(name.replace("<", "&lt;")).append(": ").append(entry.getValue()).append("</li>");
        }
        c.send(200, "text/html; charset=utf-8", html.append("</ol></body></html>").toString()
                .getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, Integer> bestScores(LocalDate day) {
        Map<String, Integer> best = new HashMap<>();
        for (Round round : rounds.values()) {
            if (round.score != null && round.day.equals(day)) {
                best.merge(round.userId, round.score, Math::max);
            }
        }
        return best;
    }

    /** Takes price x count points, then draws a prize for each card: none half the time, else up to the top prize. */
    private void scratchCards(Call c) throws IOException {
        int price;
        try {
            price = Integer.parseInt(c.param(0));
        } catch (NumberFormatException e) {
            throw new ApiError(404, "not_found", "No scratch card at " + c.param(0) + ".");
        }
        Integer maxPrize = SCRATCH_CARD_MAX_PRIZES.get(price);
        JsonObject body = c.json();
        int count = body.has("count") ? body.get("count").getAsInt() : 0;
        if (maxPrize == null) {
            throw new ApiError(404, "not_found", "No scratch card at " + price + ".");
        }
        if (count < 1 || count > 9) {
            throw new ApiError(400, "bad_request", "Between 1 and 9 cards can be bought.");
        }
        String id = server.newId();
        server.pay(c.me, null, price * count, "scratchcard.cost", id);
        JsonArray prizes = new JsonArray();
        int total = 0;
        for (int i = 0; i < count; i++) {
            int prize = random.nextBoolean() ? 0 : (1 + random.nextInt(maxPrize / 10)) * 10;
            prizes.add(prize);
            total += prize;
        }
        if (total > 0) {
            server.pay(null, c.me, total, "scratchcard.prize", id);
        }
        JsonObject json = new JsonObject();
        json.add("prizes", prizes);
        c.send(201, json);
    }

    private static LocalDate today() {
        return LocalDate.now(ZoneOffset.UTC);
    }
}
