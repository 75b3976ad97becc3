package com.ixberel.swag.data.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixberel.swag.utils.HttpUtils;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

import okhttp3.Headers;

/**
 * Equality and hashCode use mChatId alone, and a null id equals only another null id.
 */
public class Chat implements Parcelable {

    public static final String FIELD_UNREAD = "unread";
    public static final String FIELD_CHAT_ID = "id";
    public static final String FIELD_LAST_MESSAGE = "lastMessage";
    public static final String FIELD_LAST_MESSAGE_CAPTION = "caption";
    /**
     * Shares the value "id" with FIELD_CHAT_ID. The two keys sit at different levels: the chat
     * object and its lastMessage object.
     */
    public static final String FIELD_LAST_MESSAGE_ID = "id";
    public static final String FIELD_LAST_MESSAGE_MEDIA = "media";
    public static final String FIELD_LAST_MESSAGE_POSTED_AT = "postedAt";
    public static final String FIELD_LAST_MESSAGE_SENDER_ID = "sender";
    public static final String FIELD_PARTICIPANTS = "participants";
    public static final String FIELD_PARTICIPANTS_REPLY_PRICE = "reply_price";

    public static class Participant implements Parcelable {

        @SerializedName("id")
        @Expose
        private String mUserId;

        @SerializedName("username")
        @Expose
        private String mUsername;

        @SerializedName(FIELD_PARTICIPANTS_REPLY_PRICE)
        @Expose
        private int mReplyPrice;

        /**
         * Has no Gson annotation, so it is only set through setVip. It is boxed and parceled with
         * writeValue, so null survives the round trip.
         */
        private Boolean isVip;

        public String getUserId() {
            return mUserId;
        }

        public void setUserId(String mUserId) {
            this.mUserId = mUserId;
        }

        public String getUsername() {
            return mUsername;
        }

        public void setUsername(String mUsername) {
            this.mUsername = mUsername;
        }

        public int getReplyPrice() {
            return mReplyPrice;
        }

        public void setReplyPrice(int mReplyPrice) {
            this.mReplyPrice = mReplyPrice;
        }

        public Boolean getVip() {
            return isVip;
        }

        public void setVip(Boolean vip) {
            isVip = vip;
        }

        /**
         * Builds the avatar path from the user id. For id "42" the path ends in
         * "/users/42/avatar.jpg". A null id puts the text "null" into the path.
         */
        public String getAvatar() {
            return String.format("%s%s%s/%s/avatar.jpg", com.ixberel.swag.data.api.ApiHelper.host("https://api.v2.media-app.example"), "/", "users", mUserId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Participant() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mUserId);
            dest.writeString(this.mUsername);
            dest.writeInt(this.mReplyPrice);
            dest.writeValue(this.isVip);
        }

        protected Participant(Parcel in) {
            this.mUserId = in.readString();
            this.mUsername = in.readString();
            this.mReplyPrice = in.readInt();
            this.isVip = (Boolean) in.readValue(Boolean.class.getClassLoader());
        }

        public static final Creator<Participant> CREATOR = new Creator<Participant>() {
            @Override
            public Participant createFromParcel(Parcel source) {
                return new Participant(source);
            }

            @Override
            public Participant[] newArray(int size) {
                return new Participant[size];
            }
        };
    }

    public static class LastMessage implements Parcelable {

        @SerializedName("id")
        @Expose
        private String mMessageId;

        @SerializedName("caption")
        @Expose()
        private String mCaption;

        /**
         * Raw postedAt from JSON, in seconds. mPostedAt below caches the Date made from it.
         */
        @SerializedName("postedAt")
        @Expose
        private Integer mPostedAtInt;

        private Date mPostedAt;


        @SerializedName("sender")
        @Expose
        private String mSenderId;


        @SerializedName("media")
        @Expose
        private Message.Media mMedia;


        @SerializedName("type")
        private Message.Type mType;



