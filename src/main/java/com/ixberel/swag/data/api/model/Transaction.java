/*
 * Models one points transaction: who acted, who was the target, when, what kind, and how many
 * points. Actor and target are each wrapped one level deep, as in {"actor":{"user":{...}}}. The
 * nested User wrapper shadows the model User, so the inner field spells out the full class name.
 * The type stays a raw string, and the Type enum lists known values to compare it with.
 */
package com.ixberel.swag.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Transaction {

    @Expose
    @SerializedName(value = "actor")
    private User mActor;

    @Expose
    @SerializedName(value = "id")
    private String mId;

    @Expose
    @SerializedName(value = "timestamp")
    private String mTimestamp;

    /**
     * Compare this value with a Type constant's toString; for example, Type.SENT_GIFT.toString()
     * gives "points.sent.gift".
     */
    @Expose
    @SerializedName(value = "type")
    private String mType;

    @Expose
    @SerializedName(value = "context")
    private Context mContext;

    @Expose
    @SerializedName(value = "target")
    private User mTarget;

    public User getActor() {
        return mActor;
    }

    public void setActor(User actor) {
        mActor = actor;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(String timestamp) {
        mTimestamp = timestamp;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public User getTarget() {
        return mTarget;
    }

    public void setTarget(User target) {
        mTarget = target;
    }

    /**
     * Holds the points amount, which is 0 when the JSON has no points key.
     */
    public static class Context {

        @Expose
        @SerializedName(value = "points")
        private int mPoints;

        public int getPoints() {
            return mPoints;
        }

        public void setPoints(int points) {
            this.mPoints = points;
        }
    }

    public static class User {

        @Expose
        @SerializedName(value = "user")
        private com.ixberel.swag.data.api.model.User mUser;

        public com.ixberel.swag.data.api.model.User getUser() {
            return mUser;
        }

        public void setUser(com.ixberel.swag.data.api.model.User user) {
            mUser = user;
        }
    }

    /**
     * Enum.valueOf matches constant names such as SENT_GIFT, not these strings, so mapping a wire
     * value back means comparing it with each constant's toString. RECEIVED is "points.received",
     * a prefix of every other received value, so a prefix check against it also matches
     * RECEIVED_GIFT and the rest.
     */
    public enum Type {
        SENT_UNLOCK("points.sent.unlock"),
        SENT_REPLY("points.sent.reply"),
        SENT_GIFT("points.sent.gift"),
        SENT_CHAT("points.sent.chat"),
        RECEIVED_UNLOCK("points.received.unlock"),
        RECEIVED_REPLY("points.received.reply"),
        RECEIVED_GIFT("points.received.gift"),
        RECEIVED_CHAT("points.received.chat"),
        RECEIVED_PURCHASE("points.received.purchase"),
        SENT("sent"),
        RECEIVED("points.received"),
        SENT_PURCHASE("points.sent.purchase"),
        RATING_INCENTIVE("rating_incentive"),
        GAME_PAYMENT("game.payment");

        private final String mType;

        Type(String typeString) {
            mType = typeString;
        }

        @Override
        public final String toString() {
            return mType;
        }
    }

}
