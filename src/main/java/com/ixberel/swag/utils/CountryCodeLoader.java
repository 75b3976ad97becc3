/*
 * Reads the bundled country_code.json asset through the app-wide GlobalContext, decodes its bytes
 * as UTF-8 and parses them into a JSONArray. Any exception, including a missing asset or malformed
 * JSON, is printed and returns null, so callers must handle a null result.
 */
package com.ixberel.swag.utils;

import com.ixberel.swag.GlobalContext;

import java.io.InputStream;

import org.json.JSONArray;

public final class CountryCodeLoader {
    public static JSONArray loadCountryCodes() {
        try {
            InputStream is = GlobalContext.getInstance().getAssets().open("country_code.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            final String json = new String(buffer, "UTF-8");
            return new JSONArray(json);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Null is the only failure signal. Callers cannot tell a missing file from bad JSON.
            return null;
        }
    }
}
