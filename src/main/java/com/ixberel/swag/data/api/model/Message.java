/*
 * Extends BaseMessage with Gson-mapped media and a local favorite flag, and declares enums that
 * map API strings for media MIME types and message kinds. Media and Caption are nested Parcelables
 * carried inside a message's parcel, and each writes and reads its fields in matching order.
 * Equality and hashing use only the message id and require the same concrete class. Two static
 * helpers build an authenticated Glide thumbnail request and a DASH manifest URL from a message
 * id.
 */
package com.ixberel.swag.data.api.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixberel.swag.data.SessionManager;
import com.ixberel.swag.utils.HttpUtils;

import java.util.Locale;

public class Message extends BaseMessage implements Parcelable {

    public static final Integer UPVOTE = 100;
    public static final Integer DOWNVOTE = 0;
    public static final Integer NORMALVOTE = -1;

    protected static final String MEDIA_TYPE_JPG = "image/jpeg";
    protected static final String MEDIA_TYPE_PNG = "image/png";
    protected static final String MEDIA_TYPE_MP4 = "video/mp4";

    public static final String FIELD_MEDIA = "media";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_CAPTION = "caption";
    public static final String FIELD_TEXT = "text";
    public static final String FIELD_URL = "url";
    public static final String FIELD_X = "x";
    public static final String FIELD_Y = "y";

    protected Boolean isFavorite = false;

    @Expose
    @SerializedName(value = "media")
    protected Media mMedia;

    // media type
    public enum MediaType {

        @SerializedName(value = "image/jpeg")
        JPG(MEDIA_TYPE_JPG),
        @SerializedName(value = "image/png")
        PNG(MEDIA_TYPE_PNG),
        @SerializedName(value = "video/mp4")
        MP4(MEDIA_TYPE_MP4);

        private final String type;

        MediaType(String type) {
            this.type = type;
        }

        @Override
        public final String toString() {
            return this.type;
        }
    }

    private static final String TYPE_INBOX_MESSAGE = "message";
    private static final String TYPE_REPLY = "reply";
    private static final String TYPE_SYSTEM = "system";

    private static final String TYPE_CHAT = "chat";
    private static final String TYPE_GIFT = "gift";

    /**
     * Message kinds as named by the API. Gson matches the lowercase strings above, and toString
     * gives them back, e.g. GIFT prints "gift". InboxMessage parcels this enum by ordinal, so the
     * constant order matters.
     */
    public enum Type {

        @SerializedName(value = TYPE_INBOX_MESSAGE)
        MESSAGE(TYPE_INBOX_MESSAGE),
        @SerializedName(value = TYPE_REPLY)
        REPLY(TYPE_REPLY),
        @SerializedName(value = TYPE_SYSTEM)
        SYSTEM(TYPE_SYSTEM),

        @SerializedName(value = TYPE_CHAT)
        CHAT(TYPE_CHAT),
        @SerializedName(value = TYPE_GIFT)
        GIFT(TYPE_GIFT);

        private final String mType;

        Type(String type) {
            this.mType = type;
        }

        @Override
        public final String toString() {
            return this.mType;
        }
    }

    // message case
    public enum Source {
        INBOX("inbox"),
        SEE_MY_POST("see_my_post"),
        STATS_TOP_POSTS("stats_top_posts"),
        NOTIFICATION("notification"),
        CHAT("chat"),
        ARCHIVE("archive"),
        FAVORITE("favorite"),
        OUTBOX("outbox"),
        USER_POSTS("user_posts"),
        FEED("feed"),
        FEATURED_COLLECTION_PREVIEW("featured_collection_preview"),
        FEATURED_COLLECTION("featured_collection");

        private final String mName;

        Source(String name) {
            this.mName = name;
        }

        @Override
        public final String toString() {
            return this.mName;
        }
    }

