/*
 * Holds a user's notification switches, reply pricing, preference tags and an NSFW flag, which
 * Gson reads and writes under the names given in each SerializedName. The nested Pricing and
 * Notification types are each Parcelable, so Settings parcels by nesting them with writeParcelable
 * and reads them back with their own class loaders. toJson turns the object into a Gson JsonObject
 * by serializing it to text and parsing that text back. In each of the three types, the parcel
 * write order and the parcel read order must match.
 */
package com.ixberel.swag.data.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Set;

public class Settings implements Parcelable {

    /**
     * These are plain string constants. KEY_REPLY has the same value as the serialized name of
     * Pricing's reply field.
     */
    public static final String KEY_SETTINGS = "settings";
    public static final String KEY_REPLY = "reply";
    public static final String KEY_FCM_TOKEN = "fcm_registration_id";

    @Expose
    @SerializedName(value = "notifications")
    private Notification mNotification;

    @Expose
    @SerializedName(value = "pricing")
    private Pricing mPricing;

    @Expose
    @SerializedName(value = "preferences")
    private Set<String> mPreferences;

    @Expose
    @SerializedName(value = "enableNSFW")
    private boolean mEnableNsfw;

    public Notification getNotification() {
        return mNotification;
    }

    public Pricing getPricing() {
        return mPricing;
    }

    public void setNotification(Notification notification) {
        mNotification = notification;
    }

    public void setPricing(Pricing pricing) {
        mPricing = pricing;
    }

    public Set<String> getPreferences() {
        return mPreferences;
    }

    public void setPreferences(Set<String> preferences) {
        mPreferences = preferences;
    }

    public boolean isEnableNsfw() {
        return mEnableNsfw;
    }

    public void setEnableNsfw(boolean enableNsfw) {
        mEnableNsfw = enableNsfw;
    }

    /**
     * Uses a plain new Gson(), so the Expose marks filter nothing here. Every non-static,
     * non-transient field is written under its SerializedName, and null fields are dropped. For
     * example, a reply price of 5, no notification, no preferences and NSFW off give
     * {"pricing":{"reply":5},"enableNSFW":false}. The text is then parsed back, so callers get a
     * JsonObject tree rather than a string.
     */
    public JsonObject toJson() {
        Gson gson = new Gson();
        Type type = new TypeToken<Settings>(){}.getType();
        return gson.fromJson(gson.toJson(this, type), JsonObject.class);
    }

    /**
     * Parcelled as a single int, so the parcel constructor reads exactly one int back.
     */
    public static class Pricing implements Parcelable {

        @Expose
        @SerializedName(value = "reply")
        private int mReplyPrice;

        public int getReplyPrice() {
            return mReplyPrice;
        }

        public void setReplyPrice(int replyPrice) {
            mReplyPrice = replyPrice;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mReplyPrice);
        }

        public Pricing() {
        }

        protected Pricing(Parcel in) {
            mReplyPrice = in.readInt();
        }

        /**
         * Static and transient, so Gson never serializes it. Android uses it to rebuild Pricing
         * objects and Pricing arrays from a parcel.
         */
        public static final transient Parcelable.Creator<Pricing> CREATOR = new Parcelable.Creator<Pricing>() {
            @Override
            public Pricing createFromParcel(Parcel source) {
                return new Pricing(source);
            }

            @Override
            public Pricing[] newArray(int size) {
                return new Pricing[size];
            }
        };
    }

    /**
     * Holds five independent switches. A switch missing from the JSON keeps its false default.
     */
    public static class Notification implements Parcelable {

        @Expose
        @SerializedName(value = "preview")
        private boolean mPreview;

        @Expose
        @SerializedName(value = "messageReceived")
        private boolean mMessageReceived;

        @Expose
        @SerializedName(value = "replyReceived")
        private boolean mReplyReceived;

        @Expose
        @SerializedName(value = "giftReceived")
        private boolean mGiftReceived;

        @Expose
        @SerializedName(value = "newFollower")
        private boolean mNewFollower;

        public boolean isPreview() {
            return mPreview;
        }

        public boolean isMessageReceived() {
            return mMessageReceived;
        }

        public boolean isReplyReceived() {
            return mReplyReceived;
        }

        public boolean isGiftReceived() {
            return mGiftReceived;
        }

        public boolean isNewFollower() {
            return mNewFollower;
        }

        public void setPreview(boolean preview) {
            mPreview = preview;
        }

        public void setMessageReceived(boolean messageReceived) {
            mMessageReceived = messageReceived;
        }

        public void setReplyReceived(boolean replyReceived) {
            mReplyReceived = replyReceived;
        }

        public void setGiftReceived(boolean giftReceived) {
            mGiftReceived = giftReceived;
        }

        public void setNewFollower(boolean newFollower) {
            mNewFollower = newFollower;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each boolean becomes one byte, 1 or 0, in the fixed order preview, message, reply,
            // gift, follower. The parcel constructor reads them in that same order, so reordering
            // only one side would swap switches.
            dest.writeByte(this.mPreview ? (byte) 1 : (byte) 0);
            dest.writeByte(this.mMessageReceived ? (byte) 1 : (byte) 0);
            dest.writeByte(this.mReplyReceived ? (byte) 1 : (byte) 0);
            dest.writeByte(this.mGiftReceived ? (byte) 1 : (byte) 0);
            dest.writeByte(this.mNewFollower ? (byte) 1 : (byte) 0);
        }

        public Notification() {
        }

        protected Notification(Parcel in) {
            // Any nonzero byte reads back as true, so only 0 gives false.
            this.mPreview = in.readByte() != 0;
            this.mMessageReceived = in.readByte() != 0;
            this.mReplyReceived = in.readByte() != 0;
            this.mGiftReceived = in.readByte() != 0;
            this.mNewFollower = in.readByte() != 0;
        }

        public static final transient Creator<Notification> CREATOR = new Creator<Notification>() {
            @Override
            public Notification createFromParcel(Parcel source) {
                return new Notification(source);
            }

            @Override
            public Notification[] newArray(int size) {
                return new Notification[size];
            }
        };

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each nested object with its class name, and a null notification
        // or pricing comes back as null. The order here must match the parcel constructor below.
        dest.writeParcelable(this.mNotification, flags);
        dest.writeParcelable(this.mPricing, flags);
    }

    public Settings() {
    }

    protected Settings(Parcel in) {
        // Each read passes the nested class's loader so that the recorded class name can be
        // resolved to that class's CREATOR.
        this.mNotification = in.readParcelable(Notification.class.getClassLoader());
        this.mPricing = in.readParcelable(Pricing.class.getClassLoader());
    }

    /**
     * Rebuilds Settings from a parcel. Because it is static and transient, toJson leaves it out.
     */
    public static final transient Parcelable.Creator<Settings> CREATOR = new Parcelable.Creator<Settings>() {
        @Override
        public Settings createFromParcel(Parcel source) {
            return new Settings(source);
        }

        @Override
        public Settings[] newArray(int size) {
            return new Settings[size];
        }
    };
}
