/*
 * Represents a chat message. Gson maps the caption, type, earnings, read, unlocked and replied
 * flags, posting time and product from JSON. The new-message data and the reply and root links,
 * held both as metadata and as full messages, arrive only through setters or a Parcel.
 * writeToParcel lets Message write its fields first, then appends this class's fields in a fixed
 * order, and the Parcel constructor reads them back in that same order.
 */
package com.ixberel.swag.data.api.model;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatMessage extends Message {

    @SerializedName("caption")
    @Expose
    private String mCaptionText;

    @SerializedName("type")
    @Expose
    private Message.Type mType;

    @SerializedName("earnings")
    @Expose
    private Integer mEarnings;

    @SerializedName("earnings_type")
    @Expose
    private String mEarningsType;

    @SerializedName("isRead")
    @Expose
    private Boolean isRead;

    @SerializedName("isUnlocked")
    @Expose
    private Boolean isUnlocked;

    @SerializedName("isReplied")
    @Expose
    private Boolean isReplied;

    @SerializedName("postedAt")
    @Expose
    private Long mPostedAt;

    @SerializedName("product")
    @Expose
    private String mProduct;

    private NewMessage mNewMessage;

    private InboxMessage.MetaData mReplyOf;

    private InboxMessage.MetaData mRootOf;

    private ChatMessage mMessageReplyOf;

    private Message mMessageRootOf;

    /**
     * Starts a local message as unread, locked and unreplied, with no message id until
     * setMessageId runs. mPostedAt is in seconds: 1234567 ms divided by 1000L gives 1234.
     */
    public ChatMessage(String senderId) {
        mSender = senderId;
        isRead = false;
        isUnlocked = false;
        isReplied = false;
        mPostedAt = System.currentTimeMillis() / 1000L;
    }

    public void setMessageId(String messageId) {
        mMessageId = messageId;
    }

    public void setSender(String sender) {
        mSender = sender;
    }

    public void setRead(Boolean read) {
        isRead = read;
    }

    public void setUnlocked(Boolean unlocked) {
        isUnlocked = unlocked;
    }

    public void setReplied(Boolean replied) {
        isReplied = replied;
    }

    public void setPostedAt(Long postedAt) {
        mPostedAt = postedAt;
    }

    @Override
    public String getMessageId() {
        return mMessageId;
    }

    @Override
    public String getSender() {
        return mSender;
    }

    @Override
    public Media getMedia() {
        return mMedia;
    }

    /**
     * Returns a boxed Boolean that can be null, for example when Gson built the object and the
     * JSON lacked the key. Unboxing it directly would then throw.
     */
    public Boolean isRead() {
        return isRead;
    }

    public Boolean isUnlocked() {
        return isUnlocked;
    }

    public Boolean isReplied() {
        return isReplied;
    }

    public Long getPostedAt() {
        return mPostedAt;
    }

    public void setNewMessage(NewMessage newMessage) {
        mNewMessage = newMessage;
    }

    public NewMessage getNewMessage() {
        return mNewMessage;
    }

    public String getCaptionText() {
        return mCaptionText;
    }

    public void setCaptionText(String captionText) {
        mCaptionText = captionText;
    }

    public Integer getEarnings() {
        return mEarnings;
    }

    public String getEarningsType() {
        return mEarningsType;
    }

    public void setType(Type mType) {
        this.mType = mType;
    }

    public Type getType() {
        return mType;
    }

    public String getProduct(){ return mProduct; }

    public void setProduct(String product) { mProduct = product; }

    public InboxMessage.MetaData getReplyOf() {
        return mReplyOf;
    }

    public void setReplyOf(InboxMessage.MetaData replyOf) {
        this.mReplyOf = replyOf;
    }

    public InboxMessage.MetaData getRootOf() {
        return mRootOf;
    }

    public void setRootOf(InboxMessage.MetaData rootOf) {
        this.mRootOf = rootOf;
    }

    public Message getMessageRootOf() {
        return mMessageRootOf;
    }

    public void setMessageRootOf(Message messageRootOf) {
        this.mMessageRootOf = messageRootOf;
    }

    public ChatMessage getMessageReplyOf() {
        return mMessageReplyOf;
    }

    public void setMessageReplyOf(ChatMessage messageReplyOf) {
        mMessageReplyOf = messageReplyOf;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields must come first, because the Parcel constructor calls super(in)
        // before it reads anything else.
        super.writeToParcel(dest, flags);
        // writeValue tags each value with its type, so null Booleans, Longs and Integers survive
        // the round trip, and readValue returns null for them.
        dest.writeValue(this.isRead);
        dest.writeValue(this.isUnlocked);
        dest.writeValue(this.isReplied);
        dest.writeValue(this.mPostedAt);
        dest.writeString(this.mCaptionText);
        // Stores the type as its ordinal, with -1 for null. Reordering or inserting Message.Type
        // constants changes which type an ordinal decodes to.
        dest.writeInt(this.mType == null ? -1 : this.mType.ordinal());
        dest.writeValue(this.mEarnings);
        dest.writeString(this.mEarningsType);
        dest.writeParcelable(this.mNewMessage, flags);
        dest.writeParcelable(this.mReplyOf, flags);
        dest.writeParcelable(this.mRootOf, flags);
        // The linked ChatMessage and Message are written recursively along with their class names,
        // so a reply chain is parcelled to its full depth.
        dest.writeParcelable(this.mMessageReplyOf, flags);
        dest.writeParcelable(this.mMessageRootOf, flags);
        dest.writeString(this.mProduct);
    }

    protected ChatMessage(Parcel in) {
        super(in);
        // Each read must match the write order in writeToParcel exactly. A new field has to go in
        // at the same position in both methods.
        this.isRead = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isUnlocked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isReplied = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mPostedAt = (Long) in.readValue(Long.class.getClassLoader());
        this.mCaptionText = in.readString();
        int tmpMType = in.readInt();
        // Example: a stored 2 becomes Type.values()[2], and -1 restores null.
        this.mType = tmpMType == -1 ? null : Type.values()[tmpMType];
        this.mEarnings = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mEarningsType = in.readString();
        this.mNewMessage = in.readParcelable(NewMessage.class.getClassLoader());
        this.mReplyOf = in.readParcelable(InboxMessage.MetaData.class.getClassLoader());
        this.mRootOf = in.readParcelable(InboxMessage.MetaData.class.getClassLoader());
        // The class loader lets readParcelable resolve the class name that writeParcelable
        // recorded; a null marker yields null.
        this.mMessageReplyOf = in.readParcelable(ChatMessage.class.getClassLoader());
        this.mMessageRootOf = in.readParcelable(Message.class.getClassLoader());
        this.mProduct = in.readString();
    }

    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel source) {
            return new ChatMessage(source);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };
}
