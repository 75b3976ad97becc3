/*
 * Checks SessionManager's token storage and its scope checks, using hand-built tokens. The token
 * helper builds a three-part string of URL-safe Base64 without padding: a header with algorithm
 * none, a payload with subject u1 and the given scope array, and a literal signature part.
 */
package com.ixberel.swag.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.ixberel.swag.data.local.DataCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    static String token(String scopes) {
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        return Base64.encodeToString("{\"alg\":\"none\"}".getBytes(), flags) + "."
                + Base64.encodeToString(("{\"sub\":\"u1\",\"scope\":[" + scopes + "]}").getBytes(), flags) + ".sig";
    }

    @Test
    public void tokenIsKeptAndRestoredFromPreferences() {
        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        String token = token("\"vip\"");
        session.saveToken(token);
        // The test expects this later save not to replace the kept token.
        session.saveToken("");
        // Clearing the in-memory copy makes getToken read the token back from preferences.
        DataCache.getInstance().token = null;
        assertEquals(token, session.getToken());
    }

    @Test
    public void scopeChecksNeedEveryScopeInTheToken() {
        // Every scope asked for must be in the token: vip and stats both present gives true, vip
        // alone fails a check for vip and stats, and an empty token holds no scopes.
        assertTrue(SessionManager.hasScopes(token("\"vip\",\"stats\""), "vip", "stats"));
        assertFalse(SessionManager.hasScopes(token("\"vip\""), "vip", "stats"));
        assertFalse(SessionManager.hasScopes("", "vip"));

        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        session.saveToken(token("\"vip\""));
        // isVip is expected to follow the vip scope of the saved token, and hasMessageIdScope to
        // be false for a token that has only vip.
        assertTrue(session.isVip());
        assertFalse(session.hasMessageIdScope());
    }
}
