/*
 * Holds an outgoing message while it is composed and sent, and carries it between Android
 * components as a Parcelable. Prices, caption, media, audience lists, local media files, send
 * status and reply data live in mutable fields set by the caller. The caller then turns the
 * message into a request body with toJson, into analytics properties with toEventProperties, or
 * into a ChatMessage with generateChatMessage. The message type chosen at construction selects
 * which fields toJson and toEventProperties include. The Parcel constructor and writeToParcel must
 * stay in step, field for field.
 */
package com.ixberel.swag.data.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixberel.swag.utils.DateFormatUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class NewMessage extends BaseMessage {
    public static final String KEY_NEW_MESSAGE = "newMessage";

    @SerializedName("unlockPrice")
    @Expose
    private int mUnlockPrice = 0;
    /**
     * Gson maps this field to the "amount" key, but toJson never reads it; the REPLY branch of
     * toJson fills "amount" from mUnlockPrice instead.
     */
    @SerializedName("amount")
    @Expose
    private int mTip = 0;
    @SerializedName("caption")
    @Expose
    private Message.Caption mCaption;
    @SerializedName("media")
    @Expose
    private Message.Media mMedia;
    /**
     * Empty by default rather than null, so toJson can call isEmpty without a null check unless a
     * caller passes null to the setter.
     */
    @SerializedName("includes")
    @Expose
    private List<String> mIncludeList = new ArrayList<>();
    @SerializedName("excludes")
    @Expose
    private List<String> mExcludeList = new ArrayList<>();
    /**
     * Carries no Gson annotations, yet toJson and toEventProperties both branch on it, so it must
     * be non-null before either is called.
     */
    private Message.Type mMessageType;
    /**
     * Final, so only the two constructors set it; the Parcel constructor restores it from the
     * parcel.
     */
    private final InboxMessage.EventTrack mEvent;
    private String mMessageId;
    @SerializedName("product")
    @Expose
    private String mProductId;
    private String mRepliedMessageId = "";
    private int mReplyPrice = 0;
    /**
     * Starts as SENDING for every newly built message and is parcelled by ordinal.
     */
    private SendStatus mStatus = SendStatus.SENDING;
    /**
     * Stamped with the wall-clock time when the object is created; setPostAt overrides it, and the
     * parcel keeps it.
     */
    private long mPostAt = System.currentTimeMillis();

    private String mReceiverId;
    private String mReceiverName;
    private String mFrom;

    private String mCoupon;
    private File mMediaFile;
    private File mMediaThumbnailFile;
    private String mMediaFileCdn;

    /**
     * Reads values in exactly the order writeToParcel writes them. A field added to one method
     * must go in the same position in the other, or every later read gets another field's bytes.
     */
    protected NewMessage(Parcel in) {
        mUnlockPrice = in.readInt();
        mTip = in.readInt();
        mCaption = in.readParcelable(Message.Caption.class.getClassLoader());
        mIncludeList = in.createStringArrayList();
        mExcludeList = in.createStringArrayList();
        mMedia = in.readParcelable(Message.Media.class.getClassLoader());
        mMessageId = in.readString();
        mRepliedMessageId = in.readString();
        int tmpMType = in.readInt();
        // -1 stands for null; any other value indexes values(), so reordering Message.Type
        // constants changes how existing parcels decode.
        mMessageType = tmpMType == -1 ? null : Message.Type.values()[tmpMType];
        mMediaFile = (File) in.readSerializable();
        mMediaThumbnailFile = (File) in.readSerializable();
        mMediaFileCdn = in.readString();
        mReplyPrice = in.readInt();
        int tmpMStat = in.readInt();
        mStatus = tmpMStat == -1 ? null : SendStatus.values()[tmpMStat];
        mEvent = in.readParcelable(InboxMessage.EventTrack.class.getClassLoader());
        mPostAt = in.readLong();
        mCoupon = in.readString();
        mReceiverName = in.readString();
        mReceiverId = in.readString();
        mFrom = in.readString();
        mProductId = in.readString();
    }

    /**
     * Leaves the prices at 0, the lists empty and the status SENDING, so callers fill the rest
     * through setters.
     */
    public NewMessage(Message.Type type, InboxMessage.EventTrack event) {
        mMessageType = type;
        mEvent = event;
    }

    public static final Parcelable.Creator<NewMessage> CREATOR = new Parcelable.Creator<NewMessage>() {
        @Override
        public NewMessage createFromParcel(Parcel in) {
            return new NewMessage(in);
        }

        @Override
        public NewMessage[] newArray(int size) {
            return new NewMessage[size];
        }
    };

    public Message.Type getMessageType() {
        return mMessageType;
    }
    public void setMessageType(Message.Type type){
        mMessageType = type;
    }
    public List<String> getIncludeList() {
        return mIncludeList;
    }
    public void setIncludeList(List<String> ids){
        mIncludeList = ids;
    }
    public File getMediaFile() {
        return mMediaFile;
    }
    public void setMediaFile(File mediaFile) {
        this.mMediaFile = mediaFile;
    }
    public File getMediaThumbnailFile() {
        return mMediaThumbnailFile;
    }
    public void setMediaThumbnailFile(File mediaThumbnailFile) {
        this.mMediaThumbnailFile = mediaThumbnailFile;
    }
    public Message.Caption getCaption() {
        return mCaption;
    }
    public void setCaption(Message.Caption caption){
        mCaption = caption;
    }
    public List<String> getExcludeList() {
        return mExcludeList;
    }
    public void setExcludeList(List<String> ids){
        this.mExcludeList = ids;
    }
    public int getTip() {
        return mTip;
    }
    public void setTip(int tip){
        mTip = tip;
    }
    public int getUnlockPrice() { return mUnlockPrice; }
    public void setUnlockPrice(int usdCents){
        this.mUnlockPrice = usdCents;
    }
    public Message.Media getMedia() {
        return mMedia;
    }
    public void setMedia(Message.Media media){
        this.mMedia = media;
    }
    public String getRepliedMessageId() {
        return mRepliedMessageId;
    }
    public void setRepliedMessageId(String messageId) {
        this.mRepliedMessageId = messageId;
    }
    public String getMediaFileCdn() {
        return mMediaFileCdn;
    }
    public void setMediaFileCdn(String url) {
        this.mMediaFileCdn = url;
    }
    public SendStatus getStatus() {
        return mStatus;
    }
    public void setStatus(SendStatus status) {
        this.mStatus = status;
    }
    public int getReplyPrice() {
        return mReplyPrice;
    }
    public void setReplyPrice(int usdCents) {
        mReplyPrice = usdCents;
    }
    public InboxMessage.EventTrack getEvent(){
        return mEvent;
    }
    @Override
    public String getMessageId(){
        return mMessageId;
    }
    public void setMessageId(String id){
        mMessageId = id;
    }
    public long getPostAt(){
        return mPostAt;
    }
    public void setPostAt(long time){
        mPostAt = time;
    }
    public String getCoupon(){
        return mCoupon;
    }
    public void setCoupon(String coupon){
        mCoupon = coupon;
    }
    public String getProductId(){
        return mProductId;
    }
    public void setProductId(String productId){
        mProductId = productId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        // Equality rests on the message id alone. Two unsent messages whose ids are still null
        // compare equal and both hash to 0, so a HashSet keeps only one of them.
        NewMessage message = (NewMessage) o;

        return mMessageId != null ? mMessageId.equals(message.mMessageId) : message.mMessageId == null;

    }

    @Override
    public int hashCode() {
        return mMessageId != null ? mMessageId.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mUnlockPrice);
        dest.writeInt(mTip);
        dest.writeParcelable(mCaption, flags);
        dest.writeStringList(mIncludeList);
        dest.writeStringList(mExcludeList);
        dest.writeParcelable(mMedia, flags);
        dest.writeString(mMessageId);
        dest.writeString(mRepliedMessageId);
        // Stores the ordinal, or -1 for null, to match the decoding in the Parcel constructor.
        dest.writeInt(mMessageType == null ? -1 : mMessageType.ordinal());
        dest.writeSerializable(mMediaFile);
        dest.writeSerializable(mMediaThumbnailFile);
        dest.writeString(mMediaFileCdn);
        dest.writeInt(mReplyPrice);
        // Encoded the same way as the type, ordinal or -1, and read back at the matching position.
        dest.writeInt(mStatus == null ? -1 : mStatus.ordinal());
        dest.writeParcelable(mEvent, flags);
        dest.writeLong(mPostAt);
        dest.writeString(mCoupon);
        dest.writeString(mReceiverName);
        dest.writeString(mReceiverId);
        dest.writeString(mFrom);
        dest.writeString(mProductId);
    }

    /**
     * Parcels carry the ordinal, so inserting a constant before existing ones would shift the
     * meaning of parcelled statuses.
     */
    public enum SendStatus {
        CREATED, SENDING, SENT, CANCEL, ERROR, RETRY, DELIVERED
    }

    /**
     * Builds the request body key by key instead of serializing the whole object. Caption and
     * media are added only when set, and the message type adds its own pricing and audience keys.
     */
    public JsonObject toJson(){
        JsonObject object = new JsonObject();
        Gson gson = new Gson();
        if(getCaption() != null){
            object.add("caption", gson.toJsonTree(getCaption()));
        }
        if(getMedia() !=  null){
            object.add("media", gson.toJsonTree(getMedia()));
        }

        // Switching on a null type throws NullPointerException. A type other than these three gets
        // only caption and media.
        switch(mMessageType){
            case MESSAGE:
                object.addProperty("unlockPrice", getUnlockPrice());
                // Empty lists are left out. A MESSAGE with unlock price 100, includes ["u1"] and
                // no excludes gives {"unlockPrice":100,"includes":["u1"]}, plus caption or media
                // if set.
                if(!getIncludeList().isEmpty()){
                    object.add("includes", gson.toJsonTree(getIncludeList()));
                }
                if(!getExcludeList().isEmpty()){
                    object.add("excludes", gson.toJsonTree(getExcludeList()));
                }
                break;
            case CHAT:
                object.addProperty("unlockPrice", getUnlockPrice());
                break;
            case REPLY:
                // Replies send the unlock price under the "amount" key, not "unlockPrice".
                object.addProperty("amount", getUnlockPrice());
                break;
        }
        Logger.d(object.toString());
        return object;
    }

    /**
     * Collects analytics properties for the message. A RuntimeException partway through is printed
     * and swallowed, so the caller may get a partly filled map instead of an error.
     */
    public Map<String, Object> toEventProperties(){
        Map<String, Object> props = new HashMap<>();
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        try {
            if(getCaption() != null && getCaption().getText()!=null){
                props.put("text", getCaption().getText());
            }
            // The date is the current moment in the default time zone at call time, not mPostAt.
            props.put("date", DateFormatUtil.RelativeTimeFormatter.getIsoDateFormat().format(calendar.getTime()));
            if(getMedia() != null) {
                props.put("url", getMedia().getUrl());
            }
            // A null type throws here; the catch below then returns the map with only text, date
            // and url filled.
            if(mMessageType.equals(Message.Type.MESSAGE)){
                // The include list is stored as its toString text, not as a list.
                props.put("followers", getIncludeList().toString());
                props.put("unlockprice", getUnlockPrice());
            }else if(mMessageType.equals(Message.Type.REPLY)) {
                props.put("original_message_id", getRepliedMessageId());
                props.put("pricing", getUnlockPrice());
            }
            if(getCoupon() != null) {
                // The coupon value is recorded under the "currency" key.
                props.put("currency", getCoupon());
            }
        }catch (RuntimeException e){
            e.printStackTrace();
        }
        return props;
    }

    public String getReceiverName() {
        return mReceiverName;
    }

    public void setReceiverName(String receiverName) {
        this.mReceiverName = receiverName;
    }

    public String getReceiverId() {
        return mReceiverId;
    }

    public void setReceiverId(String receiverId) {
        this.mReceiverId = receiverId;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        this.mFrom = from;
    }

    /**
     * Copies the caption text, id, media, product and type into a new ChatMessage for the given
     * conversation. It also links the NewMessage itself through setNewMessage, so the chat entry
     * keeps a reference to the outgoing object.
     */
    public static ChatMessage generateChatMessage(String conversationId, NewMessage newMessage) {
        ChatMessage chatMessage = new ChatMessage(conversationId);
        if (newMessage.getCaption() != null) {
            chatMessage.setCaptionText(newMessage.getCaption().getText());
        }
        chatMessage.setNewMessage(newMessage);
        chatMessage.setMessageId(newMessage.getMessageId());
        if (newMessage.getMedia() != null) {
            chatMessage.setMedia(newMessage.getMedia());
        }
        chatMessage.setProduct(newMessage.getProductId());
        chatMessage.setType(newMessage.getMessageType());
        return chatMessage;
    }
}
