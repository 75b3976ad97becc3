/*
 * Models a flat diamond package in which id, price and currency arrive as separate JSON fields,
 * alongside a name, a description, badge labels and an image. As a ShoppingCart.Product of type
 * DIAMOND, it assembles its Sku on demand from those three fields. Parcelable writes and reads the
 * seven fields in one fixed order.
 */
package com.ixberel.swag.data.api.model.purchase;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixberel.swag.feature.purchase.stripe.model.ShoppingCart;

import java.util.List;

public class DiamondsProduct2 implements Parcelable, ShoppingCart.Product {

    @SerializedName("id")
    @Expose
    private String mSkuId;

    @SerializedName("name")
    @Expose
    private String mName;

    /**
     * A primitive double, so a missing "price" reads as 0.0.
     */
    @SerializedName("price")
    @Expose
    private double mPrice;

    @SerializedName("description")
    @Expose
    private String mDescription;

    /**
     * setBadges stores the given list as it is, and getBadges hands back that same list.
     */
    @SerializedName("badges")
    @Expose
    private List<String> mBadges;

    @SerializedName("image")
    @Expose
    private String mImage;

    @SerializedName("currency")
    @Expose
    private String mCurrency;

    public String getSkuId() {
        return mSkuId;
    }

    public String getName() {
        return mName;
    }

    public double getPrice() {
        return mPrice;
    }

    public String getDescription() {
        return mDescription;
    }

    public List<String> getBadges() {
        return mBadges;
    }

    public String getImage() {
        return mImage;
    }

    public String getCurrency() {
        return mCurrency;
    }

    @Override
    public Sku getSku() {
        // Builds a new Sku on every call from id, currency and price, so two calls return distinct
        // objects and changes to one never reach this product. For example, id "d100", currency
        // "USD" and price 0.99 give new Sku("d100", "USD", 0.99).
        return new Sku(getSkuId(), getCurrency(), getPrice());
    }

    @Override
    public Type getProductType() {
        return Type.DIAMOND;
    }

    @Override
    public String getProductId() {
        // The product id is the SKU id read from the JSON "id".
        return getSkuId();
    }

    public void setSkuId(String skuId) {
        mSkuId = skuId;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPrice(double price) {
        mPrice = price;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setBadges(List<String> badges) {
        mBadges = badges;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public void setCurrency(String currency) {
        mCurrency = currency;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mSkuId);
        dest.writeString(this.mName);
        dest.writeDouble(this.mPrice);
        dest.writeString(this.mDescription);
        // writeStringList paired with createStringArrayList keeps a null list as null and rebuilds
        // a non-null one as an ArrayList.
        dest.writeStringList(this.mBadges);
        dest.writeString(this.mImage);
        dest.writeString(this.mCurrency);
    }

    public DiamondsProduct2() {
    }

    protected DiamondsProduct2(Parcel in) {
        this.mSkuId = in.readString();
        this.mName = in.readString();
        this.mPrice = in.readDouble();
        this.mDescription = in.readString();
        this.mBadges = in.createStringArrayList();
        this.mImage = in.readString();
        this.mCurrency = in.readString();
    }

    public static final Parcelable.Creator<DiamondsProduct2> CREATOR = new Parcelable.Creator<DiamondsProduct2>() {
        @Override
        public DiamondsProduct2 createFromParcel(Parcel source) {
            return new DiamondsProduct2(source);
        }

        @Override
        public DiamondsProduct2[] newArray(int size) {
            return new DiamondsProduct2[size];
        }
    };
}
