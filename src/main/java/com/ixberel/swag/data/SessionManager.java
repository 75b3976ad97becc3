package com.ixberel.swag.data;

import android.content.Context;
import android.text.TextUtils;

import com.auth0.android.jwt.JWT;
import com.ixberel.swag.data.local.DataCache;
import com.ixberel.swag.data.local.LocalStorage;
import com.ixberel.swag.utils.StringUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Singleton: only the first Context is used. Storage is the shared LocalStorage.
 */
public final class SessionManager {

    private static SessionManager instance;

    final LocalStorage storage;

    private SessionManager(Context context) {
        storage = LocalStorage.getInstance(context);
    }

    public static SessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SessionManager(context);
        }
        return instance;
    }

    /**
     * Empty tokens are ignored, so this never clears the stored token. The memory cache is set
     * before the value is persisted.
     */
    public final void saveToken(String token) {
        if (TextUtils.isEmpty(token)) return;
        DataCache.getInstance().token = token;
        if (!TextUtils.isEmpty(token)) {
            storage.preferences.saveToken(token);
        }
    }

    /**
     * Checks memory first, then the "auth" preferences. Returns "" when neither has a token, and
     * the restored value is not copied back into DataCache.
     */
    public final String getToken() {
        String token = DataCache.getInstance().token;

        // restore token from shared preferences
        if (TextUtils.isEmpty(token)) {
            token = storage.preferences.getAuthPrefs().getString("token", "");
        }

        return token;
    }

    /**
     * Each scope check converts a remote config value to an array and passes it, together with the
     * current token, to hasScopes.
     */
    public final boolean isVip() {
        return hasScopes(getToken(), StringUtils.split(com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("JWT_SCOPE_VIP")));
    }

    public final boolean isPersonal () {
        // The key is the concatenation "signed:personal".
        return hasScopes(getToken(), StringUtils.split(com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("signed:" + "personal")));
    }
    public final boolean hasMessageIdScope () {
        return hasScopes(getToken(), StringUtils.split(com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("JWT_SCOPE_MESSAGE_ID")));
    }

    /**
     * True when the token's "scope" claim holds every one of the given scopes; false for no token
     * or no scopes.
     */
    public static boolean hasScopes(String token, String... scopes) {
        if (TextUtils.isEmpty(token) || scopes.length == 0) return false;
        List<String> granted = new JWT(token).getClaim("scope").asList(String.class);
        return granted != null && granted.containsAll(Arrays.asList(scopes));
    }
}
