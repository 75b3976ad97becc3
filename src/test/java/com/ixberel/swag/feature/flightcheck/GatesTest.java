/*
 * Drives MainActivity from launch with Robolectric and checks what each start-up gate leads to:
 * the birthday prompt, the forced update download, the buy-diamonds tutorial ending in the
 * promotion screen, the cover-girl screen and the first-launch welcome. Each test configures the
 * server, then calls start, which saves a one-hour token and builds MainActivity into the shared
 * controller. The inherited settle lets queued and background work finish. The @Before method
 * resets tutorial progress, the cover-girl show time and the first-launch flag, and the @After
 * method clears the server-side gates, so no test inherits another's state.
 */
package com.ixberel.swag.feature.flightcheck;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.BackendTest;
import com.ixberel.swag.data.SessionManager;
import com.ixberel.swag.data.TutorialUnlockManager;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.feature.covergirl.CoverGirlActivity;
import com.ixberel.swag.feature.flightcheck.birthday.BirthdayDialogFragment;
import com.ixberel.swag.feature.flightcheck.tutorial.PromotionProductActivity;
import com.ixberel.swag.feature.main.MainActivity;
import com.ixberel.swag.feature.main.MainContract;
import com.ixberel.swag.feature.tos.TermOfServiceDialog;
import com.ixberel.swag.feature.update.UpdateActivity;
import com.ixberel.swag.stubserver.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.zip.ZipInputStream;

/** The flight-check gates and what follows them, from the app's start against the backend stand-in. */
public class GatesTest extends BackendTest {

    @Before
    public void launchedBefore() {
        // createUserRepository returns the tutorial manager; saving a fresh TutorialProgress drops
        // whatever an earlier test unlocked.
        TutorialUnlockManager tutorial = RepositoryProvider.createUserRepository();
        tutorial.progress = new TutorialUnlockManager.TutorialProgress();
        tutorial.save();
        RepositoryProvider.createRepository().setCoverGirlShowTime(0L);
        // Keeps the welcome dialog out of every test except the one that sets the flag back to
        // true.
        firstLaunch(false);
    }

    @After
    public void noGatesLeft() {
        // Nulls reset the gates a test switched on, so later tests start with none of them.
        server.setMinimumVersion(null);
        server.setCoverGirl(null, null);
        server.setPromotionImage(null);
    }

    static void firstLaunch(boolean first) {
        // Writes to the "main" preferences file; commit is synchronous, so the flag is stored
        // before any activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("main", Context.MODE_PRIVATE).edit()
                .putBoolean("first_launch", first).commit();
    }

    /**
     * Static so that a test can reach the running MainActivity's controller, for example to
     * deliver newIntent.
     */
    static ActivityController<MainActivity> controller;

    static MainActivity start(Account user) throws InterruptedException {
        // Expiry is in epoch seconds, one hour ahead: at 1,700,000,000 s it is 1,700,003,600. The
        // token is saved before the activity is built, so MainActivity starts signed in.
        SessionManager.getInstance(RuntimeEnvironment.getApplication())
                .saveToken(server.issueToken(user.id, System.currentTimeMillis() / 1000 + 3600));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller.get();
    }

    static Intent nextIntent(Class<?> type) {
        Intent next;
        // Consumes started intents in order, discarding each one that does not match, so a later
        // call cannot see them again; returns null once the queue is empty.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        return null;
    }

