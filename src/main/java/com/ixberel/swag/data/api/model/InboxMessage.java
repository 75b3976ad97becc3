/*
 * Models a message received in the inbox, on top of Message's media, favorite flag and id-based
 * equality. Gson fills the @Expose fields from API JSON, while sender details, thumbnail, original
 * URL, fetch flags, event key and dash data are set through setters. It adds pricing, unlock, read
 * and reply state, dates, an overall rating and the user's own rating. The object crosses Android
 * component boundaries as a Parcelable, so the parcel constructor must read fields in exactly the
 * order writeToParcel writes them, each after the superclass part. toEventProperties and
 * getRatingAsJson turn this state into an analytics map and a rating request body.
 */
package com.ixberel.swag.data.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.orhanobut.logger.Logger;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class InboxMessage extends Message implements Parcelable {

    public static final String KEY_RECOMMEND_THRESHOLD = "MESSAGE_RECOMMENDED_THRESHOLD";
    public static final String KEY_RATING_THRESHOLD = "rating_display_threshold";

    public static final String FIELD_CAPTION = "caption";
    public static final String FIELD_UNLOCK_PRICE = "unlockPrice";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_EXPIRE_DATE = "expiresAt";
    public static final String FIELD_IS_UNLOCKED = "isUnlocked";
    public static final String FIELD_IS_READ = "isRead";
    public static final String FIELD_POST_DATE = "postedAt";
    public static final String FIELD_REPLY_PRICE = "replyPrice";
    public static final String FIELD_IS_REPLIED = "isReplied";
    public static final String FIELD_AMOUNT = "amount";
    public static final String FIELD_RATING = "rating";
    public static final String FIELD_PRODUCT = "product";
    public static final String FIELD_INCLUDES = "includes";
    public static final String FIELD_EXCLUDES = "excludes";

    public static final String PARAM_RECEIVERS = "receivers";

    /**
     * Sentinel for "no rating". isRecommended treats a null overall rating as this value, so an
     * unrated message is not recommended while the threshold stays above -1.
     */
    public static final Integer MESSAGE_NOT_RATED = -1;
    /**
     * Not final, so changing it at runtime moves the cut-off for every instance at once. The
     * comparison in isRecommended is inclusive, so a rating of exactly 70 counts as recommended.
     */
    public static Integer MESSAGE_RECOMMEND_THRESHOLD = 70;

    @Expose
    @SerializedName(FIELD_CAPTION)
    protected Caption mCaption;

    @Expose
    @SerializedName(FIELD_UNLOCK_PRICE)
    private Integer unlockPrice;

    /**
     * Gson decodes this from the lowercase names declared on Message.Type, so "reply" becomes
     * REPLY, and an unrecognised string leaves it null.
     */
    @Expose
    @SerializedName(FIELD_TYPE)
    private Type mType;

    @Expose
    @SerializedName(FIELD_EXPIRE_DATE)
    private Date mExpireAt;

    @Expose
    @SerializedName(FIELD_IS_UNLOCKED)
    private Boolean isUnlocked;

    @Expose
    @SerializedName(FIELD_IS_READ)
    private Boolean isRead;

    @Expose
    @SerializedName(FIELD_POST_DATE)
    private Date mPostedAt;
    @Expose
    @SerializedName(FIELD_REPLY_PRICE)
    private Integer mReplyPrice;

    @Expose
    @SerializedName(FIELD_IS_REPLIED)
    private Boolean isReplied;

    @Expose
    @SerializedName("cost")
    private Cost mCost;

    /**
     * Nested description of the root message from the "root" key; see MetaData below for its three
     * string fields.
     */
    @Expose
    @SerializedName("root")
    private MetaData mRoot;

    /**
     * Overall rating read from the JSON "rating" key, separate from mRating below. It is -1 until
     * a value is set, and isRecommended also guards against it being null.
     */
    @Expose
    @SerializedName(FIELD_RATING)
    private Integer mOverallRating = MESSAGE_NOT_RATED;
    /**
     * The user's own rating, which getRatingAsJson sends. It has no serialized name, so it is
     * never filled from the "rating" key above even though the request body reuses that key.
     */
    private Integer mRating = MESSAGE_NOT_RATED;
    private User mSenderInfo;
    private String mOriginalUrl;

    private String mThumbnail;
    /**
     * Both load-state flags travel through the parcel as single bytes, 1 for true and 0 for false.
     */
    private boolean isFetching = false;
    private boolean isFetched = false;
    /**
     * Starts as a keyless EventTrack so getEvent is non-null on newly constructed messages. The
     * parcel path restores whatever was written, which may be null.
     */
    private EventTrack mEvent = new EventTrack();
    private DashMetaData mDashMetaData;

    /**
     * Mirrors writeToParcel step for step: super(in) consumes the Message and BaseMessage part
     * first, then each field is read in written order. Boxed values use readValue so null
     * survives. The enum comes back from its ordinal and the dates from epoch milliseconds, with
     * -1 meaning null in both. Adding, removing or reordering a field on one side only shifts
     * every later read.
     */
    protected InboxMessage(Parcel in) {
        super(in);
        mCaption = in.readParcelable(Caption.class.getClassLoader());
        unlockPrice = (Integer) in.readValue(Integer.class.getClassLoader());
        int tmpMType = in.readInt();
        // Ordinal lookup: a stored 1 maps to Type.values()[1], which is REPLY. Reordering the Type
        // constants would therefore change what existing parcels decode to.
        mType = tmpMType == -1 ? null : Type.values()[tmpMType];
        long tmpMExpireAt = in.readLong();
        // -1 is the null marker written by writeToParcel; any other value is milliseconds since
        // the epoch.
        mExpireAt = tmpMExpireAt == -1 ? null : new Date(tmpMExpireAt);
        isUnlocked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isRead = (Boolean) in.readValue(Boolean.class.getClassLoader());
        long tmpMPostedAt = in.readLong();
        mPostedAt = tmpMPostedAt == -1 ? null : new Date(tmpMPostedAt);
        mReplyPrice = (Integer) in.readValue(Integer.class.getClassLoader());
        isReplied = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mCost = in.readParcelable(Cost.class.getClassLoader());
        mRoot = in.readParcelable(MetaData.class.getClassLoader());
        mOverallRating = (Integer) in.readValue(Integer.class.getClassLoader());
        mRating = (Integer) in.readValue(Integer.class.getClassLoader());
        mSenderInfo = in.readParcelable(User.class.getClassLoader());
        // Two reads on one line, still in written order: the original URL first, then the
        // thumbnail.
        mOriginalUrl = in.readString();mThumbnail = in.readString();
        isFetching = in.readByte() != 0;
        isFetched = in.readByte() != 0;
        mEvent = in.readParcelable(EventTrack.class.getClassLoader());
    }

    public boolean isFetching() {
        return isFetching;
    }

    public void setFetching(boolean isFetching) {
        this.isFetching = isFetching;
    }

    public boolean isFetched() {
        return isFetched;
    }

    public void setFetched(boolean fetched) {
        isFetched = fetched;
    }

    @Override
    public String getMessageId() {
        return mMessageId;
    }
    /**
     * Writes the inherited mMessageId, which equals and hashCode depend on. Changing it on a
     * message already held in a hash-based collection leaves that message in the wrong bucket.
     */
    public void setMessageId(String mMessageId){
        this.mMessageId = mMessageId;
    }

    public Integer getUnlockPrice() {
        return unlockPrice;
    }

    public void setUnlockPrice(Integer price){ this.unlockPrice = price; }

    @Override
    public String getSender() {
        return mSender;
    }
    public void setSender(String mSender){
        this.mSender = mSender;
    }

    public Date getExpireAt() {
        return mExpireAt;
    }
    public void setExpireAt(Date mExpireAt){
        this.mExpireAt = mExpireAt;
    }

    public Boolean isReplied() {
        return isReplied;
    }
    public void setReplied(Boolean replied) {
        isReplied = replied;
    }

    public Date getPostedAt() {
        return mPostedAt;
    }
    public void setPostedAt(Date postedAt) {
        this.mPostedAt = postedAt;
    }

    public Integer getReplyPrice() {
        return mReplyPrice;
    }
    public void setReplyPrice(Integer replyPrice){
        this.mReplyPrice = replyPrice;
    }

    public Boolean isUnlocked() {
        return isUnlocked;
    }
    public void setUnlocked(Boolean unlocked) {
        isUnlocked = unlocked;
    }

    public Boolean isRead() {
        return isRead;
    }

    public void setRead(Boolean read) {
        isRead = read;
    }

    public MetaData getRoot(){
        return mRoot;
    }

    public void setRoot(MetaData mRoot) {
        this.mRoot = mRoot;
    }

    public Type getType() {
        return mType;
    }

    public void setType(Type mType){
        this.mType = mType;
    }

    public Cost getCost() {
        return mCost;
    }

    public void setCost(Cost cost){
        this.mCost = cost;
    }

    public String getOriginalUrl() {
        return mOriginalUrl;
    }
    public void setOriginalUrl(String url){
        this.mOriginalUrl = url;
    }

    public EventTrack getEvent(){
        return mEvent;
    }

    public void setEvent(EventTrack event){
        this.mEvent = event;
    }
    public Integer getOverallRating(){
        return mOverallRating;
    }

    /**
     * Substitutes -1 for a null overall rating, then compares inclusively. An overall rating of 85
     * gives true, 70 gives true, and null becomes -1 and gives false. The result is boxed but
     * never null.
     */
    public Boolean isRecommended(){
        return (mOverallRating != null ? mOverallRating : MESSAGE_NOT_RATED) >= MESSAGE_RECOMMEND_THRESHOLD;
    }

    public int getRating() {
        return mRating;
    }

    public void setRating(int rating){
        mRating = rating;
    }

    public String getThumbnail(){
        return mThumbnail;
    }

    public void setThumbnail(String thumbnail){
        mThumbnail = thumbnail;
    }

    public Caption getCaption() {
        return mCaption;
    }

    public void setCaption(Caption caption){
        this.mCaption = caption;
    }

    public User getSenderInfo() {
        return mSenderInfo;
    }
    public void setSenderInfo(User mSenderInfo){
        this.mSenderInfo = mSenderInfo;
    }

    public void setDashMetaData(DashMetaData data){
        mDashMetaData = data;
    }

    public DashMetaData getDashMetaData(){
        return mDashMetaData;
    }

    /**
     * Runs the field initialisers, so the -1 ratings and the empty EventTrack are in place. Gson
     * also uses this no-arg constructor before filling fields.
     */
    public InboxMessage() {

    }

    /**
     * Runs the implicit Message() constructor and then sets the id through setMessageId, instead
     * of calling Message(String).
     */
    public InboxMessage(String messageId) {
        setMessageId(messageId);
    }

    /**
     * Parcel reading looks up this static field on the written class. It hides Message.CREATOR, so
     * a parcel written by an InboxMessage is rebuilt through the InboxMessage constructor.
     */
    public static final Creator<InboxMessage> CREATOR = new Creator<InboxMessage>() {
        @Override
        public InboxMessage createFromParcel(Parcel in) {
            return new InboxMessage(in);
        }

        @Override
        public InboxMessage[] newArray(int size) {
            return new InboxMessage[size];
        }
    };

    /**
     * Builds a one-key body from the user's rating, not the overall one. With mRating 4 it yields
     * {"rating":4}, and an unset rating yields {"rating":-1}. The body is logged at debug level
     * before it is returned.
     */
    public JsonObject getRatingAsJson() {
        JsonObject body = new JsonObject();
        body.addProperty("rating", mRating);
        Logger.d(body.toString());
        return body;
    }

    /**
     * Flattens the message into an analytics map. Expiry, id, reply and unlock state, unlock price
     * and sender are always put and may map to null. Caption, media, url, type and amount are
     * added only when their source is non-null.
     */
    public Map<String, Object> toEventProperties() {
        Map<String, Object> properties = new HashMap<>();
        if (getCaption() != null && (getCaption().getText() != null)) {
            properties.put("caption", getCaption().getText());
        }

        properties.put("expiresAt", getExpireAt());
        properties.put("id", getMessageId());
        properties.put("isReplied", isReplied());
        properties.put("isUnlocked", isUnlocked());
        if (getMedia() != null){
            if (mMedia.getType() != null) {
                properties.put("media", getMedia().getType().toString());
            }

            if (getMedia().getUrl() != null) {
                // A media URL beginning with "http" is reported as is. Anything else, for example
                // one beginning with "file:", is replaced by mOriginalUrl, which may itself be
                // null.
                properties.put("url", getMedia().getUrl().startsWith("http")? getMedia().getUrl() : getOriginalUrl());
            }
        }
        properties.put("unlockPrice", getUnlockPrice());
        properties.put("sender", getSender());

        if (getType() != null) {
            properties.put("type", getType().toString());
        }
        if (getCost() != null) {
            // Only the amount is reported, so a Cost whose amount is null still adds the key with
            // a null value.
            properties.put("amount", getCost().getAmount());
        }
        return properties;
    }

    /**
     * Writes the superclass part first, then the fields in the exact order the parcel constructor
     * reads them. A null enum or date becomes -1, and the fetch flags become one byte each. Nested
     * objects go through writeParcelable so their own CREATOR restores them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mCaption, flags);
        dest.writeValue(unlockPrice);
        dest.writeInt(mType == null ? -1 : mType.ordinal());
        dest.writeLong(mExpireAt != null ? mExpireAt.getTime() : -1);
        dest.writeValue(isUnlocked);
        dest.writeValue(isRead);
        dest.writeLong(mPostedAt != null ? mPostedAt.getTime() : -1);
        dest.writeValue(mReplyPrice);
        dest.writeValue(isReplied);
        dest.writeParcelable(mCost, flags);
        dest.writeParcelable(mRoot, flags);
        dest.writeValue(mOverallRating);
        dest.writeValue(mRating);
        dest.writeParcelable(mSenderInfo, flags);
        dest.writeString(mOriginalUrl);
        dest.writeString(mThumbnail);
        dest.writeByte(this.isFetching ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFetched ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.mEvent, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /***************************************************************************************/
    /***************************************************************************************/
    /******************************************Event Track*********************************/
    /***************************************************************************************/
    /***************************************************************************************/
    public static class EventTrack implements Parcelable {
        /**
         * Single key string. It is the only state written to the parcel, and
         * writeString/readString keep a null key as null.
         */
        private String key;

        public EventTrack(String key) {
            this.key = key;
        }
        public EventTrack() {}

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.key);
        }

        protected EventTrack(Parcel in) {
            this.key = in.readString();
        }

        public static final Creator<EventTrack> CREATOR = new Creator<EventTrack>() {
            @Override
            public EventTrack createFromParcel(Parcel source) {
                return new EventTrack(source);
            }

            @Override
            public EventTrack[] newArray(int size) {
                return new EventTrack[size];
            }
        };
    }


    /***************************************************************************************/
    /***************************************************************************************/
    /******************************************Meta Data*********************************/
    /***************************************************************************************/
    /***************************************************************************************/
    public static class MetaData implements Parcelable{
        /**
         * Root message described by the JSON "id", "type" and "sender" keys, all kept as plain
         * strings. Its type is therefore not converted to the Type enum the way InboxMessage's own
         * type is.
         */
        @Expose
        @SerializedName("id")
        private String mMessageId;

        @Expose
        @SerializedName(FIELD_TYPE)
        private String mType;

        @Expose
        @SerializedName("sender")
        private String mSender;

        public String getMessageId() {
            return mMessageId;
        }

        public void setMessageId(String messageId) {
            mMessageId = messageId;
        }

        public String getType() {
            return mType;
        }

        public void setType(String type) {
            mType = type;
        }

        public String getSender() {
            return mSender;
        }

        public void setSender(String sender) {
            mSender = sender;
        }

        public static final Creator<MetaData> CREATOR = new Creator<MetaData>() {
            @Override
            public MetaData createFromParcel(Parcel source) {
                return new MetaData(source);
            }

            @Override
            public MetaData[] newArray(int size) {
                return new MetaData[size];
            }
        };

        public MetaData() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mMessageId);
            dest.writeString(this.mType);
            dest.writeString(this.mSender);
        }

        /**
         * Reads the three strings in the same order writeToParcel writes them: id, type, sender.
         */
        protected MetaData(Parcel in) {
            this.mMessageId = in.readString();
            this.mType = in.readString();
            this.mSender = in.readString();
        }
    }

    /***************************************************************************************/
    /***************************************************************************************/
    /******************************************Cost*********************************/
    /***************************************************************************************/
    /***************************************************************************************/
    public static class Cost implements Parcelable{
        /**
         * Amount from the JSON "amount" key. It is boxed so a missing amount stays null, and
         * writeValue/readValue carry that null through a parcel.
         */
        @Expose
        @SerializedName(FIELD_AMOUNT)
        private Integer mAmount;

        public Integer getAmount() {
            return mAmount;
        }

        public void setAmount(Integer amount){
            this.mAmount = amount;
        }

        public static final Creator<Cost> CREATOR = new Creator<Cost>() {
            @Override
            public Cost createFromParcel(Parcel source) {
                return new Cost(source);
            }

            @Override
            public Cost[] newArray(int size) {
                return new Cost[size];
            }
        };

        public Cost() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(this.mAmount);
        }

        protected Cost(Parcel in) {
            this.mAmount = (Integer) in.readValue(Integer.class.getClassLoader());
        }
    }
}
