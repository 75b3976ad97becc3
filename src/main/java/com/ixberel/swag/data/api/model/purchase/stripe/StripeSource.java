/*
 * Models a Stripe payment source parsed by Gson: its type, its id and a nested Context holding
 * brand, last4 and expiry month and year. It also keeps a local selected flag that is not part of
 * the JSON mapping. Equality and hashing go by the source id alone. Sources with the same
 * non-empty id therefore match in lists and sets whatever their type, context or selection.
 */
package com.ixberel.swag.data.api.model.purchase.stripe;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel public class StripeSource {

    /**
     * Known values to compare a source type against; mType itself accepts any string.
     */
    public static class SourceType {
        public static final String PROCESSING = "processing";
        public static final String NEW = "new";
        public static final String GOOGLE_PAY = "google-pay";
    }

    @SerializedName(value = "type")
    @Expose  String mType;

    @SerializedName(value = "id")
    @Expose String  mSourceId;

    @SerializedName(value = "context")
    @Expose Context mContext;

    /**
     * Has no Gson annotations and defaults to false; the parcel wrapper carries it as 1 or 0.
     */
    boolean isSelected = false;

    /**
     * The only constructor; the parcel reader passes in the type string it reads first.
     */
    public StripeSource(String type) {
        this.mType = type;
    }

    public String getSourceId() {
        return mSourceId;
    }

    public String getType() {
        return mType;
    }

    public void setSourceId(String sourceId) {
        this.mSourceId = sourceId;
    }

    public void setType(String type) {
        this.mType = type;
    }
    public void setContext(Context context){
        mContext =context;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        StripeSource other = (StripeSource) obj;
        // Two distinct instances are equal only when both ids are non-empty and match, so ids abc
        // and abc are equal. Two sources with null or empty ids are never equal unless they are
        // the same object.
        return !TextUtils.isEmpty(mSourceId) && !TextUtils.isEmpty(other.mSourceId) && mSourceId.equals(other.mSourceId);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0; equal sources share an id, so they also share a hash.
        return mSourceId == null ? 0 : mSourceId.hashCode();
    }

    /**
     * Extra details attached to a source, filled from the JSON context object.
     */
    @Parcel public static class Context {

        @SerializedName(value = "last4")
        @Expose String last4;

        /**
         * exp_year and exp_month map to Integers, so either can be null when the JSON leaves it
         * out.
         */
        @SerializedName(value = "exp_year")
        @Expose Integer expYear;

        @SerializedName(value = "exp_month")
        @Expose  Integer expMonth;

        @SerializedName(value = "brand")
        @Expose String brand;

        public String getBrand() {
            return brand;
        }

        public String getLast4() {
            return last4;
        }

        public Integer getExpYear() {
            return expYear;
        }

        public Integer getExpMonth() {
            return expMonth;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setLast4(String last4) {
            this.last4 = last4;
        }

        public void setExpYear(Integer expYear) {
            this.expYear = expYear;
        }

        public void setExpMonth(Integer expMonth) {
            this.expMonth = expMonth;
        }

    }


}
