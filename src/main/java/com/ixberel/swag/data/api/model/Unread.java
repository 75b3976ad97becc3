/*
 * Holds two unread counts, a total and a gift count, which Gson reads from JSON and which can also
 * travel as a Parcelable.
 */
package com.ixberel.swag.data.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Unread implements Parcelable {

    /**
     * The constants double as the SerializedName values, so the JSON keys "total" and "gift" are
     * defined in one place.
     */
    public static final String FIELD_TOTAL = "total";
    public static final String FIELD_gift = "gift";

    /**
     * Both counts start at 0, and that value is kept when the JSON omits the key.
     */
    @Expose
    @SerializedName(value = FIELD_TOTAL)
    private int mTotal = 0;

    @Expose
    @SerializedName(value = FIELD_gift)
    private int mGift = 0;

    public Unread() {
    }

    public void setTotal(int total) {
        mTotal = total;
    }

    public void setGift(int gift) {
        mGift = gift;
    }

    public int getTotal() {
        return mTotal;
    }

    public int getGift() {
        return mGift;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Total is written before gift, and the parcel constructor must read them in the same
        // order.
        dest.writeInt(mTotal);
        dest.writeInt(mGift);
    }

    public Unread(Parcel in) {
        mTotal = in.readInt();
        mGift = in.readInt();
    }

    public static final Creator<Unread> CREATOR = new Creator() {
        public Unread createFromParcel(Parcel in) {
            return new Unread(in);
        }

        public Unread[] newArray(int size) {
            return new Unread[size];
        }
    };

}
