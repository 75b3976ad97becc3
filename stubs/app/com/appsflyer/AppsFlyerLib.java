// Stand-in for the AppsFlyer SDK (install attribution service; not served here). With no service to report to, it
// only keeps what the app hands it.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    String devKey;
    boolean debugLog;
    String appId;
    boolean tracking;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /** Initialises with the developer key. */
    public void a(Context context, String devKey) {
        this.devKey = devKey;
    }

    /** Turns on debug logging. */
    public void b() {
        debugLog = true;
    }

    /** Starts tracking the session. */
    public void a(Context context, String devKey, Object listener) {
        tracking = true;
    }

    /** Sets the app id that reports name. */
    public void b(String appId) {
        this.appId = appId;
    }

    String customerUserId;
    AppsFlyerConversionListener conversionListener;

    /** Records an in-app event; with no service behind it, only the last event name is kept. */
    public void trackEvent(Context context, String eventName, java.util.Map<String, Object> values) {
        lastEvent = eventName;
    }
    String lastEvent;

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    /** Keeps the listener; with no attribution service, no conversion data ever comes to it. */
    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        conversionListener = listener;
    }
}
