package com.ixberel.swag.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A gift of the chat gift keyboard. Its image is found by its id, so a gift message that holds
 * only the product id can show the same image.
 */
public class Gift {

    @SerializedName("id")
    @Expose
    private String mId;

    @SerializedName("name")
    @Expose
    private String mName;

    /**
     * In points.
     */
    @SerializedName("price")
    @Expose
    private int mPrice;

    /**
     * 0 when the gift can be sent; otherwise the reason code, e.g. 1 or 2.
     */
    @SerializedName("is_disabled")
    @Expose
    private int mIsDisabled;

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getPrice() {
        return mPrice;
    }

    public int getIsDisabled() {
        return mIsDisabled;
    }

    public String getImagePath() {
        return getImagePathUrl(mId);
    }

    /**
     * For id "g1" the url ends in gifts/g1/image.png. A null id is formatted as the text "null".
     */
    public static String getImagePathUrl(String productId) {
        return String.format("%s%s%s/%s/image.png", com.ixberel.swag.data.api.ApiHelper.host("https://api.v2.service.example"), "/", "gifts", productId);
    }
}
