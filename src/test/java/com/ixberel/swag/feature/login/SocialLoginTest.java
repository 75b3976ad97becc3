/*
 * Drives the login and settings screens under Robolectric and checks the results on the test
 * server and in the app's stored session. Small static helpers build a LoginActivity in its login
 * mode, find its fragment, pick a country from the open list and check a finished sign-in. The
 * tests chain these helpers, clicking views and settling before each assertion. The phone tests
 * end by reading the SMS code the server recorded for the full dialled number, and the social
 * tests by looking up the token's subject on the server. The sign-out test ends by checking the
 * emptied token and the cleared current user.
 */
package com.ixberel.swag.feature.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.auth0.android.jwt.JWT;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.login.LoginResult;
import com.ixberel.swag.R;
import com.ixberel.swag.BackendTest;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.SessionManager;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.feature.main.MainActivity;
import com.ixberel.swag.feature.settings.SettingsActivity;
import com.ixberel.swag.stubserver.Account;
import com.ixberel.swag.utils.CountryCodeLoader;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

/** The country-code picker, Twitter and Facebook sign-in, and signing out from settings or on a 401. */
public class SocialLoginTest extends BackendTest {
    /**
     * Builds the activity through its whole start-up with setup(), passing LoginAction.LOGIN under
     * the "action" extra, and settles before returning so the first screen is ready to click.
     */
    static LoginActivity loginScreen() throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("action", LoginAction.LOGIN)).setup().get();
        settle();
        return activity;
    }

    /**
     * The cast throws a ClassCastException if login_container holds any other fragment at that
     * moment.
     */
    static LoginFragment loginFragment(LoginActivity activity) {
        return (LoginFragment) activity.getSupportFragmentManager().findFragmentById(R.id.login_container);
    }

    /** Asserts that a token was stored for a server user and that the app went on to MainActivity. */
    static void signedInAndOnToMain() {
        // The stored token is decoded as a JWT, and its subject must name a user the server has.
        // An empty or malformed token makes the JWT constructor throw, so this also fails when no
        // sign-in happened.
        assertNotNull(server.user(new JWT(LoginFlowTest.token()).getSubject()));
        assertEquals(MainActivity.class, nextStarted());
    }

    @Test
    public void thePickerListsTheCountriesAndTheChosenDialCodeIsUsed() throws Exception {
        LoginActivity activity = loginScreen();
        // The login button leads to the phone form, which already shows a preselected country.
        activity.findViewById(R.id.button_login).performClick();
        settle();
        // entry 209 of the name-sorted list is preselected
        assertEquals("Switzerland", ((TextView) activity.findViewById(R.id.text_country_name)).getText().toString());
        assertEquals("+41", ((TextView) activity.findViewById(R.id.text_country_code)).getText().toString());
        activity.findViewById(R.id.layout_country_code).performClick();
        settle();

        RecyclerView list = activity.findViewById(R.id.list_country_code);
        // The loader and the adapter must both give 245 entries, so no country is dropped between
        // them.
        assertEquals(245, CountryCodeLoader.loadCountryCodes().length());
        assertEquals(245, list.getAdapter().getItemCount());
        pickJapan(activity);

        // Choosing a row closes the list, so its view is gone, and the form shows Japan's dial
        // code.
        assertNull(activity.findViewById(R.id.list_country_code));
        assertEquals("+81", ((TextView) activity.findViewById(R.id.text_country_code)).getText().toString());
        ((EditText) activity.findViewById(R.id.text_phone_code)).setText("9012345678");
        settle();
        // The server keys the code by the dial code joined to the typed number: "+81" and
        // "9012345678" give "+819012345678".
        activity.findViewById(R.id.button_receive_verify_code).performClick();
        settle();
        assertNotNull(server.lastSmsCode("+819012345678"));
    }

    /** Picks Japan in the open country list. */
    static void pickJapan(LoginActivity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.list_country_code);
        JSONArray countries = CountryCodeLoader.loadCountryCodes();
        // The index is the position of the first entry named Japan in the loader's order, which
        // the test takes to be the list's order. getJSONObject throws a JSONException if the
        // search runs past the end.
        int index = 0;
        while (!"Japan".equals(countries.getJSONObject(index).getString("name"))) index++;
        // Only rows near the visible area exist as child views, so the list scrolls first and the
        // settle lets it bind Japan's row.
        list.scrollToPosition(index);
        settle();
        RecyclerView.ViewHolder japan = null;
        // Scans the bound children for the one whose name reads Japan. If none matches, japan
        // stays null and the click below throws a NullPointerException.
        for (int i = 0; i < list.getChildCount() && japan == null; i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.text_country_name);
            if ("Japan".contentEquals(name.getText())) japan = list.getChildViewHolder(list.getChildAt(i));
        }
        japan.itemView.performClick();
        settle();
    }

    @Test
    public void aNumberTypedBeforeTheCountryIsPickedGoesWithTheNewDialCode() throws Exception {
        LoginActivity activity = loginScreen();
        activity.findViewById(R.id.button_login).performClick();
        settle();
        ((EditText) activity.findViewById(R.id.text_phone_code)).setText("9012345678");
        settle();
        // The number is typed while the preselected country is still set. Choosing Japan
        // afterwards must not clear it, and the request must use the new +81 code.
        activity.findViewById(R.id.layout_country_code).performClick();
        settle();
        pickJapan(activity);
        activity.findViewById(R.id.button_receive_verify_code).performClick();
        settle();
        assertNotNull(server.lastSmsCode("+819012345678"));
    }

    @Test
    public void theTwitterButtonSignsInThroughTheServer() throws Exception {
        LoginActivity activity = loginScreen();
        // The Twitter button alone completes sign-in through the server; the test supplies nothing
        // else.
        activity.findViewById(R.id.button_login_twitter).performClick();
        settle();
        signedInAndOnToMain();
    }

    @Test
    public void aFacebookLoginResultSignsInThroughTheServer() throws Exception {
        LoginActivity activity = loginScreen();
        activity.findViewById(R.id.button_login_facebook).performClick();
        assertEquals(com.facebook.FacebookActivity.class, nextStarted());
        // FacebookActivity is not run. The test builds a token with the email permission and
        // passes it, wrapped in a LoginResult, straight to the presenter's Facebook callback, as
        // the SDK would after a successful login.
        AccessToken token = new AccessToken("fb-token-1", "app", "fb-user-1", Collections.singleton("email"),
                null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        ((LoginPresenter) loginFragment(activity).presenter).facebookCallback
                .onSuccess(new LoginResult(token, Collections.singleton("email"), Collections.<String>emptySet()));
        settle();
        signedInAndOnToMain();
    }

    @Test
    public void theSettingsLogoutAndA401SignOut() throws Exception {
        // Signs in with a token whose expiry is one hour ahead, in seconds since the epoch, and
        // loads the current user with a blocking getMe: the state the logout has to undo.
        Account user = server.createUser("gina");
        SessionManager.getInstance(RuntimeEnvironment.getApplication())
                .saveToken(server.issueToken(user.id, System.currentTimeMillis() / 1000 + 3600));
        Repository.setCurrentUser(ApiHelper.getApi(RuntimeEnvironment.getApplication()).getMe().blockingFirst());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        // Settings uses the framework fragment manager and a PreferenceFragment, not the support
        // library.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_container);
        Preference logout = fragment.findPreference(settings.getString(R.string.setting_logout));
        // Calls the preference's click listener directly, then presses the positive button of the
        // confirmation dialog it shows.
        logout.getOnPreferenceClickListener().onPreferenceClick(logout);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        // Other activities may have been started on the way, so intents are taken until one for
        // LoginActivity. If none comes, login ends null and the flag check throws.
        Intent login = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (login != null && !LoginActivity.class.getName().equals(login.getComponent().getClassName())) {
            login = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // FLAG_ACTIVITY_CLEAR_TASK on the login intent means the signed-in screens are dropped
        // from the task, not kept under the login screen.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", LoginFlowTest.token());
        assertNull(Repository.getCurrentUser());

        // The second half stores a token whose expiry lies 60 seconds in the past, so the server
        // is expected to answer getMe with 401.
        SessionManager.getInstance(RuntimeEnvironment.getApplication())
                .saveToken(server.issueToken(user.id, System.currentTimeMillis() / 1000 - 60));
        // onErrorReturnItem turns the failed call into an empty User, so blockingFirst returns
        // instead of throwing. The test then checks only the sign-out the 401 sets off:
        // LoginActivity started and the token emptied.
        ApiHelper.getApi(RuntimeEnvironment.getApplication()).getMe().subscribeOn(io.reactivex.schedulers.Schedulers.io()).onErrorReturnItem(new com.ixberel.swag.data.api.model.User()).blockingFirst();
        settle();
        assertEquals(LoginActivity.class, nextStarted());
        assertEquals("", LoginFlowTest.token());
    }
}
