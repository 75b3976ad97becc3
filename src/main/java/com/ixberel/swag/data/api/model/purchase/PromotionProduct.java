/*
 * A cart item of type PROMOTION_PRODUCT made of an image and a Sku. It is built from JSON by Gson
 * or directly from a Sku, and it is parceled with the image written before the sku.
 */
package com.ixberel.swag.data.api.model.purchase;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ixberel.swag.feature.purchase.stripe.model.ShoppingCart;

public class PromotionProduct implements Parcelable, ShoppingCart.Product {

    @SerializedName("image")
    private String image;
    @SerializedName("sku")
    private Sku sku;

    protected PromotionProduct(Parcel in) {
        image = in.readString();
        sku = in.readParcelable(Sku.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeParcelable(sku, flags);
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public PromotionProduct(Sku sku) {
        this.sku = sku;
    }

    public void setSku(Sku sku) {
        this.sku = sku;
    }

    @Override
    public Sku getSku() {
        return sku;
    }

    @Override
    public Type getProductType() {
        return Type.PROMOTION_PRODUCT;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getProductId() {
        // Returns null for every instance, unlike the diamond products, which return their id.
        return null;
    }

    @Override
    public String toString() {
        // Gives a text form for logging, for example PromotionProduct{image = 'a.png',sku = '…'},
        // where the sku part comes from the Sku's own toString.
        return
                "PromotionProduct{" +
                        "image = '" + image + '\'' +
                        ",sku = '" + sku + '\'' +
                        "}";
    }

    public static final Parcelable.Creator<PromotionProduct> CREATOR = new Parcelable.Creator<PromotionProduct>() {
        @Override
        public PromotionProduct createFromParcel(Parcel source) {
            return new PromotionProduct(source);
        }

        @Override
        public PromotionProduct[] newArray(int size) {
            return new PromotionProduct[size];
        }
    };
}
