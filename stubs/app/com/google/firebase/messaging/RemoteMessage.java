// Stand-in for Firebase Cloud Messaging's received message (not served here): its data payload and its
// notification part; it travels in intents as a parcel of the data.
package com.google.firebase.messaging;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a data map and an optional notification, and parcels only the data map, through a Bundle.
 */
public class RemoteMessage implements Parcelable {
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data) {
        this(data, null);
    }

    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The notification is not written, so a message read back from a parcel has a null
        // notification in this stub, unlike Firebase, whose parcel carries it.
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) bundle.putString(entry.getKey(), entry.getValue());
        out.writeBundle(bundle);
    }

    public static final Creator<RemoteMessage> CREATOR = new Creator<RemoteMessage>() {
        @Override
        public RemoteMessage createFromParcel(Parcel in) {
            Bundle bundle = in.readBundle(RemoteMessage.class.getClassLoader());
            Map<String, String> data = new HashMap<>();
            for (String key : bundle.keySet()) data.put(key, bundle.getString(key));
            return new RemoteMessage(data);
        }

        @Override
        public RemoteMessage[] newArray(int size) {
            return new RemoteMessage[size];
        }
    };

    /**
     * The notification payload: plain texts, or localization keys with their arguments.
     */
    public static class Notification {
        private final String title, titleLocKey, body, bodyLocKey, icon, sound, tag, clickAction, color;
        private final String[] titleLocArgs, bodyLocArgs;

        public Notification(String title, String titleLocKey, String[] titleLocArgs, String body, String bodyLocKey,
                            String[] bodyLocArgs, String icon, String sound, String tag, String clickAction, String color) {
            this.title = title;
            this.titleLocKey = titleLocKey;
            this.titleLocArgs = titleLocArgs;
            this.body = body;
            this.bodyLocKey = bodyLocKey;
            this.bodyLocArgs = bodyLocArgs;
            this.icon = icon;
            this.sound = sound;
            this.tag = tag;
            this.clickAction = clickAction;
            this.color = color;
        }

        public String getTitle() { return title; }

        public String getTitleLocalizationKey() { return titleLocKey; }

        public String[] getTitleLocalizationArgs() { return titleLocArgs; }

        public String getBody() { return body; }

        public String getBodyLocalizationKey() { return bodyLocKey; }

        public String[] getBodyLocalizationArgs() { return bodyLocArgs; }

        public String getIcon() { return icon; }

        public String getSound() { return sound; }

        public String getTag() { return tag; }

        public String getClickAction() { return clickAction; }

        public String getColor() { return color; }
    }
}
