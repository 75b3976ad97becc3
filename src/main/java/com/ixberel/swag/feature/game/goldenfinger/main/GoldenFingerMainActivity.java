/*
 * Hosts the main game screen: the player's points, a description, the standing buttons and a play
 * button that opens the rule dialog. onCreate builds the presenter and asks it for points and
 * standings. Clicks go to the presenter, which calls back through the view methods here. A game
 * starts at the play button, goes to the rule dialog, returns through onStartGameClick to the
 * presenter, and then reaches launchGame and the game activity. That activity's result comes back
 * through onActivityResult, which shows the score and rank.
 */
package com.ixberel.swag.feature.game.goldenfinger.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.feature.game.goldenfinger.game.GoldenFingerGameActivity;
import com.ixberel.swag.utils.DeepLinkRouter;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.utils.NetworkUtils;
import com.ixberel.swag.utils.ToastUtils2;

import java.util.LinkedHashMap;
import java.util.Map;

public class GoldenFingerMainActivity extends BaseActivity
        implements GoldenFingerContract.GoldenFingerMainView, GoldenFingerGameRuleDialogFragment.GameRuleListener {
    /**
     * Request code that identifies results coming back from the game activity in onActivityResult.
     */
    private static final int REQUEST_CODE_GOLDEN_FINGER_GAME = 1;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.view_group_golden_finger_game_standing_container)
    public ViewGroup mViewGroupStandingContainer;
    @BindView(R.id.view_group_golden_finger_game_rank_container)
    public ViewGroup mViewGroupRankContainer;
    @BindView(R.id.text_view_my_points)
    public TextView mTextViewMyPoints;
    @BindView(R.id.button_close)
    public Button mButtonClose;
    @BindView(R.id.text_view_golden_finger_game_description)
    public TextView mTextViewGameDescription;
    @BindView(R.id.text_view_golden_finger_game_score)
    public TextView mTextViewGameScore;
    @BindView(R.id.text_view_golden_finger_game_rank)
    public TextView mTextViewGameRank;
    @BindView(R.id.button_golden_finger_game_play)
    public Button mButtonGamePlay;

    /**
     * Package-visible so StandingButtonClickListener can forward clicks to it.
     */
    GoldenFingerContract.GoldenFingerMainPresenter presenter;

    /**
     * Holds the rule dialog while it is showing. dismissRuleDialog clears it, which turns later
     * showLoading calls into no-ops.
     */
    private GoldenFingerGameRuleDialogFragment rulesDialogFragment;

    @Override
    public void setPresenter(GoldenFingerContract.GoldenFingerMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_golden_finger_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the restored rule dialog is found again, so dismiss and loading reach it.
        rulesDialogFragment = (GoldenFingerGameRuleDialogFragment) getSupportFragmentManager()
                .findFragmentByTag(GoldenFingerGameRuleDialogFragment.TAG);

        // The presenter is built here rather than arriving through setPresenter. Both loads run
        // right away and report back through showMyPoints and showStandingButtons.
        presenter = new GoldenFingerMainPresenterImpl(RepositoryProvider.createRepository(), this);
        presenter.loadMyPoints();
        presenter.loadStandings();

        setSupportActionBar(mToolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        String description = "使用 500 鑽就可參加\n天天送鑽石 100 倍";
        SpannableString spanDescription = new SpannableString(description);
        // In this text "100" starts at index 19. The regular size therefore covers 0 to 18 (end
        // exclusive, so the space before "100" stays unstyled), and the big yellow style covers 19
        // to the end at 24. If the text no longer contains "100", indexOf returns -1 and the span
        // ranges become invalid.
        int indexStartImportantNumber = description.indexOf("100");
        int regularSize = getResources().getDimensionPixelSize(R.dimen.text_size_golden_finger_game_description);
        int importantSize = getResources().getDimensionPixelSize(R.dimen.text_size_golden_finger_game_description_big);
        spanDescription.setSpan(new AbsoluteSizeSpan(regularSize), 0, indexStartImportantNumber - 1, 0);
        spanDescription.setSpan(new AbsoluteSizeSpan(importantSize), indexStartImportantNumber, description.length(), 0);
        spanDescription.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)),
                indexStartImportantNumber,
                description.length(),
                0);

        mTextViewGameDescription.setText(spanDescription);
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void showMyPoints(int myPoints) {
        mTextViewMyPoints.setText(String.valueOf(myPoints));
    }

    @OnClick(R.id.text_view_my_points)
    public void onClickMyPoints() {
        presenter.onMyPointsClick();
    }

    @OnClick(R.id.button_close)
    public void onClickClose() {
        presenter.onCloseClick();
    }

    @OnClick(R.id.button_golden_finger_game_play)
    public void onClickPlayButton() {
        rulesDialogFragment = new GoldenFingerGameRuleDialogFragment();
        // This activity is the fragment's GameRuleListener, so the dialog's start button calls
        // back into onStartGameClick.
        rulesDialogFragment.show(getSupportFragmentManager(), GoldenFingerGameRuleDialogFragment.TAG);
    }

    @Override
    public void onStartGameClick() {
        // The connectivity check runs before the presenter is asked. An offline tap therefore only
        // shows a toast, and the dialog stays open.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils2.show(this, R.string.error_network_retry);
            return;
        }

        presenter.onPlayClick();
    }

    @Override
    public void launchGame(
            String gameBackgroundUrl, String gameId, int startTimeEpoch, int endTimeEpoch) {
        // The extras carry the id and times from the start-game response as ints. The background
        // URL is empty when the image request failed.
        final Intent gameIntent = new Intent(this, GoldenFingerGameActivity.class);
        gameIntent.putExtra("EXTRA_GAME_BACKGROUND_URL", gameBackgroundUrl);
        gameIntent.putExtra("EXTRA_GAME_ID", gameId);
        gameIntent.putExtra("EXTRA_GAME_START_TIME", startTimeEpoch);
        gameIntent.putExtra("EXTRA_GAME_END_TIME", endTimeEpoch);
        startActivityForResult(gameIntent, REQUEST_CODE_GOLDEN_FINGER_GAME);
    }

    @Override
    public void showCompleteOrderPage() {
        IntentNavigator.openPurchase(this, true);
    }

    @Override
    public void dismissRuleDialog() {
        if (rulesDialogFragment == null) {
            return;
        }

        rulesDialogFragment.dismiss();
        rulesDialogFragment = null;
    }

    @Override
    public void showLoading(boolean loading) {
        if (rulesDialogFragment == null) {
            return;
        }

        // Reaches into the fragment's dialog to toggle its progress bar. This relies on
        // onCreateDialog having already set ruleDialog.
        rulesDialogFragment.ruleDialog.mProgressBarStartGame.setVisibility(
                loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNetworkError() {
        ToastUtils2.show(this, R.string.error_network_retry);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from the game request counts, so a cancelled game leaves the screen
        // unchanged. Points are fetched again, and then the score goes to the presenter; the score
        // is 0 if the extra is missing.
        if (requestCode == REQUEST_CODE_GOLDEN_FINGER_GAME && Activity.RESULT_OK == resultCode) {
            mButtonGamePlay.setText("再次挑戰");
            presenter.loadMyPoints();
            presenter.onGameFinished(data.getIntExtra("EXTRA_GAME_SCORE", 0));
        }
    }

    @Override
    public void showGameScore(int score) {
        mTextViewGameScore.setText("本次金手指數：" + String.valueOf(score));
    }

    @Override
    public void showGameRank(int rank) {
        mTextViewGameRank.setText("今日最佳排名：第 " + rank + " 名");
    }

    @Override
    public void showRankView() {
        mTextViewGameDescription.setVisibility(View.GONE);
        mViewGroupRankContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showStandingButtons(LinkedHashMap<String, String> standings) {
        // Each entry becomes an equal-width button (width 0, weight 1). Between buttons goes a
        // 1-pixel divider with top and bottom margins. For three entries the container gets
        // button, divider, button, divider, button. One entry gives a single button, and an empty
        // map adds nothing. Views are appended, so a second call adds a second set.
        int dimension;
        int i = 0;
        for (Map.Entry<String, String> entry : standings.entrySet()) {
            String text = entry.getKey();
            String url = entry.getValue();
            Logger.d("Standing button text = " + text);
            Logger.d("Standing button url = " + url);

            Button standingButton = (Button) LayoutInflater.from(this).
                    inflate(R.layout.layout_golden_finger_standing_button, null);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            standingButton.setLayoutParams(layoutParams);
            standingButton.setText(text);
            // Each button gets its own listener holding its URL. The click goes through the
            // presenter, which appends the token.
            standingButton.setOnClickListener(new StandingButtonClickListener(this, url));

            View standingDivider = View.inflate(this, R.layout.layout_golden_finger_standing_divider, null);
            layoutParams = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
            dimension = getResources().getDimensionPixelSize(R.dimen.margin_top_bottom_golden_finger_game_standing_divider);
            layoutParams.setMargins(0, dimension, 0, dimension);
            standingDivider.setLayoutParams(layoutParams);

            mViewGroupStandingContainer.addView(standingButton);
            // No divider after the last button
            if (i < standings.size() - 1) {
                mViewGroupStandingContainer.addView(standingDivider);
            }
            i++;
        }
    }

    @Override
    public void openStandingUrl(String url) {
        // The url here already carries the token that the presenter appended.
        DeepLinkRouter.INSTANCE.handleUrl(this, url);
    }
}
