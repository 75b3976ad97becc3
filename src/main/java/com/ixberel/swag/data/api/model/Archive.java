/*
 * Models an archive response that pairs a nested user with an integer total. Gson fills it from
 * JSON through the @SerializedName and @Expose fields, and it passes between Android components as
 * a Parcelable. Archive.writeToParcel nests the User with writeParcelable. The Parcel constructor
 * reads it back with the User class loader, so both sides must keep the same order: user first,
 * then total.
 */
package com.ixberel.swag.data.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Archive implements Parcelable {
    public static class User implements Parcelable {

        @SerializedName("id")
        @Expose
        private String id;

        private String username;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.username);
        }

        public User() {
        }

        /**
         * Reads the two strings in the same order writeToParcel wrote them, id then username.
         * Swapping either side would swap the two values.
         */
        protected User(Parcel in) {

            this.id = in.readString();
            this.username = in.readString();
        }

        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel source) {
                return new User(source);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };
    }

    @SerializedName("user")
    @Expose
    private User user;

    @SerializedName("total")
    @Expose
    private int total;


    public User getUser() {
        return user;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the User class name before its fields and writes a null marker
        // when user is null, so the Parcel constructor gets null back.
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.total);
    }

    public Archive() {
    }

    protected Archive(Parcel in) {
        // Passing User's class loader lets the Parcel resolve the class name that writeToParcel
        // recorded for the nested object.
        this.user = in.readParcelable(User.class.getClassLoader());
        this.total = in.readInt();
    }

    public static final Parcelable.Creator<Archive> CREATOR = new Parcelable.Creator<Archive>() {
        @Override
        public Archive createFromParcel(Parcel source) {
            return new Archive(source);
        }

        @Override
        public Archive[] newArray(int size) {
            return new Archive[size];
        }
    };
}