        public String getMessageId() {
            return mMessageId;
        }

        public String getCaption() {
            return mCaption;
        }

        /**
         * Converts seconds to milliseconds once and caches the result, e.g. 1000 becomes
         * Date(1000000). The 1000L keeps the product in long range. Returns null when neither
         * value is set.
         */
        public Date getPostedAt() {
            if (mPostedAt == null) {
                if (mPostedAtInt == null) {
                    return null;
                }
                mPostedAt = new Date(mPostedAtInt * 1000L);
            }
            return mPostedAt;
        }

        public String getSenderId() {
            return mSenderId;
        }

        public Message.Media getMedia() {
            return mMedia;
        }

        public boolean isVideo() {
            // Reads mMedia whenever the message is not a gift, so mMedia must be non-null for
            // non-gift messages.
            return !isGift() &&
                    (mMedia.getType()!=null && mMedia.getType() == Message.MediaType.MP4);
        }

        public boolean isImage() {
            return !isGift() &&
                    ((mMedia.getType()!=null && mMedia.getType() == Message.MediaType.JPG) ||
                    (mMedia.getType()!=null && mMedia.getType() == Message.MediaType.PNG));
        }

        public boolean isGift() {
            return mType == Message.Type.GIFT;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public LastMessage() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mMessageId);
            dest.writeString(this.mCaption);
            dest.writeValue(this.mPostedAtInt);
            dest.writeString(this.mSenderId);
            dest.writeParcelable(this.mMedia, flags);
            // -1 marks "no cached Date", and the constructor turns -1 back into null.
            dest.writeLong(mPostedAt!=null ? mPostedAt.getTime() : -1);
            // mType must be non-null here. The constructor restores it with valueOf, so the
            // written name must match an existing Type constant.
            dest.writeString(this.mType.name());
        }

        protected LastMessage(Parcel in) {
            this.mMessageId = in.readString();
            this.mCaption = in.readString();
            this.mPostedAtInt = (Integer) in.readValue(Integer.class.getClassLoader());
            this.mSenderId = in.readString();
            this.mMedia = in.readParcelable(Message.Media.class.getClassLoader());
            long tmpMPostedAt = in.readLong();
            this.mPostedAt = tmpMPostedAt == -1 ? null : new Date(tmpMPostedAt);
            this.mType = Message.Type.valueOf(in.readString());
        }

