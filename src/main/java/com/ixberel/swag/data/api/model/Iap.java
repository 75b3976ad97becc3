/*
 * A Gson-filled in-app purchase entry that exposes its sku and type through getters, next to two
 * public string key constants.
 */
package com.ixberel.swag.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Iap {

    public static final String KEY_CONSUMABLE = "consumables";
    public static final String KEY_SUBSCRIPTION = "mSubscriptions";

    @Expose
    @SerializedName("sku")
    protected String sku;

    @Expose
    @SerializedName("type")
    protected String type;

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

}
