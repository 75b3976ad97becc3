/*
 * Drives the game screens and banner link routing through the real activities against a test
 * server, with the main looper advanced in virtual time. Each game test first turns a banner URL
 * into a started intent with followBanner. It then builds the named activity by reflection and
 * checks point balances on the server-side Account. The golden-finger test chains two activities
 * by hand: it takes the round intent main started for a result, runs the round, and feeds the
 * round's result back into main. Tests that change the default Locale restore it in a finally
 * block, because it is JVM-wide state shared by later tests.
 */
package com.ixberel.swag.feature.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.GridView;

import com.ixberel.swag.BackendTest;
import com.ixberel.swag.R;
import com.ixberel.swag.data.SessionManager;
import com.ixberel.swag.feature.forum.detail.ForumPostDetailActivity;
import com.ixberel.swag.feature.game.goldenfinger.game.GoldenFingerGameActivity;
import com.ixberel.swag.feature.game.goldenfinger.main.GoldenFingerGameRuleDialogFragment;
import com.ixberel.swag.feature.game.goldenfinger.main.GoldenFingerMainActivity;
import com.ixberel.swag.feature.game.lottery.LotteryGameActivity;
import com.ixberel.swag.feature.main.MainActivity;
import com.ixberel.swag.stubserver.Account;
import com.ixberel.swag.widget.banner.BannerData;
import com.ixberel.swag.widget.banner.webview.BannerWebViewClient;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The games, reached by the links that banners carry, against the backend stand-in. */
public class GamesTest extends BackendTest {

    /** Follows a link as an explore banner hands it over. */
    static void followBanner(MainActivity main, String url) {
        // The EXPLORE source makes the client treat the URL as an explore banner would. Calling
        // shouldOverrideUrlLoading directly sends the link through the client's routing without
        // loading any page.
        new BannerWebViewClient(new BannerData("", BannerData.Source.EXPLORE), main)
                .shouldOverrideUrlLoading(new WebView(main), url);
    }

    /** Starts the app, follows a banner's link and opens the screen it asks for. */
    static Activity follow(Account user, String url) throws Exception {
        followBanner(startSignedIn(user), url);
        // getNextStartedActivity takes the intent off the application's queue, so each follow
        // consumes exactly the screen the banner asked for. It fails with a NullPointerException
        // if the link started nothing.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The activity class is read from the intent's component and loaded by reflection, so one
        // helper serves every game.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        settle();
        return screen;
    }

