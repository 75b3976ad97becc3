/*
 * Reads feature switches and strings from Mixpanel tweaks through static helpers. The singleton
 * instance holds no state.
 */
package com.ixberel.swag.utils.remoteconfig;

import android.text.TextUtils;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

public final class RemoteConfig {
    private static RemoteConfig instance = new RemoteConfig();

    public static synchronized RemoteConfig getInstance() { return instance; }

    private RemoteConfig() { }

    public static Boolean isOnlineStatusEnabled() {

        // A null tweak value is treated as the switch being off.
        Boolean isSwitchOn = MixpanelAPI.booleanTweak("Online_Status_Switch", false).get();

        if (isSwitchOn == null) return false;

        else return isSwitchOn.booleanValue();
    }

    public static String getForumEntryPoint() {
        return RemoteConfig.getString("Forum_Entry_Point", "");
    }


    // ===================  [Util]  =====================

    public static String getString(String key, String defaultValue) {
        // An empty tweak value falls back to the default, so an empty string is never returned
        // unless the default itself is empty.
        String value = MixpanelAPI.stringTweak(key, defaultValue).get();
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return value;
    }

}
