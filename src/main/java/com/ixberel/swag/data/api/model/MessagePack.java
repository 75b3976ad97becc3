package com.ixberel.swag.data.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixberel.swag.data.api.model.purchase.Sku;

import java.util.List;

/**
 * A message pack for sale in the shop. Its message id (the JSON "id") is the pack id, and equality
 * and hashCode use that id alone, as in Message.
 */
public class MessagePack extends Message {

    @SerializedName("name")
    @Expose
    private String mName;

    @SerializedName("description")
    @Expose
    private String mDescription;

    /**
     * Id of the message that can be watched before buying. May be null or empty.
     */
    @SerializedName("preview_message")
    @Expose
    private String mPreviewMessage;

    /**
     * Tags such as "hot" or "new".
     */
    @SerializedName("badges")
    @Expose
    private List<String> mBadges;

    @SerializedName("sku")
    @Expose
    private Sku mSku;

    /**
     * Null when the pack has no discount.
     */
    @SerializedName("discount")
    @Expose
    private Discount mDiscount;

    public MessagePack() {
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getPreviewMessage() {
        return mPreviewMessage;
    }

    /**
     * The badges joined with commas, e.g. "hot,new"; "" when there are none.
     */
    public String getBadgesString() {
        return mBadges == null ? "" : TextUtils.join(",", mBadges);
    }

    public Sku getSku() {
        return mSku;
    }

    public Discount getDiscount() {
        return mDiscount;
    }

    /**
     * Writes the Message fields first, then the order the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mName);
        dest.writeString(mDescription);
        dest.writeString(mPreviewMessage);
        dest.writeStringList(mBadges);
        dest.writeParcelable(mSku, flags);
        dest.writeParcelable(mDiscount, flags);
    }

    protected MessagePack(Parcel in) {
        super(in);
        mName = in.readString();
        mDescription = in.readString();
        mPreviewMessage = in.readString();
        mBadges = in.createStringArrayList();
        mSku = in.readParcelable(Sku.class.getClassLoader());
        mDiscount = in.readParcelable(Discount.class.getClassLoader());
    }

    /**
     * Hides Message.CREATOR, so a parcelled pack comes back as a MessagePack, not a plain Message.
     */
    public static final Parcelable.Creator<MessagePack> CREATOR = new Parcelable.Creator<MessagePack>() {
        @Override
        public MessagePack createFromParcel(Parcel in) {
            return new MessagePack(in);
        }

        @Override
        public MessagePack[] newArray(int size) {
            return new MessagePack[size];
        }
    };

    /**
     * The discount window, as date-time strings that the item view parses.
     */
    public static class Discount implements Parcelable {

        @SerializedName("started_at")
        @Expose
        private String started_at;

        @SerializedName("ended_at")
        @Expose
        private String ended_at;

        public String getStarted_at() {
            return started_at;
        }

        public String getEnded_at() {
            return ended_at;
        }

        public Discount() {
        }

        protected Discount(Parcel in) {
            started_at = in.readString();
            ended_at = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(started_at);
            dest.writeString(ended_at);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<Discount> CREATOR = new Parcelable.Creator<Discount>() {
            @Override
            public Discount createFromParcel(Parcel in) {
                return new Discount(in);
            }

            @Override
            public Discount[] newArray(int size) {
                return new Discount[size];
            }
        };
    }
}
