/*
 * Pairs a top payer's user id and total points paid, both kept as strings from JSON, with a User
 * that callers attach through setUser. toMap then flattens that User into a four-entry map.
 */
package com.ixberel.swag.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class TopPayer {
    private User mUser;

    @SerializedName("totalPointPayed")
    @Expose
    private String totalPointPayed;

    @SerializedName("userID")
    @Expose
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTotalPointPayed() {
        return totalPointPayed;
    }

    public void setTotalPointPayed(String totalPointPayed) {
        this.totalPointPayed = totalPointPayed;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    /**
     * Every entry comes from mUser, not from userId or totalPointPayed. setUser must run first and
     * the User must have balances, or a NullPointerException is thrown.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> result = new HashMap<>();
        result.put("id", mUser.getUserId());
        result.put("username", mUser.getUsername());
        result.put("points", mUser.getBalances().getPoints());
        result.put("rainbow_diamonds", mUser.getBalances().getRainbowDiamonds());
        return result;
    }
}
