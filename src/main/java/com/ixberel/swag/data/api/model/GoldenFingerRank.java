package com.ixberel.swag.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's own place on today's Golden Finger leaderboard. A missing "rank" reads as 0.
 */
public class GoldenFingerRank {

    @SerializedName("rank")
    @Expose
    private int mRank;

    public int getRank() {
        return mRank;
    }
}
