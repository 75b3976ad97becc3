// Stand-in for Firebase Remote Config (not served by any registry here). It keeps defaults set from the app's XML and
// the values of the last activated fetch in memory; with no config service to reach, a fetch completes with no new values.
// Defaults on the API's host follow the swag.host setting, as a config service serves values per environment.
// It carries the public getters, and the internal members that GlobalContext reaches into (e, c_3, d, c(), a(Map, String)).
package com.google.firebase.remoteconfig;

import android.content.Context;

import com.google.android.gms.internal.config.j;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FirebaseRemoteConfig {

    /** Internal state: b = the defaults' generation, c = namespace markers, d = developer mode. */
    public static final class State {
        public long b;
        public Map<String, j> c = new HashMap<>();
        public boolean d;
    }

    private static final String API_HOST = "https://api.v2.service.example";
    private static FirebaseRemoteConfig instance;

    public final ReentrantReadWriteLock e = new ReentrantReadWriteLock();
    public final State c_3 = new State();
    public final Context d;
    private final Map<String, Map<String, Object>> defaults = new HashMap<>();
    private final Map<String, Object> activated = new HashMap<>();

    private FirebaseRemoteConfig(Context context) {
        d = context;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            try { // Firebase finds the application through its init provider; the stand-in asks the framework
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                instance = new FirebaseRemoteConfig((Context) app);
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return instance;
    }

    /** Applies a changed developer-mode setting. */
    public void c() {
        c_3.b++;
    }

    /** Sets the defaults of a namespace. */
    public void a(Map<String, Object> values, String namespace) {
        defaults.put(namespace, new HashMap<>(values));
    }

    public Task<Void> fetch() {
        return Tasks.forResult(null);
    }

    public boolean activateFetched() {
        return false;
    }

    public String getString(String key) {
        Object value = activated.containsKey(key) ? activated.get(key) : defaultValue(key);
        return value == null ? "" : String.valueOf(value);
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException ex) {
            return 0L;
        }
    }

    /**
     * The default for this environment: URLs on the API's host (https://api.v2.service.example) in a default are put on
     * the host that the system property swag.host names, where it is set, as a config service serves per environment.
     */
    private Object defaultValue(String key) {
        Map<String, Object> values = defaults.get("configns:firebase");
        Object value = values == null ? null : values.get(key);
        String host = System.getProperty("swag.host");
        return host != null && value instanceof String ? ((String) value).replace(API_HOST, host) : value;
    }
}
