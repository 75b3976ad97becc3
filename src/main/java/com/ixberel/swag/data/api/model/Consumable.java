/*
 * Extends Iap with a product context that Gson reads from the "context" JSON object. The context
 * holds a bonus amount, a point amount, and best-value and most-popular flags. It is null when the
 * JSON has no context key, so callers must check it before reading its values.
 */
package com.ixberel.swag.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Consumable extends Iap {

    /**
     * Its fields are primitives, so a key missing from the JSON leaves 0 or false. A missing flag
     * therefore looks the same as an explicit false, and a missing amount looks the same as zero.
     */
    public static class ProductContext {

        @SerializedName("bonus_amount")
        @Expose
        private int bonusAmount;

        @SerializedName("is_best_value")
        @Expose
        private boolean isBestValue;

        @SerializedName("is_most_popular")
        @Expose
        private boolean isMostPopular;

        @SerializedName("point_amount")
        @Expose
        private int pointAmount;

        public int getBonusAmount() {
            return bonusAmount;
        }

        public void setBonusAmount(int bonusAmount) {
            this.bonusAmount = bonusAmount;
        }

        public boolean isBestValue() {
            return isBestValue;
        }

        public void setBestValue(boolean bestValue) {
            isBestValue = bestValue;
        }

        public boolean isMostPopular() {
            return isMostPopular;
        }

        public void setMostPopular(boolean mostPopular) {
            isMostPopular = mostPopular;
        }

        public int getPointAmount() {
            return pointAmount;
        }

        public void setPointAmount(int pointAmount) {
            this.pointAmount = pointAmount;
        }
    }

    @SerializedName("context")
    @Expose
    private ProductContext context;

    public ProductContext getContext() {
        return context;
    }

    public void setContext(ProductContext context) {
        this.context = context;
    }
}
