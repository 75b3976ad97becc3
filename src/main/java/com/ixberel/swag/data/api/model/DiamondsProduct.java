/*
 * Holds one purchasable diamonds product as read from JSON by Gson, with a nested Sku for id,
 * currency and price and a nested MetaData for bonus and points. Each @SerializedName ties a field
 * to its JSON key. The public no-argument constructors let Gson build the objects, and any field
 * with no matching key keeps its default (null, 0 or 0.0). All three classes are Parcelable, so a
 * product can travel in an Intent or Bundle. The outer writeToParcel hands the nested objects to
 * writeParcelable, and each protected Parcel constructor reads back in the same order its writer
 * used.
 */
package com.ixberel.swag.data.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiamondsProduct implements Parcelable {
    @Expose
    @SerializedName("id")
    private String mId;

    @Expose
    @SerializedName("name")
    private String mName;

    @Expose
    @SerializedName("sku")
    private Sku mSku;

    @Expose
    @SerializedName("metadata")
    private MetaData mMetaData;

    public DiamondsProduct() {}

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public Sku getSku() {
        return mSku;
    }

    public void setSku(Sku sku) {
        mSku = sku;
    }

    public MetaData getMetaData() {
        return mMetaData;
    }

    public void setMetaData(MetaData metaData) {
        mMetaData = metaData;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel; the nested classes do the
     * same.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel destination, int flags) {
        // The order here must match the Parcel constructor below: id, name, sku, metadata. A null
        // sku or metadata is written as a null marker and read back as null.
        destination.writeString(mId);
        destination.writeString(mName);
        destination.writeParcelable(mSku, flags);
        destination.writeParcelable(mMetaData, flags);
    }

    /**
     * Android uses this public static field named CREATOR to rebuild a DiamondsProduct, or an
     * array of them, from a parcel.
     */
    public static final Parcelable.Creator<DiamondsProduct> CREATOR = new Parcelable.Creator<DiamondsProduct>() {

        @Override
        public DiamondsProduct createFromParcel(Parcel source) {
            return new DiamondsProduct(source);
        }

        @Override
        public DiamondsProduct[] newArray(int size) {
            return new DiamondsProduct[size];
        }
    };

    protected DiamondsProduct(Parcel source) {
        mId = source.readString();
        mName = source.readString();
        // Passing each nested class's own class loader lets readParcelable find Sku and MetaData
        // and their CREATOR fields.
        mSku = source.readParcelable(Sku.class.getClassLoader());
        mMetaData = source.readParcelable(MetaData.class.getClassLoader());
    }

    public static class Sku implements Parcelable {
        @Expose
        @SerializedName("id")
        private String mId;

        @Expose
        @SerializedName("currency")
        private String mCurrency;

        /**
         * A double, so a missing JSON price reads as 0.0, and a value such as 9.99 is held with
         * binary rounding.
         */
        @Expose
        @SerializedName("price")
        private double mPrice;

        public Sku() {}

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            mId = id;
        }

        public String getCurrency() {
            return mCurrency;
        }

        public void setCurrency(String currency) {
            mCurrency = currency;
        }

        public double getPrice() {
            return mPrice;
        }

        public void setPrice(double price) {
            mPrice = price;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel destination, int flags) {
            // Writes id, currency and price in the order the Sku(Parcel) constructor reads them.
            destination.writeString(mId);
            destination.writeString(mCurrency);
            destination.writeDouble(mPrice);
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

        protected Sku(Parcel source) {
            mId = source.readString();
            mCurrency = source.readString();
            mPrice = source.readDouble();
        }
    }

    public static class MetaData implements Parcelable {
        @Expose
        @SerializedName("bonus")
        private int mBonus;

        @Expose
        @SerializedName("points")
        private int mPoints;

        public int getBonus() {
            return mBonus;
        }

        public void setBonus(int bonus) {
            mBonus = bonus;
        }

        public int getPoints() {
            return mPoints;
        }

        public void setPoints(int points) {
            mPoints = points;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel destination, int flags) {
            // Bonus comes first, then points; MetaData(Parcel) reads the two ints in this same
            // order, so swapping either side would mix the values up.
            destination.writeInt(mBonus);
            destination.writeInt(mPoints);
        }

        public MetaData() {}

        protected MetaData(Parcel source) {
            mBonus = source.readInt();
            mPoints = source.readInt();
        }

        public static final Parcelable.Creator<MetaData> CREATOR = new Parcelable.Creator<MetaData>() {

            @Override
            public MetaData createFromParcel(Parcel source) {
                return new MetaData(source);
            }

            @Override
            public MetaData[] newArray(int size) {
                return new MetaData[size];
            }
        };

    }
}
