/*
 * Holds a uid and code pair for an authentication request and turns it into a Gson JsonObject,
 * leaving out either field while it is an empty string.
 */
package com.ixberel.swag.data.api.request;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthRequest
{
    @Expose
    @SerializedName("uid")
    private String mUid = "";

    @Expose
    @SerializedName("code")
    private String mCode = "";

    public String getUid()
    {
        return mUid;
    }

    public void setUid(String pUid)
    {
        mUid = pUid;
    }

    public String getCode()
    {
        return mCode;
    }

    public void setCode(String pCode)
    {
        mCode = pCode;
    }


    /**
     * Example: uid "a1" with code left at "" yields {"uid":"a1"}, and with both fields empty the
     * result is {}.
     */
    public JsonObject toJson()
    {
        JsonObject json = new JsonObject();
        if(!getUid().isEmpty())
        {
            json.addProperty("uid", getUid());
        }
        if(!getCode().isEmpty())
        {
            json.addProperty("code", getCode());
        }

        return json;
    }
}
