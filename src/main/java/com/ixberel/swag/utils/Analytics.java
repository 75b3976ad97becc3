/*
 * Keeps one shared object that logs app events to the debug log and, once its public mixpanel
 * field is set, also sends them to Mixpanel. Callers get the object from getInstance, and the two
 * tracking methods first add day-of-month and day-of-week entries, then log, then forward. Until
 * mixpanel is assigned, events only reach the log.
 */
package com.ixberel.swag.utils;

import com.orhanobut.logger.Logger;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.HashMap;
import java.util.Map;

public final class Analytics {

    private static Analytics instance;
    public MixpanelAPI mixpanel;

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    private Analytics() {
    }

    /**
     * The date properties built here only reach the log line, and Mixpanel receives just the event
     * name.
     */
    public void trackEvent(final String eventName) {
        final Map<String, Object> properties = new HashMap<>();
        addDateProperties(properties);
        logEvent(eventName, properties);
        if (mixpanel != null) {
            mixpanel.track(eventName);
        }
    }

    /**
     * Writes into the caller's map. The two date keys overwrite any entries with the same names,
     * and that same map is then logged and passed to Mixpanel.
     */
    public void trackEventWithProperties(final String eventName, final Map<String, Object> properties) {
        addDateProperties(properties);
        logEvent(eventName, properties);
        if (mixpanel != null) {
            mixpanel.trackMap(eventName, properties);
        }
    }

    // Adds the current day of month and day of week to the properties
    private static void addDateProperties(final Map<String, Object> properties) {
        long timeMillis = System.currentTimeMillis();
        final String dayOfMonth = DateFormatUtil.getDayOfMonth(timeMillis);
        final String dayOfWeek = DateFormatUtil.getDayOfWeek(timeMillis);

        properties.put("Day of Month", dayOfMonth);
        properties.put("Day of Week", dayOfWeek);
    }

    /**
     * Produces lines such as "Log event search, [keyword, cats], [Day of Month, …]". The entries
     * follow the map's iteration order, which a HashMap does not fix.
     */
    private static void logEvent(final String eventName, final Map<String, Object> properties) {
        final StringBuilder log = new StringBuilder();
        log.append("Log event ").append(eventName);
        for (final Map.Entry<String, Object> property : properties.entrySet()) {
            log.append(", [").append(property.getKey()).append(", ").append(property.getValue()).append("]");
        }
        Logger.d(log.toString());
    }
}
