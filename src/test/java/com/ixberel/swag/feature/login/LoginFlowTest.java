/*
 * Covers phone-number sign-in and sign-out through LoginActivity, with SMS codes read back from
 * the test server. typeNumber opens the login screen with the LOGIN action, picks phone login and
 * types the number. requestCode adds the tap that makes the server record a code under the number
 * with a +41 prefix. Each test checks the SessionManager token, which reads as an empty string
 * when signed out, and the next activity the app started.
 */
package com.ixberel.swag.feature.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.auth0.android.jwt.JWT;
import com.ixberel.swag.R;
import com.ixberel.swag.data.SessionManager;
import com.ixberel.swag.feature.main.MainActivity;
import com.ixberel.swag.stubserver.Account;
import com.ixberel.swag.BackendTest;
import com.ixberel.swag.utils.LogoutHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Signing in with a phone number and signing out, through the login screens and the backend stand-in. */
public class LoginFlowTest extends BackendTest {
    static String token() {
        // Returns an empty string when nobody is signed in, which the tests compare against.
        return SessionManager.getInstance(RuntimeEnvironment.getApplication()).getToken();
    }

    /** Opens the phone login and types a number; answers the login screen. */
    static LoginActivity typeNumber(String number) throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("action", LoginAction.LOGIN)).setup().get();
        settle();
        // The login button is tapped first, so the phone-number input is on screen before the
        // number is typed.
        activity.findViewById(R.id.button_login).performClick();
        settle();
        ((EditText) activity.findViewById(R.id.text_phone_code)).setText(number);
        settle();
        return activity;
    }

    static LoginActivity requestCode(String number) throws InterruptedException {
        LoginActivity activity = typeNumber(number);
        // This tap makes the server record an SMS code for the number, which lastSmsCode reads
        // back.
        activity.findViewById(R.id.button_receive_verify_code).performClick();
        settle();
        return activity;
    }

    @Test
    public void thePrintedCodeSignsInAndTheStartReachesTheTabs() throws Exception {
        LoginActivity activity = requestCode("791000001");
        // The server keys codes by the full number, which is the typed digits with +41 in front.
        String code = server.lastSmsCode("+41791000001");
        ((EditText) activity.findViewById(R.id.text_verify_code)).setText(code);
        settle();

        assertEquals(MainActivity.class, nextStarted());
        // The signed-in user is found through the subject of the saved JWT.
        Account user = server.user(new JWT(token()).getSubject());
        // Both profile properties are set on the server before MainActivity starts again; the null
        // check below then shows that this start opens no further screen.
        user.profile.addProperty("username", "erin");
        user.profile.addProperty("birthdate", 946684800);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals(6, ((com.flyco.tablayout.CommonTabLayout) main.findViewById(R.id.tab_main)).d);
        assertNull(nextStarted());
    }

    @Test
    public void aWrongCodeShowsTheErrorAndStays() throws Exception {
        LoginActivity activity = requestCode("791000002");
        // Picks a code that surely differs from the real one. If the server sent 000000 the test
        // types 111111, and otherwise it types 000000.
        String wrong = "000000".equals(server.lastSmsCode("+41791000002")) ? "111111" : "000000";
        ((EditText) activity.findViewById(R.id.text_verify_code)).setText(wrong);
        settle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_wrong_verify_code).getVisibility());
        assertNull(nextStarted());
        // A failed code saves no token.
        assertEquals("", token());
    }

    @Test
    public void anInvalidNumberIsRefusedBeforeAnyRequest() throws Exception {
        LoginActivity activity = typeNumber("12");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_wrong_phone_format).getVisibility());
        assertTrue(activity.findViewById(R.id.button_receive_verify_code).getVisibility() != View.VISIBLE);
        // A refused number triggers no request, so the server holds no code for it.
        assertNull(server.lastSmsCode("+4112"));

        EditText input = activity.findViewById(R.id.text_phone_code);
        input.setText("791000003");
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_receive_verify_code).getVisibility());
        // Eighteen digits are too long, so the request button hides again.
        input.setText("791000003123456789");
        settle();
        assertTrue(activity.findViewById(R.id.button_receive_verify_code).getVisibility() != View.VISIBLE);
    }

    @Test
    public void logoutReturnsToTheLoginScreenAndANewStartShowsItAgain() throws Exception {
        Account user = server.createUser("frank");
        SessionManager.getInstance(RuntimeEnvironment.getApplication())
                .saveToken(server.issueToken(user.id, System.currentTimeMillis() / 1000 + 3600));
        LogoutHelper.logout();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes the login screen replace every screen of the old session.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", token());

        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // The signed-out start sends the user straight back to LoginActivity.
        assertEquals(LoginActivity.class, nextStarted());
    }
}
