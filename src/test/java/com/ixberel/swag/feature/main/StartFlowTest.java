/*
 * Starts MainActivity the way the launcher would and checks where it leads for different accounts
 * on the test server. start() can store a token for the account before building the activity, so
 * each test first shapes the server's data and then calls it. The tests then read the tab bar, the
 * activities the app asked to start, or the fragments it shows.
 */
package com.ixberel.swag.feature.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixberel.swag.R;
import com.ixberel.swag.data.SessionManager;
import com.ixberel.swag.feature.login.LoginActivity;
import com.ixberel.swag.feature.update.UpdateActivity;
import com.ixberel.swag.stubserver.Account;
import com.ixberel.swag.BackendTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app's start as the launcher runs it, against the backend stand-in. */
public class StartFlowTest extends BackendTest {
    /**
     * The forced-update test raises the server's minimum version, so it is cleared after every
     * test to keep it from reaching the others.
     */
    @After
    public void noForcedUpdate() {
        server.setMinimumVersion(null);
    }

    /**
     * With a null account no token is saved, which is how the no-token test reaches the login
     * screen. Otherwise the token expires 3600 seconds, one hour, after now.
     */
    static MainActivity start(Account user) throws InterruptedException {
        if (user != null) {
            SessionManager.getInstance(RuntimeEnvironment.getApplication())
                    .saveToken(server.issueToken(user.id, System.currentTimeMillis() / 1000 + 3600));
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller.get();
    }

    @Test
    public void withoutATokenTheLoginScreenOpens() throws Exception {
        start(null);
        assertEquals(LoginActivity.class, nextStarted());
    }

    @Test
    public void aSignedInUserSeesSixTabsWithTheUnreadChatBadge() throws Exception {
        // A chat message between a second user and this account, added before start, should light
        // the chat tab's badge while the inbox badge stays hidden.
        Account user = server.createUser("alice");
        server.addChatMessage(server.createUser("bob").id, user.id, "hi");
        MainActivity activity = start(user);

        assertEquals(6, activity.mTab.d);
        // The badge is looked up inside the child at the tab's enum ordinal, so the order of
        // MainContract.Tab has to match the order of those children.
        View badge = activity.mTab.c_3.getChildAt(MainContract.Tab.CHAT.ordinal()).findViewById(R.id.rtv_msg_tip);
        assertEquals(View.VISIBLE, badge.getVisibility());
        View inboxBadge = activity.mTab.c_3.getChildAt(MainContract.Tab.INBOX.ordinal()).findViewById(R.id.rtv_msg_tip);
        assertTrue(inboxBadge.getVisibility() != View.VISIBLE);
    }

    @Test
    public void theTabsSwitchToTheirScreens() throws Exception {
        MainActivity activity = start(server.createUser("gina"));
        // For each tab ordinal, records either the activity the click started or, when none was
        // started, the fragment then in the main container. The expected list therefore mixes both
        // kinds, in enum order.
        String[] shown = new String[MainContract.Tab.values().length];
        for (MainContract.Tab tab : MainContract.Tab.values()) {
            activity.mTab.c_3.getChildAt(tab.ordinal()).performClick();
            settle();
            Class<?> started = nextStarted();
            shown[tab.ordinal()] = started != null ? started.getSimpleName() : activity.getSupportFragmentManager()
                    .findFragmentById(R.id.layout_main_container).getClass().getSimpleName();
        }
        assertEquals("[ExploreFragment, CameraActivity, FeaturedCollectionsActivity, ChatListFragment, "
                + "GroupInboxFragment, MyProfileFragment]", java.util.Arrays.toString(shown));
    }

    @Test
    public void aForcedUpdateOpensTheUpdateScreen() throws Exception {
        server.setMinimumVersion("99.0.0");
        start(server.createUser("carol"));
        // Skips any other activities the start asked for until UpdateActivity or the end of the
        // queue; ending at null fails the assertion.
        Class<?> next = nextStarted();
        while (next != null && next != UpdateActivity.class) next = nextStarted();
        assertEquals(UpdateActivity.class, next);
    }

    @Test
    public void aMissingUsernameAsksForOneAndAFreeNamePassesTheCheck() throws Exception {
        Account user = server.createUser("placeholder");
        // Removing the username from the server's profile makes the start show the username
        // dialog.
        user.profile.remove("username");
        MainActivity activity = start(user);

        android.support.v4.app.Fragment dialog = activity.getSupportFragmentManager()
                .findFragmentByTag(com.ixberel.swag.feature.flightcheck.username.UsernameInputFragment.TAG);
        assertNotNull(dialog);
        android.widget.EditText input = dialog.getView().findViewById(R.id.input_username);
        input.setText("dave_01");
        settle();
        dialog.getView().findViewById(R.id.button_next).performClick();
        settle();
        // "dave_01" must reach the server's profile, and the dialog fragment must be gone from the
        // manager afterwards.
        assertEquals("dave_01", server.user(user.id).profile.get("username").getAsString());
        assertNull(activity.getSupportFragmentManager()
                .findFragmentByTag(com.ixberel.swag.feature.flightcheck.username.UsernameInputFragment.TAG));
    }
}
