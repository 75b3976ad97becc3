package com.ixberel.swag.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A started game: its id, used to submit the score, and its start and end in epoch seconds. The
 * game lasts end - start seconds.
 */
public class StartGameResponse {

    @SerializedName("id")
    @Expose
    private String mId;

    @SerializedName("start_time")
    @Expose
    private int mStartTime;

    @SerializedName("end_time")
    @Expose
    private int mEndTime;

    public String getId() {
        return mId;
    }

    public int getStartTime() {
        return mStartTime;
    }

    public int getEndTime() {
        return mEndTime;
    }
}
