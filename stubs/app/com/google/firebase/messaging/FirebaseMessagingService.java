// Stand-in for Firebase Cloud Messaging's service (not served here). There is no messaging backend: deliver hands a
// push over in-process, as the push service would: a message in FCM's HTTP form ({"to": token, "data": {...},
// "notification": {...}}) for this app instance's token starts the app's MESSAGING_EVENT service with the data keys
// as intent extras and the notification as "gcm.notification.<field>"; onMessageReceived gets it on a worker thread.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseMessagingService extends Service {
    private static final String NOTIFICATION = "gcm.notification.";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Hands a push to this app instance, on the main thread, if it is addressed to its token; others are dropped. */
    public static void deliver(final Context context, String message) {
        final Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        try {
            JSONObject json = new JSONObject(message);
            if (!json.optString("to").equals(FirebaseInstanceId.getInstance().getToken())) return;
            JSONObject data = json.optJSONObject("data");
            for (Iterator<String> keys = data == null ? null : data.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                intent.putExtra(key, data.getString(key));
            }
            JSONObject notification = json.optJSONObject("notification");
            for (Iterator<String> keys = notification == null ? null : notification.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                JSONArray args = notification.optJSONArray(key);
                if (args == null) {
                    intent.putExtra(NOTIFICATION + key, notification.getString(key));
                } else {
                    String[] values = new String[args.length()];
                    for (int i = 0; i < values.length; i++) values[i] = args.getString(i);
                    intent.putExtra(NOTIFICATION + key, values);
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Not a push message: " + message, e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ResolveInfo service : context.getPackageManager().queryIntentServices(intent, 0)) {
                    context.startService(new Intent(intent).setClassName(context, service.serviceInfo.name));
                }
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        Bundle extras = intent == null || intent.getExtras() == null ? new Bundle() : intent.getExtras();
        Map<String, String> data = new HashMap<>();
        // Every string extra outside gcm.notification. goes into the data map here, unlike FCM,
        // whose data map leaves out reserved keys such as from and collapse_key.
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
        // Each message gets its own new thread here, so two messages can be handled at once,
        // unlike FCM, which hands messages to one background thread in turn.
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
