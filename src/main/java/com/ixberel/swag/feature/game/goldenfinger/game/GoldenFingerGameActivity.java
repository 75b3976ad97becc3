/*
 * Runs a timed tapping game: the activity reads a game id and start and end times from its intent,
 * loads a background, runs a short countdown, then counts taps on the play area until the game
 * timer ends and returns the tally as its result. Control bounces between the activity and
 * GoldenFingerGamePresenterImpl: loadBackground calls onCountdownTick, which starts the countdown,
 * whose end calls startPlaying, which enables play and starts the game timer, whose finish calls
 * onGameOver and submits the score. A saved score closes the activity with the count after two
 * seconds; a failed save shows a retry button.
 */
package com.ixberel.swag.feature.game.goldenfinger.game;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.utils.ToastUtils2;

import java.util.Locale;

public class GoldenFingerGameActivity extends BaseActivity implements GoldenFingerGameContract.GoldenFingerGameView {

    @BindView(R.id.view_group_golden_finger_game_fullscreen_loading)
    public ViewGroup mViewGroupFullscreenLoading;
    @BindView(R.id.view_group_golden_finger_game_container)
    public ViewGroup mViewGroupGame;
    @BindView(R.id.view_group_golden_finger_play_container)
    public ViewGroup mViewGroupPlay;
    @BindView(R.id.view_group_golden_finger_game_count_down_container)
    public ViewGroup mViewGroupCountDown;
    @BindView(R.id.view_group_golden_finger_game_game_over_container)
    public ViewGroup mViewGroupGameOver;
    @BindView(R.id.image_view_golden_finger_game_background)
    public ImageView mImageViewGameBackground;
    @BindView(R.id.image_view_golden_finger_game_sexy_hand)
    public ImageView mImageViewSexyHand;
    @BindView(R.id.text_view_golden_finger_game_count_down)
    public TextView mTextViewCountDown;
    @BindView(R.id.text_view_golden_finger_game_playing_timer)
    public TextView mTextViewPlayingTimer;
    @BindView(R.id.text_view_golden_finger_game_playing_pussy_count)
    public TextView mTextViewPlayingPussyCount;
    @BindView(R.id.button_golden_finger_game_retry)
    public Button mButtonRetry;
    @BindView(R.id.progress_bar_golden_finger_game_loading)
    public ProgressBar mProgressBarLoading;

