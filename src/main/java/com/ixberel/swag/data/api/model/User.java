/*
 * Holds an account's profile, follow and account-state flags, and point and diamond balances. Gson
 * fills it from the JSON keys named in @SerializedName, and it passes between Android components
 * as a Parcelable. Static helpers build Glide requests for avatar and cover images from a user id,
 * and isCp checks the current session token against scopes listed in Firebase Remote Config.
 * Identity is the user id alone, since equals and hashCode ignore every other field. writeToParcel
 * and the Parcel constructor must list fields in the same order with matching write and read
 * calls, because a Parcel is read back by position.
 */
package com.ixberel.swag.data.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.auth0.android.jwt.JWT;
import com.bumptech.glide.load.model.GlideUrl;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orhanobut.logger.Logger;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.data.SessionManager;
import com.ixberel.swag.utils.MediaUtils;
import com.ixberel.swag.utils.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class User implements Parcelable, Serializable {
    public static final String FIELD_USER = "user";
    public static final String FIELD_USER_ID = "id";
    public static final String FIELD_USERNAME = "username";
    public static final String FIELD_AVATAR = "avatar";
    public static final String FIELD_COVER = "cover";
    public static final String FIELD_MESSAGE_PRICE = "message_price";
    public static final String FIELD_BIO = "biography";
    public static final String FIELD_GENDER = "gender";
    public static final String FIELD_POINTS = "points";
    public static final String FIELD_RAINBOW_DIAMONDS = "rainbow_diamonds";
    public static final String FIELD_PUSH_NOTIFICATION = "push_notification";
    public static final String FIELD_PUSH_INBOX_MESSAGE = "push_inbox_message";
    public static final String FIELD_PUSH_CONTENT = "push_content";
    public static final String FIELD_PUSH_REPLY_MESSAGE = "push_reply_message";
    public static final String FIELD_PUSH_FOLLOW = "push_follow";
    public static final String FIELD_PUSH_TIP = "push_tip";
    public static final String FIELD_BIRTHDATE = "birthdate";
    public static final String FIELD_PHONE_NUMBER = "phone_number";
    public static final String FIELD_IS_PRIVATE_ACCOUNT = "is_private_account";
    public static final String USERNAME_REGEX = "[a-z0-9._]{1,30}";
    public static final Pattern USERNAME_TAG_PATTERN = Pattern.compile("@" + USERNAME_REGEX);
    public static final int BIO_LENGTH = 150;

    @SerializedName("id")
    @Expose
    private String mUserId;

    @SerializedName("username")
    @Expose
    private String mUsername;

    @SerializedName("biography")
    @Expose
    private String mBio;

    @SerializedName("gender")
    @Expose
    private String mGender;

    @SerializedName("isFollowing")
    @Expose
    private Boolean isFollowing;

    @SerializedName("isFollower")
    @Expose
    private Boolean isFollower;

    @SerializedName("isBlocking")
    @Expose
    private boolean isBlocking;

    /**
     * Filled from the "vipUntil" key. It is kept as a nullable Long so that a missing value stays
     * null through the parcel by way of writeValue.
     */
    @SerializedName("vipUntil")
    @Expose
    private Long mVipUtil;

    @SerializedName("balances")
    @Expose
    private Balances mBalances;

    @SerializedName("vip")
    @Expose
    private boolean isVip;

    private boolean isRecipientSelected;

    private boolean isSpotlight = false;

    private Boolean isOnline;


    public User() {
    }

    public User(String userId) {
        setUserId(userId);
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public String getBio() {
        // Never returns null: a missing biography reads as an empty string, while the field itself
        // stays null.
        if (mBio == null) {
            return "";
        }
        return mBio;
    }

    public void setBio(String bio) {
        mBio = bio;
    }

    public String getGender() {
        return mGender;
    }

    public String getAvatar() {
        // Builds the avatar URL string for this user's own id. If the id is null, String.format
        // writes the text "null" into the path.
        return getAvatarUrl(getUserId());
    }

    public static GlideUrl getAvatar(String userId) {
        return getAvatar(userId, false);
    }

    public static GlideUrl getAvatar(String userId, boolean compress) {
        // Wraps the avatar URL in a GlideUrl that carries the headers from
        // MediaUtils.getRequestHeaders, so Glide both requests and caches by this URL. The
        // compress flag goes straight to that header builder.
        return new GlideUrl(getAvatarUrl(userId),
                MediaUtils.getRequestHeaders(compress).build());
    }

    private static String getAvatarUrl(String userId) {
        // Joins the host from ApiHelper.host, "/", "users", the id and "avatar.jpg". For id "42"
        // this yields host + "/users/42/avatar.jpg".
        return String.format("%s%s%s/%s/avatar.jpg", com.ixberel.swag.data.api.ApiHelper.host("https://api.v2.example"), "/", "users", userId);
    }

    public static GlideUrl getCover(String userId) {
        return getCover(userId, false);
    }

    public static GlideUrl getCover(String userId, boolean compress) {
        // Uses the same layout as the avatar path but ends in cover.jpg, so id "42" gives host +
        // "/users/42/cover.jpg". The URL is also logged at debug level.
        String url = String.format("%s%s%s/%s/cover.jpg", com.ixberel.swag.data.api.ApiHelper.host("https://api.v2.example"), "/", "users", userId);
        Logger.d(url);

        return new GlideUrl(url, MediaUtils.getRequestHeaders(compress).build());
    }

    /**
     * Static and tied to no User instance. It reads the current session token from SessionManager
     * and splits the Remote Config value JWT_SCOPE_STATS into scope names with StringUtils.split.
     * It then returns whatever SessionManager.hasScopes decides for that token and those scopes.
     */
    public static boolean isCp() {
        String token = SessionManager.getInstance(GlobalContext.getInstance()).getToken();
        String[] scope = StringUtils.split(FirebaseRemoteConfig.getInstance().getString("JWT_SCOPE_STATS"));
        return SessionManager.hasScopes(token, scope);
    }

    public void setBalances(Balances balances) {
        mBalances = balances;
    }

    public Balances getBalances() {
        return mBalances;
    }

    public Boolean isFollowing() {
        // When the JSON had no "isFollowing", the null is replaced by false and stored on the
        // first call. Later reads and parceling then see false rather than null.
        if (isFollowing == null) {
            isFollowing = false;
        }
        return isFollowing;
    }

    public void setFollowing(Boolean following) {
        isFollowing = following;
    }

    public boolean isRecipientSelected() {
        return isRecipientSelected;
    }

    public void setRecipientSelected(boolean recipientSelected) {
        isRecipientSelected = recipientSelected;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    /**
     * Unlike isFollowing, this returns the raw Boolean, which stays null until setOnline is
     * called.
     */
    public Boolean getOnline() {
        return isOnline;
    }

    public void setOnline(Boolean online) {
        isOnline = online;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        User user = (User) o;
        // Two users are equal when their ids are equal or both null. Username, flags and balances
        // play no part, so a stale copy equals a fresh one with the same id.
        return mUserId != null ? mUserId.equals(user.mUserId) : user.mUserId == null;

    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: it hashes only the id and returns 0 for a null id.
        return mUserId != null ? mUserId.hashCode() : 0;
    }

    public Map<String, Object> toUserProperties() {
        // Returns a new mutable map keyed "id" and "username". The values are null when those
        // fields are unset, which HashMap accepts.
        Map<String, Object> userProperties = new HashMap<>();
        userProperties.put(FIELD_USER_ID, mUserId);
        userProperties.put(FIELD_USERNAME, mUsername);

        return userProperties;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nullable Boolean, Integer and Long fields go through writeValue, which records both the
        // type and a null. Primitive booleans go as a single byte, 1 or 0. A new field must be
        // added here and in User(Parcel) at the same position.
        dest.writeString(this.mUserId);
        dest.writeString(this.mUsername);
        dest.writeString(this.mBio);
        dest.writeString(this.mGender);
        dest.writeValue(this.isFollowing);
        dest.writeValue(this.isFollower);
        dest.writeByte(this.isBlocking ? (byte) 1 : (byte) 0);
        dest.writeValue(this.mVipUtil);
        // Balances is written as a nested Parcelable and read back through its own CREATOR, using
        // the class loader of Balances.
        dest.writeParcelable(this.mBalances, flags);
        dest.writeByte(this.isVip ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRecipientSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSpotlight ? (byte) 1 : (byte) 0);
        dest.writeValue(this.messagePrice);
        dest.writeString(this.pushNotification);
        dest.writeString(this.pushInboxMessage);
        dest.writeString(this.pushContent);
        dest.writeString(this.pushReplyMessage);
        dest.writeString(this.pushTip);
        dest.writeString(this.pushFollow);
        dest.writeString(this.pushPayment);
        dest.writeValue(this.isPrivateAccount);
        dest.writeValue(this.isEditorChoice);
        dest.writeValue(this.isVerified);
        dest.writeValue(this.isAdmin);
        dest.writeValue(this.isPartner);
        dest.writeValue(this.freezeUntil);
        dest.writeValue(this.needChangeUsername);
    }

    protected User(Parcel in) {
        // Reads fields in exactly the order writeToParcel wrote them, so any mismatch shifts every
        // later read. Each cast relies on the matching writeValue having stored a Boolean, Long or
        // Integer, or a null.
        this.mUserId = in.readString();
        this.mUsername = in.readString();
        this.mBio = in.readString();
        this.mGender = in.readString();
        this.isFollowing = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isFollower = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isBlocking = in.readByte() != 0;
        this.mVipUtil = (Long) in.readValue(Long.class.getClassLoader());
        this.mBalances = in.readParcelable(Balances.class.getClassLoader());
        this.isVip = in.readByte() != 0;
        this.isRecipientSelected = in.readByte() != 0;
        this.isSpotlight = in.readByte() != 0;
        this.messagePrice = (Integer)in.readValue(Integer.class.getClassLoader());
        this.pushNotification = in.readString();
        this.pushInboxMessage = in.readString();
        this.pushContent = in.readString();
        this.pushReplyMessage = in.readString();
        this.pushTip = in.readString();
        this.pushFollow = in.readString();
        this.pushPayment = in.readString();
        this.isPrivateAccount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isEditorChoice = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isVerified = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isAdmin = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isPartner = (Integer) in.readValue(Integer.class.getClassLoader());
        this.freezeUntil = (Integer) in.readValue(Integer.class.getClassLoader());
        this.needChangeUsername = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Integer fields from here on are nullable, so an absent key stays null instead of becoming 0.
     */
    @SerializedName("message_price")
    @Expose
    private Integer messagePrice;

    /**
     * The push_* settings below are kept as the raw strings received.
     */
    @SerializedName("push_notification")
    @Expose
    private String pushNotification;

    @SerializedName("push_inbox_message")
    @Expose
    private String pushInboxMessage;

    @SerializedName("push_content")
    @Expose
    private String pushContent;

    @SerializedName("push_reply_message")
    @Expose
    private String pushReplyMessage;

    @SerializedName("push_tip")
    @Expose
    private String pushTip;

    @SerializedName("push_follow")
    @Expose
    private String pushFollow;

    @SerializedName("push_payment")
    @Expose
    private String pushPayment;

    @SerializedName("is_private_account")
    @Expose
    private Integer isPrivateAccount;

    @SerializedName("is_editor_choice")
    @Expose
    private Integer isEditorChoice;

    @SerializedName("is_verified")
    @Expose
    private Integer isVerified;

    @SerializedName("is_admin")
    @Expose
    private Integer isAdmin;

    @SerializedName("is_partner")
    @Expose
    private Integer isPartner;

    @SerializedName("freeze_until")
    @Expose
    private Integer freezeUntil;

    @SerializedName("need_change_username")
    @Expose
    private Integer needChangeUsername;

    /**
     * Holds the point and rainbow-diamond counts from the "balances" JSON object. Both Integers
     * stay null when absent, and writeValue keeps that null through a parcel.
     */
    public static class Balances implements Parcelable, Serializable {

        @SerializedName("points")
        @Expose
        private Integer mPoints;

        @SerializedName("rainbow_diamonds")
        @Expose
        private Integer mRainbowDiamonds;

        public Integer getPoints() {
            return mPoints;
        }

        public void setPoints(Integer points) {
            mPoints = points;
        }

        public Integer getRainbowDiamonds() {
            return mRainbowDiamonds;
        }

        public void setRainbowDiamonds(Integer rainbowDiamonds) {
            mRainbowDiamonds = rainbowDiamonds;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order must match Balances(Parcel): points first, then rainbow diamonds.
            dest.writeValue(this.mPoints);
            dest.writeValue(this.mRainbowDiamonds);
        }

        public Balances() {
        }

        protected Balances(Parcel in) {
            this.mPoints = (Integer) in.readValue(Integer.class.getClassLoader());
            this.mRainbowDiamonds = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        public static final Parcelable.Creator<Balances> CREATOR = new Parcelable.Creator<Balances>() {
            @Override
            public Balances createFromParcel(Parcel source) {
                return new Balances(source);
            }

            @Override
            public Balances[] newArray(int size) {
                return new Balances[size];
            }
        };
    }
}