    static byte[] png() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Encodes a 4×4 RGB image with ImageIO on the JVM, giving small but decodable bytes for
        // image endpoints.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "png", bytes);
        return bytes.toByteArray();
    }

    static BirthdayDialogFragment birthdayDialog(MainActivity activity) {
        return (BirthdayDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(BirthdayDialogFragment.className);
    }

    static void confirmBirthday(BirthdayDialogFragment dialog, int yearsAgo) throws InterruptedException {
        Calendar today = Calendar.getInstance();
        // The date is 1 January, yearsAgo years before the current year, so the birthday has
        // already passed and the age is exactly yearsAgo (15 gives 15). The view argument is
        // unused here and passed as null.
        dialog.onDateSet(null, today.get(Calendar.YEAR) - yearsAgo, Calendar.JANUARY, 1);
        dialog.mActionButtonContainer.performClick();
        settle();
    }

    @Test
    public void aMissingBirthdateAsksForOneAndAnAdultsDatePassesTheCheck() throws Exception {
        Account adult = server.createUser("erin");
        adult.profile.remove("birthdate");
        MainActivity activity = start(adult);
        confirmBirthday(birthdayDialog(activity), 30);
        // An adult's date is saved and the dialog goes away; the minor's date is also saved, but
        // the dialog stays and offers only Exit.
        assertNotNull(server.user(adult.id).birthdate());
        assertNull(birthdayDialog(activity));

        Account minor = server.createUser("frank");
        minor.profile.remove("birthdate");
        activity = start(minor);
        BirthdayDialogFragment dialog = birthdayDialog(activity);
        confirmBirthday(dialog, 15);
        assertNotNull(server.user(minor.id).birthdate());
        assertEquals(View.VISIBLE, dialog.mTextViewYouAreUnder18.getVisibility());
        assertEquals(activity.getString(R.string.exit), dialog.mTextViewActionButtonText.getText().toString());
    }

    @Test
    public void theForcedUpdateDownloadsTheApkIntoAFile() throws Exception {
        // A minimum version far above the app's own makes the start route to UpdateActivity.
        server.setMinimumVersion("99.0.0");
        start(server.createUser("gina"));
        Intent update = nextIntent(UpdateActivity.class);
        // Granted before the activity is built, so the download can write into external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class, update).setup().get();
        activity.findViewById(R.id.button_update_now).performClick();
        settle();

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent's data ends with the APK's file name in the external cache directory.
        File apk = new File(activity.getExternalCacheDir(), install.getData().getLastPathSegment());
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(apk.toPath()))) {
            assertEquals("version.txt", zip.getNextEntry().getName());
            // The six single-byte reads match the six characters of "99.0.0" in the archive's
            // first entry.
            assertArrayEquals("99.0.0".getBytes("UTF-8"), new byte[] {(byte) zip.read(), (byte) zip.read(),
                    (byte) zip.read(), (byte) zip.read(), (byte) zip.read(), (byte) zip.read()});
        }
    }

    @Test
    public void theBuyDiamondsTutorialEndsInTheFirstPurchasePromotion() throws Exception {
        server.setPromotionImage(png());
        Account user = server.createUser("hank");
        server.user(user.id).buyDiamondsTutorial = true;
        MainActivity activity = start(user);
        TutorialUnlockManager tutorial = RepositoryProvider.createUserRepository();
        // Enabling the flag on the server before start is what makes the tutorial state below
        // appear after sign-in.
        assertTrue(tutorial.progress.tutorialEnabled);
        assertEquals(3, tutorial.progress.unlockProgress);
        assertEquals(10, tutorial.progress.unlockPrice);
        assertEquals("diamonds_first_purchase", tutorial.getSku().getId());

        // Unlocks three message ids, "m0" to "m2", to match unlockProgress and complete the
        // tutorial.
        for (int i = 0; i < tutorial.progress.unlockProgress; i++) {
            tutorial.progress.unlockedMessageIds.add("m" + i);
        }
        // Sends MainActivity to the inbox tab, where the completion dialog appears; its positive
        // button ends the tutorial.
        controller.newIntent(new Intent(activity, MainActivity.class)
                .putExtra("com.ixberel.swag.EXTRA_DIRECT_TO", MainContract.Tab.INBOX));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        settle();
        // Ending the tutorial clears the flag on both the server and the local progress.
        assertFalse(server.user(user.id).buyDiamondsTutorial);
        assertFalse(tutorial.progress.tutorialEnabled);
        PromotionProductActivity promotion = Robolectric.buildActivity(PromotionProductActivity.class,
                nextIntent(PromotionProductActivity.class)).setup().get();
        // The promotion screen must show a decoded bitmap of the PNG that was set at the start.
        assertNotNull(((android.graphics.drawable.BitmapDrawable) promotion.mImageViewProduct.getDrawable()).getBitmap());
    }

    @Test
    public void theCoverGirlOpensOnStart() throws Exception {
        Account girl = server.createUser("iris");
        // One account is made the cover girl and a different account signs in.
        server.setCoverGirl(girl.id, png());
        start(server.createUser("jack"));
        Intent cover = nextIntent(CoverGirlActivity.class);
        User shown = cover.getParcelableExtra("com.ixberel.swag.EXTRA_COVER_GIRL");
        assertEquals(girl.id, shown.getUserId());
        // The screen stays open when it is built with the intent that carries the cover-girl user.
        assertFalse(Robolectric.buildActivity(CoverGirlActivity.class, cover).setup().get().isFinishing());
    }

    @Test
    public void theFirstLaunchWelcomeLeadsToTheTerms() throws Exception {
        // Overrides the false set in @Before, so this start counts as the first launch.
        firstLaunch(true);
        MainActivity activity = start(server.createUser("kate"));
        Dialog welcome = ShadowDialog.getLatestDialog();
        welcome.findViewById(R.id.button_positive).performClick();
        settle();
        // Confirming the welcome dialog must add the terms-of-service dialog fragment.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(TermOfServiceDialog.TAG));
    }
}
