package com.ixberel.swag.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.data.SessionManager;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.firebase.RemoteConfig;

import okhttp3.HttpUrl;

/**
 * Decides which URLs may carry the user's token, and adds it to them.
 */
public final class UrlUtils {

    private UrlUtils() {}

    /**
     * True for the API's host (or the swag.host setting's) and for the Remote Config trusted
     * domains and their subdomains.
     */
    public static boolean isAuthorizedUrl(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) return false;
        String host = parsed.host();
        if (host.equals(HttpUrl.parse(ApiHelper.API_ROOT).host()) || host.equals(HttpUrl.parse(ApiHelper.host(ApiHelper.API_ROOT)).host())) {
            return true;
        }
        for (String domain : RemoteConfig.getTrustedDomains()) {
            if (host.equals(domain) || host.endsWith("." + domain)) return true;
        }
        return false;
    }

    /**
     * Adds the token as the "token" query parameter; other URLs, or an empty token, stay as they
     * are.
     */
    public static String appendToken(String url, String token) {
        if (TextUtils.isEmpty(token) || !isAuthorizedUrl(url)) return url;
        return Uri.parse(url).buildUpon().appendQueryParameter("token", token).build().toString();
    }

    /**
     * The URL with the signed-in user's token, as appendToken adds it.
     */
    public static String formatUrl(String url) {
        return appendToken(url, SessionManager.getInstance(GlobalContext.getInstance()).getToken());
    }
}
