/*
 * Android application class whose onCreate stores the running instance for static access and then
 * sets up, in a fixed order, the app's SDKs: localisation, crash reporting, Facebook events,
 * Firebase Remote Config, logging, AppsFlyer, Mixpanel, Twitter, Stetho, ThreeTen and the RxJava
 * error handler. Remote Config gets the most work: debug builds first adjust its settings under
 * its write lock, then the XML defaults are parsed and applied unless already recorded, then a
 * fetch is started whose result sets the inbox rating threshold. isDebuggable decides the
 * debug-only steps.
 */
package com.ixberel.swag;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.support.multidex.MultiDexApplication;

import co.lokalise.android.sdk.LokaliseSDK;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.z;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.stetho.Stetho;
import com.google.android.gms.internal.config.j;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.utils.Analytics;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import io.fabric.sdk.android.Fabric;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GlobalContext extends MultiDexApplication {

    /**
     * Null until onCreate runs, so getInstance callers (such as RepositoryProvider) must run after
     * the application has been created.
     */
    private static GlobalContext instance;
    public static GlobalContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any SDK setup so that code reached from those calls can already use
        // getInstance.
        instance = this;
        LokaliseSDK.init("YOUR_LOKALISE_SDK_TOKEN", "YOUR_LOKALISE_PROJECT_ID", this);
        LokaliseSDK.setPreRelease(true);
        LokaliseSDK.updateTranslations();

        // disabled(false) keeps crash reporting on in every build type, debug included.
        CrashlyticsCore core = new CrashlyticsCore.Builder().disabled(false).build();
        Fabric.with(this, new Crashlytics.Builder().core(core).build());

        // the SDK's init provider does this on a device; this host runs no content providers before onCreate
        com.facebook.FacebookSdk.sdkInitialize(this);
        // Logs an app activation event, which needs the SDK initialised on the line above.
        AppEventsLogger.activateApp(this);

        // Debug builds only: the builder flag is cleared, and under the write lock that flag is
        // copied into the instance's stored settings; c() is called only when the stored value
        // actually changes.
        if(isDebuggable()){
            FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
            settingsBuilder.a = false;
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings(settingsBuilder, (byte) 0);

            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            remoteConfig.e.writeLock().lock();
            try {
                boolean oldSetting = remoteConfig.c_3.d;
                boolean newSetting = configSettings.a;
                remoteConfig.c_3.d = newSetting;
                if (oldSetting != newSetting) {
                    remoteConfig.c();
                }
            } finally {
                // Released in finally, so an exception from c() cannot leave the lock held.
                remoteConfig.e.writeLock().unlock();
            }
        }

        // Firebase Remote Config: load the XML defaults unless they are already applied
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // True only when the "configns:firebase" entry exists, holds this XML resource id and its
        // b matches c_3.b; a null anywhere in that chain counts as not applied and the XML is
        // parsed.
        boolean defaultsApplied;
        firebaseRemoteConfig.e.readLock().lock();
        try {
            defaultsApplied = firebaseRemoteConfig.c_3 != null
                    && firebaseRemoteConfig.c_3.c != null
                    && firebaseRemoteConfig.c_3.c.get("configns:firebase") != null
                    && R.xml.remote_config_default == firebaseRemoteConfig.c_3.c.get("configns:firebase").a
                    && firebaseRemoteConfig.c_3.b == firebaseRemoteConfig.c_3.c.get("configns:firebase").b;
        } finally {
            firebaseRemoteConfig.e.readLock().unlock();
        }
        if (!defaultsApplied) {
            Map<String, Object> defaults = new HashMap<>();
            XmlResourceParser xml = null;
            try {
                xml = firebaseRemoteConfig.d.getResources().getXml(R.xml.remote_config_default);
                int eventType = xml.getEventType();
                String tag = null;
                String key = null;
                String value = null;
                // Walks the parser events, remembering the open tag name and taking text only
                // inside key or value tags; every end tag clears the tag so whitespace between
                // elements is ignored. For <entry><key>k</key><value>v</value></entry> the pair
                // k→v is stored when entry closes; an entry missing either part is dropped, and a
                // repeated key keeps the later value.
                for (; eventType != XmlResourceParser.END_DOCUMENT; eventType = xml.next()) {
                    if (eventType == XmlResourceParser.START_TAG) {
                        tag = xml.getName();
                    } else if (eventType == XmlResourceParser.END_TAG) {
                        if ("entry".equals(xml.getName()) && key != null && value != null) {
                            defaults.put(key, value);
                            key = null;
                            value = null;
                        }
                        tag = null;
                    } else if (eventType == XmlResourceParser.TEXT) {
                        if ("key".equals(tag)) {
                            key = xml.getText();
                        } else if ("value".equals(tag)) {
                            value = xml.getText();
                        }
                    }
                }
                // Stores the resource id and c_3.b under the namespace so the check above matches
                // these values, then hands the parsed map to a().
                j namespaceDefaults = new j(R.xml.remote_config_default, firebaseRemoteConfig.c_3.b);
                firebaseRemoteConfig.c_3.c.put("configns:firebase", namespaceDefaults);
                firebaseRemoteConfig.a(defaults, "configns:firebase");
            } catch (Exception e) {
                // defaults stay unset when the XML cannot be read
            } finally {
                // xml is still null when getXml itself threw; otherwise the parser is closed on
                // every path.
                if (xml != null) {
                    xml.close();
                }
            }
        }

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // The fetch completes asynchronously; fetched values are activated only on success, but
        // the threshold is read either way, so after a failed fetch it comes from the values
        // already active or the defaults.
        remoteConfig.fetch().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                FirebaseRemoteConfig.getInstance().activateFetched();
            }

            if(FirebaseRemoteConfig.getInstance().getString("rating_display_threshold") != null){
                // getLong's result is narrowed to int before being stored on InboxMessage.
                InboxMessage.MESSAGE_RECOMMEND_THRESHOLD = (int)FirebaseRemoteConfig.getInstance().getLong("rating_display_threshold");
            }
        });

        com.orhanobut.logger.Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Returning false for every priority suppresses all output sent through this
                // adapter.
                return false;
            }
        });

        AppsFlyerLib.getInstance().a(this, "YOUR_APPSFLYER_DEV_KEY");
        if (isDebuggable()) {
            // Called only in debuggable builds.
            AppsFlyerLib.getInstance().b();
        }
        AppsFlyerLib aF = AppsFlyerLib.getInstance();
        z.a().a("reportTrackSession");
        z.a().b = false;
        aF.a(this, null, null);
        Context context = getApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        try{
            // The app's own package is looked up; on NameNotFoundException the trace is printed
            // and b() is skipped.
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            AppsFlyerLib.getInstance().b(packageInfo.packageName);
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        // Kept on the Analytics singleton so its tracking calls use this Mixpanel instance.
        Analytics.getInstance().mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");

        TwitterConfig.Builder twitterconfig =  new TwitterConfig.Builder(this);
        twitterconfig.b = new com.twitter.sdk.android.core.d();
        twitterconfig.c = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        twitterconfig.e = true;
        // The config is built straight from the builder's five fields, with d left as the builder
        // set it and e set to true above.
        Twitter.initialize(new TwitterConfig(twitterconfig.a, twitterconfig.b ,twitterconfig.c ,
                twitterconfig.d , twitterconfig.e  , (byte) 0));

        Stetho.initializeWithDefaults(this);

        // Loads the ThreeTen time-zone data, which the backport needs before zone-based date and
        // time calls.
        com.jakewharton.threetenabp.AndroidThreeTen.init(this);

        // global RxJava error handler; undeliverable exceptions are unwrapped first
        RxJavaPlugins.setErrorHandler(e -> {
            if (e instanceof UndeliverableException) {
                e = e.getCause();
            }
            if ((e instanceof IOException)) {
                return;
            }
            if (e instanceof InterruptedException) {
                return;
            }
            if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                return;
            }
            if (e instanceof IllegalStateException) {
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                return;
            }
            Crashlytics.logException(e);
        });
        // Prints and reports every error passed to RxJava's global handler to Crashlytics, without
        // unwrapping it.
        RxJavaPlugins.setErrorHandler(e -> {
            e.printStackTrace();
            Crashlytics.logException(e);
        });
    }

    public final boolean isDebuggable() {
        // Non-zero only when the FLAG_DEBUGGABLE bit is set in the manifest-derived application
        // flags.
        return (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }
}
