package com.ixberel.swag.data.api.model.purchase;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What a cart product costs: the store sku id, the currency code and the price. Read from a JSON
 * "sku" object or built from flat product fields.
 */
public class Sku implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("currency")
    @Expose
    private String currency;

    /**
     * A primitive double, so a missing "price" reads as 0.0.
     */
    @SerializedName("price")
    @Expose
    private double price;

    public Sku() {
    }

    public Sku(String id, String currency, double price) {
        this.id = id;
        this.currency = currency;
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public String getCurrency() {
        return currency;
    }

    public double getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return
                "Sku{" +
                        "id = '" + id + '\'' +
                        ",currency = '" + currency + '\'' +
                        ",price = '" + price + '\'' +
                        "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as the Parcel constructor: id, currency, price.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.currency);
        dest.writeDouble(this.price);
    }

    protected Sku(Parcel in) {
        this.id = in.readString();
        this.currency = in.readString();
        this.price = in.readDouble();
    }

    public static final Parcelable.Creator<Sku> CREATOR = new Parcelable.Creator<Sku>() {
        @Override
        public Sku createFromParcel(Parcel source) {
            return new Sku(source);
        }

        @Override
        public Sku[] newArray(int size) {
            return new Sku[size];
        }
    };
}
