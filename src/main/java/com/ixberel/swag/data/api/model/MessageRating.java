package com.ixberel.swag.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The overall rating of a message. A missing "rating" reads as 0.
 */
public class MessageRating {

    @SerializedName("rating")
    @Expose
    private int mRating;

    public int getRating() {
        return mRating;
    }
}
