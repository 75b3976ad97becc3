package com.ixberel.swag.data;

import android.content.Context;
import android.text.TextUtils;

import com.auth0.android.jwt.JWT;
import com.ixberel.swag.data.local.DataCache;
import com.ixberel.swag.data.local.LocalStorage;
import com.ixberel.swag.utils.StringUtils2;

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
     * current token, to JWT.a.
     */
    public final boolean isVip() {
        return JWT.a(getToken(), StringUtils2.toArray(com.google.firebase.remoteconfig.a_2.a().b("JWT_SCOPE_VIP")));
    }

    public final boolean isPersonal () {
        // The key is the concatenation "signed:personal".
        return JWT.a(getToken(), StringUtils2.toArray(com.google.firebase.remoteconfig.a_2.a().b("signed:" + "personal")));
    }
    public final boolean hasMessageIdScope () {
        return JWT.a(getToken(), StringUtils2.toArray(com.google.firebase.remoteconfig.a_2.a().b("JWT_SCOPE_MESSAGE_ID")));
    }
}
