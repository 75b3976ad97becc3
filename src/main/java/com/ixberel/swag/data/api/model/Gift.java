package com.ixberel.swag.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixberel.swag.firebase.RemoteConfig;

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
     * The remote config prefix GIFT_IMAGE_URL_PREFIX with "g1/image.png" for id "g1". A null id is
     * formatted as the text "null".
     */
    public static String getImagePathUrl(String productId) {
        return RemoteConfig.GiftImageConfig.getGiftImageUrlPrefix() + productId + "/image.png";
    }
}
