/*
 * Base for message models. Gson fills the id and sender from the JSON keys named by the two public
 * constants, and BaseObservable supports data binding. Both strings are parcelled in
 * id-then-sender order, and subclass Parcel code extends that by calling super first. Equality and
 * hashing depend only on the message id.
 */
package com.ixberel.swag.data.api.model;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseMessage extends BaseObservable implements Parcelable {

    /**
     * Public so other code can use the same JSON key names that the annotations below use.
     */
    public static final String FIELD_MESSAGE_ID = "id";
    public static final String FIELD_SENDER = "sender";

    @SerializedName(FIELD_MESSAGE_ID)
    @Expose
    protected String mMessageId;

    @SerializedName(FIELD_SENDER)
    @Expose
    protected String mSender;

    public BaseMessage(String messageId) {
        mMessageId = messageId;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public String getSender() {
        return mSender;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public BaseMessage() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mMessageId);
        dest.writeString(this.mSender);
    }

    /**
     * Subclass Parcel constructors call this first, so these two strings are read before the
     * subclass fields.
     */
    protected BaseMessage(Parcel in) {
        this.mMessageId = in.readString();
        this.mSender = in.readString();
    }

    public static final Creator<BaseMessage> CREATOR = new Creator<BaseMessage>() {
        @Override
        public BaseMessage createFromParcel(Parcel source) {
            return new BaseMessage(source);
        }

        @Override
        public BaseMessage[] newArray(int size) {
            return new BaseMessage[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because this compares getClass rather than using instanceof, a BaseMessage and a
        // subclass object with the same id are never equal.
        if (o == null || getClass() != o.getClass()) return false;

        BaseMessage that = (BaseMessage) o;

        // Requires a non-null mMessageId, here and in hashCode. The no-argument constructor leaves
        // it null until Gson or a Parcel sets it.
        return mMessageId.equals(that.mMessageId);

    }

    @Override
    public int hashCode() {
        return mMessageId.hashCode();
    }
}
