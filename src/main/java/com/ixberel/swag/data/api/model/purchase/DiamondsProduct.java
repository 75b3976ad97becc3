/*
 * Describes a diamond package as returned by the API: an id, a name, a nested Sku and a metadata
 * object holding bonus and points. It enters the purchase cart as a ShoppingCart.Product of type
 * DIAMOND. Gson fills the fields, and Parcelable lets the object move between Android components,
 * with the nested Sku and MetaData each written as their own Parcelable.
 */
package com.ixberel.swag.data.api.model.purchase;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixberel.swag.feature.purchase.stripe.model.ShoppingCart;

public class DiamondsProduct implements Parcelable, ShoppingCart.Product {

    @Override
    public Sku getSku() {
        // Returns the stored Sku itself, so changes made through it show up in this product. It is
        // null if the JSON had no "sku".
        return mSku;
    }

    @Override
    public Type getProductType() {
        return Type.DIAMOND;
    }

    @Override
    public String getProductId() {
        // Returns the same value as getId, taken from the JSON "id".
        return mId;
    }

    @SerializedName("id")
    @Expose
    private String mId;

    @SerializedName("name")
    @Expose
    private String mName;

    @SerializedName("sku")
    @Expose
    private Sku mSku;

    @SerializedName("metadata")
    @Expose
    private MetaData mMetaData;

    public void setSku(Sku sku) {
        mSku = sku;
    }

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

    public MetaData getMetaData() {
        return mMetaData;
    }

    public void setMetaData(MetaData metaData) {
        mMetaData = metaData;
    }

    public static final Creator<DiamondsProduct> CREATOR = new Creator<DiamondsProduct>() {
        @Override
        public DiamondsProduct createFromParcel(Parcel source) {
            return new DiamondsProduct(source);
        }

        @Override
        public DiamondsProduct[] newArray(int size) {
            return new DiamondsProduct[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match DiamondsProduct(Parcel). Sku and MetaData travel as nested
        // Parcelables and may be null.
        dest.writeString(this.mId);
        dest.writeString(this.mName);
        dest.writeParcelable(this.mSku, flags);
        dest.writeParcelable(this.mMetaData, flags);
    }

    protected DiamondsProduct(Parcel in) {
        this.mId = in.readString();
        this.mName = in.readString();
        this.mSku = in.readParcelable(Sku.class.getClassLoader());
        this.mMetaData = in.readParcelable(MetaData.class.getClassLoader());
    }

    public DiamondsProduct() {
    }

    /**
     * Both counts are primitive ints, so a missing JSON key reads as 0. They are parceled with
     * writeInt, bonus before points, and read back in that order.
     */
    public static class MetaData implements Parcelable {

        @SerializedName("bonus")
        @Expose
        private int mBonus;

        @SerializedName("points")
        @Expose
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.mBonus);
            dest.writeInt(this.mPoints);
        }

        public MetaData() {
        }

        protected MetaData(Parcel in) {
            this.mBonus = in.readInt();
            this.mPoints = in.readInt();
        }
    }

}
