/*
 * Extends Message with a user name and its own caption, which Gson fills from the JSON "caption"
 * key; media, id and favorite state come from Message.
 */
package com.ixberel.swag.data.api.model;

import com.google.gson.annotations.SerializedName;

/***************************************************************************************/
/***************************************************************************************/
/******************************************Message*********************************/
/***************************************************************************************/
/***************************************************************************************/
public class MessagePackDetail extends Message {

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    String userName;

    @SerializedName(value = Message.FIELD_CAPTION)
    Caption caption;


    public Caption getCaption() {
        return caption;
    }
}