    static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aGoldenFingerRoundCostsItsPriceAndItsScoreShowsInTheRank() throws Exception {
        Account user = server.createUser("goldie");
        user.addPoints(600);
        GoldenFingerMainActivity main = (GoldenFingerMainActivity) follow(user, "swag://game/golden-finger");
        assertEquals("600", text(main, R.id.text_view_my_points));

        main.findViewById(R.id.button_golden_finger_game_play).performClick();
        settle();
        GoldenFingerGameRuleDialogFragment rules = (GoldenFingerGameRuleDialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(GoldenFingerGameRuleDialogFragment.TAG);
        rules.getDialog().findViewById(R.id.view_group_golden_finger_game_rule_dialog_start_game_button).performClick();
        settle();
        settleUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        // The balance drops from 600 to 100 once the round's intent is issued, so starting a round
        // costs 500 points.
        assertEquals(100, user.points());

        Intent round = shadowOf(main).getNextStartedActivityForResult().intent;
        GoldenFingerGameActivity game = Robolectric.buildActivity(GoldenFingerGameActivity.class, round).setup().get();
        settleUntil(() -> game.findViewById(R.id.view_group_golden_finger_game_container).getVisibility() == android.view.View.VISIBLE);
        // Runs 4 seconds of scheduled main-looper work before tapping, so the taps come after
        // whatever the round schedules in its first seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Each tap is one down and up pair, and the 7 pairs are what the score of 7 below counts.
        for (int i = 0; i < 7; i++) {
            tap(game.findViewById(R.id.view_group_golden_finger_play_container));
        }
        // The 31-second jump lets the round's timers run out. The loop then keeps adding one
        // second until the activity finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        settleUntil(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); return game.isFinishing(); });
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
        assertEquals(7, shadowOf(game).getResultIntent().getIntExtra("EXTRA_GAME_SCORE", -1));

        // Hands the round's result back to main as the framework would, since the two activities
        // were built separately.
        shadowOf(main).receiveResult(round, Activity.RESULT_OK, shadowOf(game).getResultIntent());
        settleUntil(() -> text(main, R.id.text_view_golden_finger_game_rank).contains("1"));
        assertEquals("今日最佳排名：第 1 名", text(main, R.id.text_view_golden_finger_game_rank));
        assertTrue(text(main, R.id.text_view_golden_finger_game_score).endsWith("7"));
        // The balance is still 100 after the score is reported, so a finished round credits
        // nothing.
        assertEquals("100", text(main, R.id.text_view_my_points));
    }

    @Test
    public void aRoundWhoseBackgroundFailsToLoadStartsOnABundledOne() throws Exception {
        startSignedIn(server.createUser("gus"));
        // No game screen is reached by a banner here; the round intent is built by hand with a
        // background URL the server does not serve.
        Intent round = new Intent(RuntimeEnvironment.getApplication(), GoldenFingerGameActivity.class)
                .putExtra("EXTRA_GAME_ID", "g1")
                .putExtra("EXTRA_GAME_BACKGROUND_URL", server.url() + "/games/golden-finger/missing.png");
        GoldenFingerGameActivity game = Robolectric.buildActivity(GoldenFingerGameActivity.class, round).setup().get();
        settleUntil(() -> game.findViewById(R.id.view_group_golden_finger_game_container).getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.VISIBLE, game.findViewById(R.id.view_group_golden_finger_game_container).getVisibility());
    }

    private static void tap(android.view.View view) {
        // Both events are at (1, 1) with down and event times of 0. The ACTION_UP is needed so the
        // view sees a complete tap rather than a held finger.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void scratchCardsCostTheirPriceAndTheirPrizesAreCredited() throws Exception {
        Account user = server.createUser("scratchy");
        user.addPoints(1000);
        LotteryGameActivity lottery = (LotteryGameActivity) follow(user, "swag://game/scratch-card");
        assertEquals(3, ((android.support.design.widget.TabLayout) lottery.findViewById(R.id.tab_lottery)).getTabCount());

        GridView cards = lottery.findViewById(R.id.grid_view_lottery_card);
        // performItemClick on positions 0 and 4 selects two cards, which is the factor 2 in the
        // expected balance.
        cards.performItemClick(cards.getChildAt(0), 0, 0);
        cards.performItemClick(cards.getChildAt(4), 4, 4);
        settle();
        lottery.findViewById(R.id.button_game_action).performClick();
        // The action button's text switching to the restart string marks the scratch round as
        // played out.
        settleUntil(() -> text(lottery, R.id.button_game_action).equals(lottery.getString(R.string.lottery_restart_game)));

        String summary = text(lottery, R.id.text_lottery_summary);
        // The greedy pattern removes everything up to the last space, and the commas are stripped.
        // For example a summary ending in "1,250" yields 1250.
        int prizes = Integer.parseInt(summary.replaceAll(".* ", "").replace(",", ""));
        // With two cards at 100 each, 1000 points and prizes of 1250 would leave 2050.
        assertEquals(1000 - 2 * 100 + prizes, user.points());
    }

    @Test
    public void theScratchCardsShowTheirMaxPrizeInALocaleWithOtherDigits() throws Exception {
        // The main activity is started before the locale changes; only the lottery screen is built
        // under the fa default.
        MainActivity main = startSignedIn(server.createUser("farah"));
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("fa"));
        try {
            followBanner(main, "swag://game/scratch-card");
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The intent is built straight into LotteryGameActivity, since this link is known to
            // open it.
            LotteryGameActivity lottery = Robolectric.buildActivity(LotteryGameActivity.class, next).setup().get();
            settle();
            assertTrue(text(lottery, R.id.text_lottery_max_prize).length() > 0);
        } finally {
            // Restoring the saved default keeps the fa locale from leaking into later tests in the
            // same JVM.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void linksOpenTheScreenTheyNameAndOtherLinksOpenInTheBrowser() throws Exception {
        MainActivity main = startSignedIn(server.createUser("linda"));

        // An app link names a screen and its argument; the 77 travels as the post_id string extra.
        followBanner(main, "swag://app/forum/posts/77");
        Intent post = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ForumPostDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("77", post.getStringExtra("post_id"));

        // A link on the server's own host opens in an ACTION_VIEW intent with the session token
        // added as the token query parameter.
        followBanner(main, server.url() + "/news");
        Intent own = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, own.getAction());
        assertEquals(SessionManager.getInstance(main).getToken(), own.getData().getQueryParameter("token"));

        // A link on any other host is passed on with its data string unchanged, so no token is
        // added to it.
        followBanner(main, "https://elsewhere.example/news");
        Intent other = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://elsewhere.example/news", other.getDataString());
    }
}