    /**
     * Reads BaseMessage's part through super(in), then media and favorite in the order
     * writeToParcel writes them. Subclass parcel constructors call this first so their own fields
     * follow.
     */
    protected Message(Parcel in) {
        super(in);
        mMedia = in.readParcelable(Media.class.getClassLoader());
        isFavorite = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public Message() { }

    public Message(String messageId){ super(messageId); }

    @Override
    public String getMessageId() {
        return mMessageId;
    }

    @Override
    public String getSender() {
        return mSender;
    }

    public Boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(Boolean isFavorite){
        this.isFavorite = isFavorite;
    }

    public Media getMedia() {
        return mMedia;
    }

    public void setMedia(Media mMedia){
        this.mMedia = mMedia;
    }

    /**
     * True only when the media type is MP4; JPG, PNG or an unset type all give false. It reads
     * mMedia directly, so it requires a message whose media is set.
     */
    public boolean isVideo(){
        return mMedia.getType() != null && mMedia.getType() == MediaType.MP4;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass part first, then media and favorite, matching the parcel constructor.
        // InboxMessage appends its own fields after this.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mMedia, flags);
        dest.writeValue(isFavorite);
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    /***************************************************************************************/
    /***************************************************************************************/
    /******************************************Media*********************************/
    /***************************************************************************************/
    /***************************************************************************************/
    public static class Media implements Parcelable {
        @Expose
        @SerializedName(value = Message.FIELD_TYPE)
        private MediaType mType;

        @Expose
        @SerializedName(value = Message.FIELD_URL)
        private String mUrl;

        /**
         * Raw "dash" string from the API, readable through getDash; it has no setter.
         */
        @Expose
        @SerializedName(value = "dash")
        private String dash;

        private Boolean isHd;

        public MediaType getType() {
            return mType;
        }

        public void setType(MediaType type) {
            this.mType = type;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            this.mUrl = url;
        }

        public Boolean isHd() {
            return isHd;
        }

        public void setHd(Boolean isHd) {
            this.isHd = isHd;
        }

        public String getDash(){
            return this.dash;
        }

        public static final Creator<Media> CREATOR = new Creator<Media>() {
            @Override
            public Media createFromParcel(Parcel in) {
                return new Media(in);
            }

            @Override
            public Media[] newArray(int size) {
                return new Media[size];
            }
        };

        public Media() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Stored by ordinal with -1 for null: JPG is 0, PNG 1, MP4 2. Reordering the constants
            // changes how existing parcels decode.
            dest.writeInt(this.mType == null ? -1 : this.mType.ordinal());
            dest.writeString(this.mUrl);
            dest.writeString(this.dash);
            dest.writeValue(this.isHd);
        }


        protected Media(Parcel in) {
            int tmpType = in.readInt();
            this.mType = tmpType == -1 ? null : MediaType.values()[tmpType];
            this.mUrl = in.readString();
            this.dash = in.readString();
            this.isHd = (Boolean) in.readValue(Boolean.class.getClassLoader());
        }
    }
    
	/***************************************************************************************/
    /***************************************************************************************/
    /******************************************Caption*******************************/
    /***************************************************************************************/
    /***************************************************************************************/
    public static class Caption implements Parcelable {
        /**
         * Caption text plus x and y position from the JSON "text", "x" and "y" keys. The
         * coordinates are boxed, so missing values stay null, and writeValue keeps them null
         * through a parcel.
         */
        @Expose
        @SerializedName(value = Message.FIELD_TEXT)
        private String mText;

        @Expose
        @SerializedName(value = Message.FIELD_X)
        private Integer mX;

        @Expose
        @SerializedName(value = Message.FIELD_Y)
        private Integer mY;

        public String getText() {
            return mText;
        }

        public void setText(String text) {
            this.mText = text;
        }

        public Integer getX() {
            return mX;
        }

        public void setX(Integer x) {
            this.mX = x;
        }

        public Integer getY() {
            return mY;
        }

        public void setY(Integer y) {
            this.mY = y;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mText);
            dest.writeValue(this.mX);
            dest.writeValue(this.mY);
        }

        public Caption() {
        }

        public Caption(String text) {
            mText = text;
        }

        protected Caption(Parcel in) {
            this.mText = in.readString();
            this.mX = (Integer) in.readValue(Integer.class.getClassLoader());
            this.mY = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        public static final Creator<Caption> CREATOR = new Creator<Caption>() {
            @Override
            public Caption createFromParcel(Parcel source) {
                return new Caption(source);
            }

            @Override
            public Caption[] newArray(int size) {
                return new Caption[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Builds a Glide request whose headers carry the session's bearer token, read at call time,
     * and the app's user agent. The URL follows host +
     * "/messages/{id}/media/thumbnail.{w}x{h}.jpg", so id "abc" at 120 by 80 gives
     * .../messages/abc/media/thumbnail.120x80.jpg. Locale.ROOT keeps the digits ASCII whatever the
     * device locale.
     */
    public static GlideUrl getThumbnail(Context context, String messageId, int width, int height) {
        String apiToken = SessionManager.getInstance(context).getToken();

        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        builder.addHeader("Authorization", "Bearer " + apiToken);
        builder.addHeader("User-Agent", HttpUtils.buildUserAgent(context));

        String url = String.format(Locale.ROOT, "%s%s%s/%s/media/thumbnail.%dx%d.jpg", com.ixberel.swag.data.api.ApiHelper.host("https://api.v2.service.example"), "/", "messages", messageId, width, height);
        return new GlideUrl(url, builder.build());
    }

    /**
     * Appends ".mpd" to the message id under the host returned by ApiHelper.host, so id "abc"
     * gives {host}/abc.mpd.
     */
    public static String getDashManifestUrl(String messageId){
        return String.format("%s/%s.mpd", com.ixberel.swag.data.api.ApiHelper.host("https://asia.messages.service.example"), messageId);
    }

    /**
     * Compares only mMessageId and requires the same runtime class. An InboxMessage and a Message
     * with the same id are therefore not equal, while two messages of one class with null ids are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Message message = (Message) o;

        return mMessageId != null ? mMessageId.equals(message.mMessageId) : message.mMessageId == null;

    }

    /**
     * Consistent with equals: it uses only the id and returns 0 for a null id.
     */
    @Override
    public int hashCode() {
        return mMessageId != null ? mMessageId.hashCode() : 0;

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