    private GoldenFingerGameContract.GoldenFingerGamePresenter presenter;
    private CountDownTimer resultTimer;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_golden_finger_game;
    }

    @Override
    public void setPresenter(GoldenFingerGameContract.GoldenFingerGamePresenter presenter) {
        this.presenter = (GoldenFingerGameContract.GoldenFingerGamePresenter) presenter;
    }

    /**
     * Length of play in seconds; derived in onCreate and also passed to onCountdownTick so the
     * timer label first shows the full length.
     */
    private int gameDuration = 30;
    /**
     * Package-private so GoldenFingerTouchListener can increment it on each press; it is the value
     * shown, submitted and returned as the score.
     */
    int pokeCount = 0;
    private String gameId = "";

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        getIntent();
        gameId = getIntent().getStringExtra("EXTRA_GAME_ID");
        int start = getIntent().getIntExtra("EXTRA_GAME_START_TIME", 0);
        int end = getIntent().getIntExtra("EXTRA_GAME_END_TIME", 0);
        com.orhanobut.logger.Logger.d("Golden finger game start time = " + String.valueOf(start));
        com.orhanobut.logger.Logger.d("Golden finger game end time = " + String.valueOf(end));
        // Example: start 100 and end 145 give 45 seconds; equal, reversed or missing times (both
        // default to 0) fall back to 30.
        gameDuration = end - start;
        if (gameDuration <= 0) {
            gameDuration = 30;
        }
        // Ticks every 10 ms to refresh the two-decimal timer label; its finish hands the current
        // poke count to the presenter.
        gameTimer = new CountDownTimer(gameDuration * 1000, 10) {
            @Override
            public void onTick(long millis) {
                showRemainingTime(millis / 1000.0f);
            }

            @Override
            public void onFinish() {
                presenter.onGameOver(gameId, pokeCount);
            }
        };
        presenter = new GoldenFingerGamePresenterImpl(RepositoryProvider.createRepository(), this);

        // A disabled view does not pass touches to its OnTouchListener, so taps are not counted
        // until enablePlay and stop counting again at showGameOver.
        mViewGroupPlay.setEnabled(false);
        presenter.requestBackground(getIntent().getStringExtra("EXTRA_GAME_BACKGROUND_URL"));

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the hand image at 14% of the screen width and 55% of its height, for example 151
        // and 1056 pixels on a 1080 by 1920 display.
        param.setMargins((int) (size.x * 0.14), (int) (size.y * 0.55), 0, 0);
        mImageViewSexyHand.setLayoutParams(param);
        mViewGroupPlay.setOnTouchListener(new GoldenFingerTouchListener(this));
    }

    final void setHandPressed(boolean isPress) {
        if (isPress) {
            mImageViewSexyHand.setImageResource(R.drawable.mouse_click);
        } else {
            mImageViewSexyHand.setImageResource(R.drawable.mouse);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps timer callbacks from reaching views or the presenter after destruction;
        // resultTimer stays null until finishWithScore runs, hence the check.
        startTimer.cancel();
        gameTimer.cancel();
        if (resultTimer != null) {
            resultTimer.cancel();
        }
        super.onDestroy();
    }


    final public void showGameView() {
        mViewGroupGame.setVisibility(View.VISIBLE);
    }

    final public void hideLoading() {
        mViewGroupFullscreenLoading.setVisibility(View.GONE);
    }

    @Override
    final public void showRemainingTime(float seconds) {
        // Example: 12340 ms left is shown as 12.34; the device locale may change the decimal
        // separator.
        mTextViewPlayingTimer.setText(String.format(Locale.getDefault(), "%.2f", seconds));
    }

    @Override
    final public void showPokeCount() {
        mTextViewPlayingPussyCount.setText(String.valueOf(pokeCount));
    }

    /**
     * Four-second pre-game countdown showing whole seconds left, so 2500 ms shows 2. Once less
     * than a second remains it starts play and cancels itself; onFinish covers the case where no
     * such tick arrives.
     */
    private final CountDownTimer startTimer = new CountDownTimer(4000, 10) {
        @Override
        public void onTick(long millis) {
            if (millis < 1000) { // last tick
                presenter.startPlaying();
                cancel();
            }
            mTextViewCountDown.setText(String.valueOf(millis / 1000));
        }

        @Override
        public void onFinish() {
            presenter.startPlaying();
        }
    };

    @Override
    final public void startCountdown() {
        startTimer.start();
    }

    private CountDownTimer gameTimer;

    @Override
    final public void startGameTimer() {
        gameTimer.start();
    }

    @Override
    final public void enablePlay() {
        mViewGroupCountDown.setVisibility(View.GONE);
        mViewGroupPlay.setEnabled(true);
    }

    @Override
    final public void showGameOver() {
        // Fades in the game-over panel and disables the play area so further taps are no longer
        // counted.
        final Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        mViewGroupGameOver.startAnimation(animation);
        mViewGroupGameOver.setVisibility(View.VISIBLE);
        mViewGroupPlay.setEnabled(false);
    }

    @Override
    final public void showNetworkError() {
        ToastUtils2.show(this, R.string.error_network_retry);
    }

    @Override
    final public void setRetryVisible(boolean isVisible) {
        // The retry button and the loading spinner are shown alternately, never both at once.
        mButtonRetry.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mProgressBarLoading.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * Connected to the retry button by the generated view binding; shows the spinner and resubmits
     * the same game id and count.
     */
    @OnClick
    public void onClickRetry() {
        setRetryVisible(false);
        presenter.submitScore(gameId, pokeCount);
    }

    @Override
    final public void finishWithScore() {
        // Leaves the game-over panel up for two seconds, then returns RESULT_OK with the poke
        // count under EXTRA_GAME_SCORE and closes; the ticks are unused.
        resultTimer = new CountDownTimer(2000, 10) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                final Intent scoreIntent = new Intent();
                scoreIntent.putExtra("EXTRA_GAME_SCORE", pokeCount);
                setResult(RESULT_OK, scoreIntent);
                finish();
            }
        }.start();
    }

    @Override
    final public void loadBackground(String url) {
        com.orhanobut.logger.Logger.d("Golden finger load background url = " + String.valueOf(url));
        // With no URL a bundled background is picked at random and the countdown starts at once.
        if (TextUtils.isEmpty(url)) {
            final TypedArray backgrounds = getResources().obtainTypedArray(R.array.golden_finger_background);
            // The index ranges from 0 to 9; getResourceId returns the default 0 for an index that
            // holds no resource.
            final int randomIndex = (int) (Math.random() * 10);
            mImageViewGameBackground.setImageResource(backgrounds.getResourceId(randomIndex, 0));
            // The TypedArray is recycled once the one id has been read from it.
            backgrounds.recycle();
            hideLoading();
            showGameView();
            presenter.onCountdownTick(gameDuration);
            return;
        }
        // The signature changes every 600000 ms, so Glide reuses a cached copy of the same URL
        // only within one ten-minute window before fetching again.
        Glide.with(this).load(url).signature(new com.bumptech.glide.signature.StringSignature(String.valueOf(System.currentTimeMillis() / 600000))).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                com.orhanobut.logger.Logger.d("Golden finger load background url successfully");
                hideLoading();
                showGameView();
                presenter.onCountdownTick(gameDuration);
                // Returning false lets Glide still place the loaded image into the background
                // view.
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // On failure a bundled background is used and the countdown starts.
                com.orhanobut.logger.Logger.d("Golden finger load background url failed");
                loadBackground(null);
                // Returning true marks the failure as handled, so Glide applies no error image of
                // its own over the bundled one.
                return true;
            }
        }).into(mImageViewGameBackground);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of closing; only the positive button finishes the
        // activity, through ExitConfirmListener.
        new MaterialDialog.Builder(this).content("確定要離開遊戲？")
                .positiveText(android.R.string.yes)
                .negativeText(android.R.string.no)
                .onPositive(new ExitConfirmListener(this)).show();
    }
}
