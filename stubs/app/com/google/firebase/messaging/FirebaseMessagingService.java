// Stand-in for Firebase Cloud Messaging's service (not served here). There is no messaging backend:
// whoever starts the service hands it a push as intent extras (the data keys, and the notification as
// "gcm.notification.<field>"), and onMessageReceived gets it on a worker thread, as with FCM.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    private static final String NOTIFICATION = "gcm.notification.";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        Bundle extras = intent == null || intent.getExtras() == null ? new Bundle() : intent.getExtras();
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            if (!key.startsWith(NOTIFICATION) && extras.get(key) instanceof String) data.put(key, extras.getString(key));
        }
        RemoteMessage.Notification notification = !extras.containsKey(NOTIFICATION + "body") && !extras.containsKey(NOTIFICATION + "body_loc_key") ? null
                : new RemoteMessage.Notification(extras.getString(NOTIFICATION + "title"), extras.getString(NOTIFICATION + "title_loc_key"),
                extras.getStringArray(NOTIFICATION + "title_loc_args"), extras.getString(NOTIFICATION + "body"),
                extras.getString(NOTIFICATION + "body_loc_key"), extras.getStringArray(NOTIFICATION + "body_loc_args"),
                extras.getString(NOTIFICATION + "icon"), extras.getString(NOTIFICATION + "sound"), extras.getString(NOTIFICATION + "tag"),
                extras.getString(NOTIFICATION + "click_action"), extras.getString(NOTIFICATION + "color"));
        final RemoteMessage message = new RemoteMessage(data, notification);
        new Thread(new Runnable() {
            @Override
            public void run() {
                onMessageReceived(message);
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
