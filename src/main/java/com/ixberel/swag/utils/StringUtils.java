package com.ixberel.swag.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Parsing of the comma lists and keys that remote config and the server hand the app.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Splits a comma separated list, trimming each entry and dropping empty ones; null or "" gives
     * an empty array. Example: "a, b,,c" gives [a, b, c].
     */
    public static String[] split(String list) {
        List<String> items = new ArrayList<>();
        if (!TextUtils.isEmpty(list)) {
            for (String item : list.split(",")) {
                if (!item.trim().isEmpty()) items.add(item.trim());
            }
        }
        return items.toArray(new String[0]);
    }

    /**
     * The numbers of a resolution such as "1920x1080" or "1920,1080", in order.
     */
    public static String[] parseResolution(String resolution) {
        return split(resolution == null ? null : resolution.replaceAll("[^0-9]+", ","));
    }

    /**
     * Turns a value into the name of a string resource: lower case, other characters than letters,
     * digits and '_' become '_'. Example: "Taipei City" gives "taipei_city".
     */
    public static String toResourceKey(String value) {
        return value == null ? null : value.trim().toLowerCase(Locale.US).replaceAll("[^a-z0-9_]", "_");
    }

    /**
     * The string resource that explains a server error code, e.g. "username.taken" gives
     * "error_username_taken".
     */
    public static String getErrorStringResId(String code) {
        return "error_" + toResourceKey(code);
    }
}
