/*
 * Extends Iap with a context object that Gson fills from the "context" key. The context holds a
 * discount and a duration in months, and the field is null when that key is absent.
 */
package com.ixberel.swag.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Subscription extends Iap {

    @Expose
    @SerializedName(value = "context")
    private ProductContext context;

    public ProductContext getContext() {
        return context;
    }

    /**
     * Both numbers start at 0, so a context whose JSON lacks either key reports 0 for that value.
     */
    public static class ProductContext {

        @Expose
        @SerializedName(value = "discount")
        private int discount = 0;

        @Expose
        @SerializedName(value = "durationMonths")
        private int durationMonths = 0;

        public int getDiscount() {
            return discount;
        }

        public int getDurationMonths() {
            return durationMonths;
        }

    }

}
