/*
 * Describes a purchased message pack, with image, name, purchase time as a string, and a total,
 * read from JSON by Gson into package-private fields. Only getters are public.
 */
package com.ixberel.swag.data.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PurchasedMessagePack extends Message {
    @SerializedName("image")
    String image;
    @SerializedName("name")
    String name;
    @SerializedName("purchasedAt")
    String purchasedAt;
    @SerializedName("total")
    int total;

    /**
     * Private, so instances come only from CREATOR or from Gson.
     */
    private PurchasedMessagePack(Parcel in) {}

    public static final Parcelable.Creator<PurchasedMessagePack> CREATOR = new Parcelable.Creator<PurchasedMessagePack>() {
        @Override
        public PurchasedMessagePack createFromParcel(Parcel in) {
            return new PurchasedMessagePack(in);
        }

        @Override
        public PurchasedMessagePack[] newArray(int size) {
            return new PurchasedMessagePack[size];
        }
    };

    public String getImage(){
        return image;
    }
    public String getName(){
        return name;
    }
    public String getPurchasedAt(){
        return purchasedAt;
    }
    public int getTotal(){
        return total;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
