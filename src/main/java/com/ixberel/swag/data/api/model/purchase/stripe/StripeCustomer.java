/*
 * Holds a Stripe customer's email and id, which Gson fills from the JSON keys email and id and
 * which @Parcel lets travel through a Parcel.
 */
package com.ixberel.swag.data.api.model.purchase.stripe;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * Stripe customer information
 *
 */
@Parcel public class StripeCustomer {

    @SerializedName(value = "email")
    @Expose String mEmail;

    /**
     * Filled from the JSON id key and read back through getCustomId.
     */
    @SerializedName(value = "id")
    @Expose String mCustomId;

    public String getCustomId() {
        return mCustomId;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setCustomId(String customId) {
        mCustomId = customId;
    }

    public void setEmail(String email) {
        mEmail = email;
    }


}
