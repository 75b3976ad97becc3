package com.ixberel.swag.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the login and refresh calls. It carries only the JWT that later requests send as the
 * bearer token.
 */
public class AuthResponse {

    @SerializedName("token")
    @Expose
    private String mToken;

    public String getToken() {
        return mToken;
    }
}
