/*
 * Wraps a MessagePack as one row of the pack shop. The row can travel through a Parcel, compares
 * by the pack's message ID, and acts as a ShoppingCart product whose SKU and ID come from the
 * pack. A mutable State records how the row is shown.
 */
package com.ixberel.swag.feature.message.pack.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixberel.swag.data.api.model.MessagePack;
import com.ixberel.swag.data.api.model.purchase.Sku;
import com.ixberel.swag.feature.purchase.stripe.model.ShoppingCart;

public class MessagePacksItemData implements Parcelable , ShoppingCart.Product {

    public static final Creator<MessagePacksItemData> CREATOR = new Creator<MessagePacksItemData>() {
        @Override
        public MessagePacksItemData createFromParcel(Parcel in) {
            return new MessagePacksItemData(in);
        }

        @Override
        public MessagePacksItemData[] newArray(int size) {
            return new MessagePacksItemData[size];
        }
    };

    public MessagePack messagePack;
    /**
     * Starts as NONE and is not written to the Parcel, so a copy rebuilt from a Parcel is back at
     * NONE.
     */
    public State state = State.NONE;

    public MessagePacksItemData() {
    }

    /**
     * Reads only the pack, matching the single field that writeToParcel writes.
     */
    protected MessagePacksItemData(Parcel in) {
        messagePack = in.readParcelable(MessagePack.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(messagePack, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Two rows are equal when their packs share a message ID. Both rows must hold a non-null
        // pack.
        if (obj instanceof MessagePacksItemData) {
            return messagePack.getMessageId().equals(((MessagePacksItemData) obj).messagePack.getMessageId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return messagePack.hashCode();
    }

    @Override
    public Sku getSku() {
        return messagePack.getSku();
    }

    @Override
    public Type getProductType() {
        return Type.MESSAGE_PACK;
    }

    @Override
    public String getProductId() {
        return messagePack.getMessageId();
    }

    public enum State {
        LOCK,
        UNLOCK,
        SELECTED,
        PROCESSING,
        NONE
    }

}
