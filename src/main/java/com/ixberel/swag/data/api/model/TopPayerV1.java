/*
 * Holds one top-payer row: the user id and the paid points as strings from JSON, plus a User
 * object. That field has no Expose or SerializedName and is attached through setUser.
 */
package com.ixberel.swag.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class TopPayerV1 {

    @Expose
    @SerializedName(value = "userID")
    private String userId;

    @Expose
    @SerializedName(value = "totalPointPayed")
    private String totalPointPayed;

    private User mUser;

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
     * Reads only from the attached User, not from userId or totalPointPayed. setUser must
     * therefore be called first, and that user's balances must be non-null. The map has four keys:
     * id, username, points and rainbow_diamonds.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> m = new HashMap<>();
        m.put("id", mUser.getUserId());
        m.put("username", mUser.getUsername());
        m.put("points", mUser.getBalances().getPoints());
        m.put("rainbow_diamonds", mUser.getBalances().getRainbowDiamonds());
        return m;
    }
}
