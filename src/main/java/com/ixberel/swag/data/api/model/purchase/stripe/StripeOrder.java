/*
 * Models a Stripe order as parsed by Gson: email, amount, id, currency, a list of line items and a
 * list of payment sources, plus a status kept alongside them. Item is the nested line-item type,
 * with its own id, description, quantity, type, amount and image. Both classes carry @Parcel.
 * Their wrapper classes send every field declared here through a Parcel, including the status,
 * which has no Gson annotations.
 */
package com.ixberel.swag.data.api.model.purchase.stripe;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

@Parcel public class StripeOrder {

    /**
     * The parcel reader creates an order through this no-argument constructor and then sets its
     * fields directly.
     */
    public StripeOrder(){}

    public static final String EXTRA_ORDER = "order";

    @SerializedName(value = "email")
    @Expose String mEmail;

    /**
     * Amount is an Integer, so a missing JSON value leaves it null, and the parcel wrapper encodes
     * that null separately from zero.
     */
    @SerializedName(value = "amount")
    @Expose Integer amount;

    String mOrderStatus;

    @SerializedName(value = "id")
    @Expose String mOrderId;

    @SerializedName(value = "currency")
    @Expose String currency;

    /**
     * Starts as null, so getItems returns null until JSON or setItems supplies a list; the parcel
     * keeps null and empty lists distinct.
     */
    @SerializedName(value = "items")
    @Expose List<Item> items = null;

    @SerializedName(value = "sources")
    @Expose List<StripeSource> mSources;

    public Integer getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public List<Item> getItems() {
        return items;
    }

    public List<StripeSource> getSources() {
        return mSources;
    }

    public void setSources(List<StripeSource> sources) {
        mSources = sources;
    }
    public String getStatus() {
        return mOrderStatus;
    }

    public void setStatus(String status) {
        mOrderStatus = status;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setOrderStatus(String orderStatus) {
        mOrderStatus = orderStatus;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }


    /**
     * Line item of an order; the parcel reader builds it through the default constructor and
     * assigns its fields directly.
     */
    @Parcel public static class Item {
        /**
         * Filled from the item's own JSON id key.
         */
        @SerializedName(value = "id")
        @Expose String mOrderId;

        @SerializedName(value = "description")
        @Expose String mDescription;

        @SerializedName(value = "quantity")
        @Expose Integer quantity;

        @SerializedName(value = "type")
        @Expose String type;

        @SerializedName(value = "amount")
        @Expose Integer mAmount;

        @SerializedName(value = "image")
        @Expose String mImage;

        public String getOrderId() {
            return mOrderId;
        }

        public String getDescription() {
            return mDescription;
        }

        public Integer getQuantity() {
            return quantity;
        }

        public String getType() {
            return type;
        }

        public Integer getAmount() {
            return mAmount;
        }

        public String getImage() {
            return mImage;
        }

        public void setOrderId(String orderId) {
            mOrderId = orderId;
        }

        public void setDescription(String description) {
            mDescription = description;
        }

        public void setQuantity(Integer quantity) {
            this.quantity = quantity;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setAmount(Integer amount) {
            mAmount = amount;
        }

        public void setImage(String image) {
            mImage = image;
        }
    }
}
