/*
 * Collects optional profile fields and builds a Gson JsonObject holding only those set to a
 * non-empty string, so unset fields stay out of the payload.
 */
package com.ixberel.swag.data.api.request;

import com.google.gson.JsonObject;

public class UserRequest {
    /**
     * Every field starts as an empty string, which toJson treats as not set.
     */
    private String mUsername            = "";
    private String mGender              = "";
    private String mAvatar         = "";
    private String mCover          = "";
    private String mBio                 = "";


    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String gender) {
        mGender = gender;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public String getCover() {
        return mCover;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public String getBio() {
        return mBio;
    }

    public void setBio(String bio) {
        mBio = bio;
    }

    /**
     * Each non-empty field becomes one property, and bio is written under the key "biography"
     * rather than "bio". Example: with only username "u1" and bio "hi" set, the result is
     * {"username":"u1","biography":"hi"}.
     */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        if (!mUsername.isEmpty()) {
            json.addProperty("username", getUsername());
        }
        if (!mGender.isEmpty()) {
            json.addProperty("gender", getGender());
        }
        if (!mAvatar.isEmpty()) {
            json.addProperty("avatar", getAvatar());
        }
        if (!mCover.isEmpty()) {
            json.addProperty("cover", getCover());
        }
        if (!mBio.isEmpty()) {
            json.addProperty("biography", getBio());
        }

        return json;
    }
}
