// Stand-in for the app's backend: one user as the server keeps it. profile holds the fields GET /me answers (names
// as in the app's User model), settings what GET /me/settings answers; scopes go into the user's tokens. Tests may
// change any of these through BackendServer.user(id).
package com.ixberel.swag.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Account {
    public final String id;
    public final JsonObject profile = new JsonObject();
    public final JsonObject settings = new JsonObject();
    public final Set<String> scopes = new LinkedHashSet<>();
    public final Set<String> following = new LinkedHashSet<>();
    /** In the buy-diamonds tutorial: the flight check asks for it until the user leaves it. */
    public boolean buyDiamondsTutorial;
    /** Ids of the users this one blocks: they drop out of its lists, and it out of theirs. */
    public final Set<String> blocking = new LinkedHashSet<>();
    /** Badge names (GET /users/{id}/badges); an explore category lists the users with its name. */
    public final List<String> badges = new ArrayList<>();
    /** Epoch seconds of the user's last request; 0 when never seen. */
    public long lastSeen;
    /** The ids of the message packs the user bought. */
    public final Set<String> packs = new LinkedHashSet<>();
    /** Backpack items beside the points, by name (e.g. "messaging_diamonds"), with their counts. */
    public final Map<String, Integer> backpack = new LinkedHashMap<>();
    /** Uploaded profile images ("avatar", "cover"): content type and bytes. */
    public final Map<String, Map.Entry<String, byte[]>> images = new HashMap<>();

    Account(String id) {
        this.id = id;
        profile.addProperty("id", id);
        profile.addProperty("biography", "");
        JsonObject balances = new JsonObject();
        balances.addProperty("points", 0);
        balances.addProperty("rainbow_diamonds", 0);
        profile.add("balances", balances);
        profile.addProperty("vip", false);
        profile.addProperty("message_price", 0);

        JsonObject notifications = new JsonObject();
        for (String name : new String[] {"preview", "messageReceived", "replyReceived", "giftReceived", "newFollower"}) {
            notifications.addProperty(name, true);
        }
        settings.add("notifications", notifications);
        JsonObject pricing = new JsonObject();
        pricing.addProperty("reply", 0);
        settings.add("pricing", pricing);
        settings.add("preferences", new JsonArray());
        settings.addProperty("enableNSFW", false);
    }

    /** The user's points ("diamonds"), balances.points of the profile. */
    public int points() {
        return profile.getAsJsonObject("balances").get("points").getAsInt();
    }

    /** Adds to (or, with a negative amount, takes from) the user's points. */
    public void addPoints(int amount) {
        profile.getAsJsonObject("balances").addProperty("points", points() + amount);
    }

    public String username() {
        return text("username");
    }

    /**
     * The birth date in epoch seconds, or null when the user has not given one.
     */
    public Long birthdate() {
        String value = text("birthdate");
        return value == null ? null : Long.valueOf(value);
    }

    private String text(String name) {
        JsonElement value = profile.get(name);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? null : value.getAsString();
    }

    /**
     * The user as the viewer sees it: all of it for the user itself, else without the private fields and with the
     * relation flags.
     */
    JsonObject view(Account viewer) {
        JsonObject copy = profile.deepCopy();
        if (viewer != this) {
            copy.remove("phone_number");
            copy.remove("birthdate");
            copy.addProperty("isFollowing", viewer.following.contains(id));
            copy.addProperty("isFollower", following.contains(viewer.id));
            copy.addProperty("isBlocking", viewer.blocking.contains(id));
        }
        return copy;
    }
}
