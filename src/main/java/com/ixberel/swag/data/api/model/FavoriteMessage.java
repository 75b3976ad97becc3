/*
 * A Gson-filled, parcelable message that keeps a media type (read from the JSON key "type"), the
 * inherited message id and a thumbnail, and sorts its content into video or photo by exact MIME
 * string. writeToParcel and the Parcel constructor must handle the same three fields in the same
 * order: media type, id, thumbnail.
 */
package com.ixberel.swag.data.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FavoriteMessage extends Message implements Parcelable {

    private String thumbnail;

    @Expose
    @SerializedName("type")
    private String mediaType;


    public String getId() {
        return mMessageId;
    }

    @Override
    public boolean isVideo() {
        // Matching is exact and case-sensitive, and a null type is neither video nor photo;
        // "image/png" gives isPhoto true and isVideo false.
        return mediaType != null && mediaType.equals("video/mp4");
    }

    public boolean isPhoto() {
        return mediaType != null && (mediaType.equals("image/jpeg") || mediaType.equals("image/png"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these three fields are written, and in the order the Parcel constructor reads them;
        // swapping two would put the id into mediaType.
        dest.writeString(mediaType);
        dest.writeString(mMessageId);
        dest.writeString(thumbnail);
    }

    public FavoriteMessage() {
    }

    protected FavoriteMessage(Parcel in) {
        mediaType = in.readString();
        mMessageId = in.readString();
        thumbnail = in.readString();
    }

    public static final Creator<FavoriteMessage> CREATOR = new Creator<FavoriteMessage>() {
        @Override
        public FavoriteMessage createFromParcel(Parcel source) {
            return new FavoriteMessage(source);
        }

        @Override
        public FavoriteMessage[] newArray(int size) {
            return new FavoriteMessage[size];
        }
    };
}
