/*
 * Holds a sent message's caption and its expiry and posting times, filled from JSON by Gson and
 * passed through Parcels. The Long fields are boxed, so a missing JSON value stays null.
 */
package com.ixberel.swag.data.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OutboxMessage extends Message {
    @SerializedName("caption")
    @Expose
    protected String mCaption;

    @SerializedName("expiresAt")
    @Expose
    protected Long mExpiresAt;

    @SerializedName("postedAt")
    @Expose
    protected Long mPostedAt;

    public String getCaption() {
        return mCaption;
    }

    public Long getExpiresAt() {
        return mExpiresAt;
    }

    public Long getPostedAt() {
        return mPostedAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue and readValue keep null Longs intact, and the three values must be read in
        // the same order they are written here.
        dest.writeString(this.mCaption);
        dest.writeValue(this.mExpiresAt);
        dest.writeValue(this.mPostedAt);
    }

    public OutboxMessage() {
    }

    /**
     * Restores only the three fields this class declares, in the order writeToParcel writes them.
     */
    protected OutboxMessage(Parcel in) {
        this.mCaption = in.readString();
        this.mExpiresAt = (Long) in.readValue(Long.class.getClassLoader());
        this.mPostedAt = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<OutboxMessage> CREATOR = new Parcelable.Creator<OutboxMessage>() {
        @Override
        public OutboxMessage createFromParcel(Parcel source) {
            return new OutboxMessage(source);
        }

        @Override
        public OutboxMessage[] newArray(int size) {
            return new OutboxMessage[size];
        }
    };
}