        public static final Creator<LastMessage> CREATOR = new Creator<LastMessage>() {
            @Override
            public LastMessage createFromParcel(Parcel source) {
                return new LastMessage(source);
            }

            @Override
            public LastMessage[] newArray(int size) {
                return new LastMessage[size];
            }
        };
    }


    @SerializedName("id")
    @Expose
    private final String mChatId;

    @SerializedName("lastMessage")
    @Expose
    private LastMessage mLastMessage;

    @SerializedName("participants")
    @Expose
    private List<Participant> mParticipantList;

    /**
     * Has no Gson annotation. It is set through setSenderInfo and kept across parcels.
     */
    private Participant mSenderInfo;

    @SerializedName("unread")
    @Expose
    private Unread mUnread;

    /**
     * These page links are not from JSON. parseUnreadInfo sets them from response headers.
     */
    private String mFirstUnreadPage;

    private String mLastUnreadPage;

    public Chat(String chatId) {
        mChatId = chatId;
    }

    public String getFirstUnreadPage() {
        return mFirstUnreadPage;
    }

    public void setFirstUnreadPage(String firstUnreadPage) {
        mFirstUnreadPage = firstUnreadPage;
    }

    public String getLastUnreadPage() {
        return mLastUnreadPage;
    }

    public void setLastUnreadPage(String lastUnreadPage) {
        mLastUnreadPage = lastUnreadPage;
    }

    public String getChatId() {
        return mChatId;
    }

    public LastMessage getLastMessage() {
        return mLastMessage;
    }

    public void setLastMessage(LastMessage lastMessage) {
        mLastMessage = lastMessage;
    }

    public List<Participant> getParticipantList() {
        return mParticipantList;
    }

    public void setSenderInfo(Participant senderInfo) {
        mSenderInfo = senderInfo;
    }

    public Participant getSenderInfo() {
        return mSenderInfo;
    }

    public Unread getUnread() {
        // Creates an empty Unread on first access, so callers never get null from here.
        if(mUnread == null) {
            mUnread = new Unread();
        }
        return mUnread;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Chat chat = (Chat) o;

        if (mChatId != null) {
            return mChatId.equals(chat.mChatId);
        }
        else {
            return chat.mChatId == null;
        }
    }

    @Override
    public int hashCode() {
        return mChatId != null ? mChatId.hashCode() : 0;
    }

    /**
     * When a header is missing, its count stays 0 and the page links become empty strings. A
     * non-numeric count header makes Integer.valueOf throw NumberFormatException. The page links
     * are read only when a non-empty "link" header exists.
     */
    public void parseUnreadInfo(Headers headers) {
        String firstUnreadPage = "";
        String lastUnreadPage = "";
        int count = 0;
        int giftCount = 0;
        if (headers.names().contains("X-Total-Count")) {
            count = Integer.valueOf(headers.get("X-Total-Count"));
        }
        if (headers.names().contains("X-Total-Gift-Count")) {
            giftCount = Integer.valueOf(headers.get("X-Total-Gift-Count"));
        }
        String link = headers.get("link");
        if (link != null && link.length() > 0) {
            firstUnreadPage = HttpUtils.parseLinkHeaders(headers).get("firstUnreadPage");
            lastUnreadPage = HttpUtils.parseLinkHeaders(headers).get("lastUnreadPage");
        }
        // Goes through getUnread, so mUnread exists even when the JSON had no "unread" key.
        getUnread().setGift(giftCount);
        getUnread().setTotal(count);
        setFirstUnreadPage(firstUnreadPage);
        setLastUnreadPage(lastUnreadPage);
    }

    // Newest last message first; chats without a posted last message go to the end.
    public static final Comparator<Chat> POSTED_AT = (lhs, rhs) -> {
        if (lhs.getLastMessage() == null || lhs.getLastMessage().getPostedAt() == null) {
            return 1;
        }
        else if (rhs.getLastMessage() == null || rhs.getLastMessage().getPostedAt() == null) {
            return -1;
        }
        return rhs.getLastMessage().getPostedAt().compareTo(lhs.getLastMessage().getPostedAt());
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor field for field.
        dest.writeString(this.mChatId);
        dest.writeParcelable(this.mLastMessage, flags);
        dest.writeTypedList(this.mParticipantList);
        dest.writeParcelable(this.mSenderInfo, flags);
        dest.writeString(this.mFirstUnreadPage);
        dest.writeString(this.mLastUnreadPage);
        dest.writeParcelable(this.mUnread, flags);
    }

    protected Chat(Parcel in) {
        this.mChatId = in.readString();
        this.mLastMessage = in.readParcelable(LastMessage.class.getClassLoader());
        // createTypedArrayList rebuilds an ArrayList with Participant.CREATOR. A list written as
        // null reads back as null.
        this.mParticipantList = in.createTypedArrayList(Participant.CREATOR);
        this.mSenderInfo = in.readParcelable(Participant.class.getClassLoader());
        this.mFirstUnreadPage = in.readString();
        this.mLastUnreadPage = in.readString();
        this.mUnread = in.readParcelable(Unread.class.getClassLoader());
    }

    public static final Creator<Chat> CREATOR = new Creator<Chat>() {
        @Override
        public Chat createFromParcel(Parcel source) {
            return new Chat(source);
        }

        @Override
        public Chat[] newArray(int size) {
            return new Chat[size];
        }
    };
}
