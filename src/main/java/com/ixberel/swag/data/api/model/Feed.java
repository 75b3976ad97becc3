/*
 * A feed item, filled by Gson from the caption, expiresAt, pricing and timestamp keys plus the
 * sender, id and media it inherits. The nested Pricing wraps an Unlock whose amount decides
 * isUnlockFree. For parceling, writeToParcel and the Parcel constructor share one order: sender,
 * caption, id, media, expiresAt, pricing, timestamp. Media and Pricing go through writeParcelable,
 * and Pricing writes its Unlock the same way. Equality depends on the message id alone.
 */
package com.ixberel.swag.data.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Feed extends Message implements Parcelable{
    private static final String TAG = "Feed";

    @SerializedName("caption")
    private String mCaption;

    @SerializedName("expiresAt")
    private int mExpiresAt;

    @SerializedName("pricing")
    private Feed.Pricing mPricing;

    @SerializedName("timestamp")
    private int mTimestamp;




    private DashMetaData mMetaData;


    public void setSender(String sender) {
        this.mSender = sender;
    }

    @Override
    public String getSender() {
        return mSender;
    }

    public void setCaption(String caption) {
        this.mCaption = caption;
    }

    public String getCaption() {
        return mCaption;
    }

    public void setMessageId(String messageId) {
        this.mMessageId = messageId;
    }

    @Override
    public String getMessageId() {
        return mMessageId;
    }

    @Override
    public void setMedia(Media media) {
        this.mMedia = media;
    }

    @Override
    public Media getMedia() {
        return mMedia;
    }

    public void setExpiresAt(int expiresAt) {
        this.mExpiresAt = expiresAt;
    }

    public int getExpiresAt() {
        return mExpiresAt;
    }

    public void setPricing(Feed.Pricing pricing) {
        this.mPricing = pricing;
    }

    public Feed.Pricing getPricing() {
        return mPricing;
    }

    public void setTimestamp(int timestamp) {
        this.mTimestamp = timestamp;
    }

    public int getTimestamp() {
        return mTimestamp;
    }

    public DashMetaData getMetaData() {
        return mMetaData;
    }

    public void setMetaData(DashMetaData MetaData) {
        this.mMetaData = MetaData;
    }

    @Override
    public String toString() {
        return "Feed{" +
                "sender = '" + mSender + '\'' +
                ",caption = '" + mCaption + '\'' +
                ",MessageCount id = '" + mMessageId + '\'' +
                ",media = '" + mMedia + '\'' +
                ",expiresAt = '" + mExpiresAt + '\'' +
                ",pricing = '" + mPricing + '\'' +
                ",timestamp = '" + mTimestamp + '\'' +
                "}";
    }



    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Feed message = (Feed) o;

        if (mMessageId != null) {
            return mMessageId.equals(message.mMessageId);
        }
        return message.mMessageId == null;
    }

    /**
     * A missing pricing or unlock counts as free, as does an unlock amount of 0.
     */
    public boolean isUnlockFree(){
        // Only an exact 0 counts as free, so an amount of 5 or -1 returns false. The short-circuit
        // order means getUnlock is never called on a null pricing.
        return getPricing()==null||getPricing().getUnlock()==null||getPricing().getUnlock().getAmount()==0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Every write here must match a read in the Parcel constructor, in the same order and of
        // the same type.
        dest.writeString(mSender);
        dest.writeString(mCaption);
        dest.writeString(mMessageId);
        // writeParcelable also records the class name, and a null media or pricing is written as
        // null and read back as null.
        dest.writeParcelable(mMedia,flags);
        dest.writeInt(mExpiresAt);
        dest.writeParcelable(mPricing,flags);
        dest.writeInt(mTimestamp);

    }

    public Feed() {
    }

    protected Feed(Parcel in) {
        mSender = in.readString();
        mCaption = in.readString();
        mMessageId = in.readString();
        // The class loader lets readParcelable find and build the concrete Parcelable class that
        // was recorded during the write.
        mMedia = in.readParcelable(Message.Media.class.getClassLoader());
        mExpiresAt = in.readInt();
        mPricing = in.readParcelable(Pricing.class.getClassLoader());
        mTimestamp = in.readInt();
    }

    public static final Creator<Feed> CREATOR = new Creator<Feed>() {
        @Override
        public Feed createFromParcel(Parcel source) {
            return new Feed(source);
        }

        @Override
        public Feed[] newArray(int size) {
            return new Feed[size];
        }
    };



    /**
     * Pricing has only the Parcel constructor; its single field is the unlock that isUnlockFree
     * checks.
     */
    public static class Pricing  implements Parcelable{
        @SerializedName("unlock")
        private Feed.Unlock mUnlock;

        public void setUnlock(Feed.Unlock Unlock) {
            this.mUnlock = Unlock;
        }

        public Feed.Unlock getUnlock() {
            return mUnlock;
        }

        @Override
        public String toString() {
            return "Pricing{" +
                    "unlock = '" + mUnlock + '\'' +
                    "}";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A null unlock passes through the parcel as null, which isUnlockFree then treats as
            // free.
            dest.writeParcelable(mUnlock, flags);
        }

        protected Pricing(Parcel in) {
            mUnlock = in.readParcelable(Feed.Unlock.class.getClassLoader());
        }

        public static final Creator<Pricing> CREATOR = new Creator<Pricing>() {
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
     * If a JSON unlock has no "amount", mAmount keeps its int default of 0, and isUnlockFree
     * counts that as free.
     */
    public static class Unlock implements Parcelable {
        @SerializedName("amount")
        private int mAmount;

        @SerializedName("type")
        private String mType;

        public void setAmount(int amount){
            this.mAmount = amount;
        }
        public int getAmount(){
            return mAmount;
        }

        public void setType(String type){
            this.mType = type;
        }
        public String getType(){
            return mType;
        }

        @Override
        public String toString(){
            return
                    "Unlock{" +
                            "amount = '" + mAmount + '\'' +
                            ",type = '" + mType + '\'' +
                            "}";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Amount is written before type, matching the read order in the Parcel constructor
            // below.
            dest.writeInt(mAmount);
            dest.writeString(mType);
        }

        protected Unlock(Parcel in) {
            mAmount = in.readInt();
            mType = in.readString();
        }

        public static final Creator<Unlock> CREATOR = new Creator<Unlock>() {
            @Override
            public Unlock createFromParcel(Parcel source) {
                return new Unlock(source);
            }

            @Override
            public Unlock[] newArray(int size) {
                return new Unlock[size];
            }
        };
    }
}
