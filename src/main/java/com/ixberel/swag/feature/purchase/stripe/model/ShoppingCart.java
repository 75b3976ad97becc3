/*
 * Holds an ordered list of products of type T and lets that list cross an Android Parcel.
 * writeToParcel writes the list and CREATOR rebuilds a cart through the protected Parcel
 * constructor. Product exposes an id, a Type and a Sku for each item.
 */
package com.ixberel.swag.feature.purchase.stripe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixberel.swag.data.api.model.purchase.Sku;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCart<T extends ShoppingCart.Product> implements Parcelable{

    /**
     * The creator is raw-typed, so a cart read back from a parcel carries no element type and
     * callers must cast.
     */
    public static final Parcelable.Creator<ShoppingCart> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new ShoppingCart(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return new ShoppingCart[size];
        }
    };

    public final List<T> items = new ArrayList<>();

    public ShoppingCart() {
    }

    protected ShoppingCart(Parcel in) {
        // Items are restored with Product's class loader, so each element must be a type that
        // Parcel's writeList and readList can handle.
        in.readList(this.items, Product.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    final public void addProduct(T product) {
        this.items.add(product);
    }

    final public int getProductCount() {
        return items.size();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.items);
    }

    public interface Product {

        String getProductId();

        Product.Type getProductType();

        Sku getSku();

        public static enum Type {
            DIAMOND,
            MESSAGE_PACK,
            PROMOTION_PRODUCT
        }
    }
}
