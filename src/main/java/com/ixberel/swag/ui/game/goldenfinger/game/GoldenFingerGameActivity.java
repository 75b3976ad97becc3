/*
 * Runs a timed tapping game and returns the tap count to the launching screen. onCreate reads the
 * game id and start and end times from the intent, works out the play length, and builds the
 * playing timer. loadBackground shows either a remote image through Glide or a random bundled one,
 * then calls presenter.startGame. The overridden view-contract methods let the presenter drive the
 * countdown, play, game over, retry and finish stages. State shared across these steps: count
 * (taps on the enabled play area), gameId and gameDuration, which are later passed to the
 * presenter; finishWithScore returns count as the result after a two-second delay.
 */
package com.ixberel.swag.ui.game.goldenfinger.game;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.signature.StringSignature;
import com.ixberel.swag.ActivityComponent;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;

public class GoldenFingerGameActivity extends AppCompatActivity implements GoldenFingerGameContract.GoldenFingerGameView {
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

    /**
     * Play length in seconds, used as 30 when the intent's times do not give a positive span.
     */
    private int gameDuration = 30;

    /**
     * Runs four seconds with 10 ms ticks and shows whole seconds left: at l = 3990 it shows "3",
     * and at l = 999 it reports the end to the presenter, cancels itself and shows "0". onFinish
     * covers the case where no tick lands under one second before time runs out.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(4000, 10) {
        @Override
        public void onTick(long l) {
            if (l < 1000) {
                presenter.onCountDownFinished();
                cancel();
            }

            mTextViewCountDown.setText(String.valueOf(l/ 1000));

        }

        @Override
        public void onFinish() {
            presenter.onCountDownFinished();

        }
    };

    /**
     * Number of touch-downs on the play area, sent with submitScore and retrySubmitScore and
     * returned as EXTRA_GAME_SCORE.
     */
    int count = 0;

    // Created in onCreate, once the game's times are read
    private CountDownTimer playingTimer;

    /**
     * Only assigned in finishWithScore, so it may still be null when onDestroy runs.
     */
    private CountDownTimer resultTimer;

    private String gameId = "";

    @Override
    public void setPresenter(Object presenter) {
        this.presenter = (GoldenFingerGameContract.GoldenFingerGamePresenter) presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_golden_finger_game);
        ButterKnife.a(this, this);

        Intent intent = getIntent();

        gameId = getIntent().getStringExtra("EXTRA_GAME_ID");

        int gameStartTime = getIntent().getIntExtra("EXTRA_GAME_START_TIME", 0);
        int gameEndTime = getIntent().getIntExtra("EXTRA_GAME_END_TIME", 0);
        Logger.d((Object) ("Golden finger game start time = " + gameStartTime));
        Logger.d((Object) ("Golden finger game end time = " + gameEndTime));

        // For example, start 100 and end 145 give 45 seconds; if both extras are missing they
        // default to 0, the span is 0 and the play length falls back to 30.
        int calGameDuration = gameEndTime - gameStartTime;

        gameDuration = calGameDuration > 0 ? calGameDuration : 30;

        // The duration is in seconds, so it is multiplied by 1000 for milliseconds; when it runs
        // out, the current count is submitted under gameId.
        playingTimer = new CountDownTimer(gameDuration * 1000, 10) {
            @Override
            public void onTick(long l) {
                float seconds = ((float) l) / 1000;
                updateTimer(seconds);
            }

            @Override
            public void onFinish() {
                presenter.submitScore(gameId, count);
            }
        };

        // Must exist before loadBackground, because the empty-URL path calls presenter.startGame
        // straight away.
        presenter = new GoldenFingerGamePresenterImpl(ActivityComponent.from(this), this);

        // A disabled view does not deliver events to its touch listener, so taps are not counted
        // until hideCountDownAndEnablePlay.
        mViewGroupPlay.setEnabled(false);

        presenter.loadBackground(getIntent().getStringExtra("EXTRA_GAME_BACKGROUND_URL"));

        Display display = getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        // Place the hand relative to the screen size
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Left margin is 14% of screen width and top margin 55% of height; on a 1080x1920 screen
        // that is 151 and 1056 pixels.
        layoutParams.setMargins((int) (screenSize.x * 0.14), (int) (screenSize.y * 0.55), 0, 0);
        mImageViewSexyHand.setLayoutParams(layoutParams);

        mViewGroupPlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Action 0 is ACTION_DOWN; returning true claims the gesture so the matching
                // ACTION_UP (1) also reaches this listener and restores the hand image.
                if (motionEvent.getAction() == 0) {
                    mImageViewSexyHand.setImageResource(R.drawable.mouse_click);
                    count++;
                    updatePokeCount();
                    Logger.d((Object) ("Poke pussy " + count + " times"));
                    return true;
                } else if (1 == motionEvent.getAction()) {
                    mImageViewSexyHand.setImageResource(R.drawable.mouse);
                }

                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops every pending timer so no callback touches views or the presenter after the
        // activity is gone.
        countDownTimer.cancel();
        playingTimer.cancel();
        if (resultTimer != null) {
            resultTimer.cancel();
        }
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    public void showGame() {
        mViewGroupGame.setVisibility(View.VISIBLE);
    }

    public void hideFullscreenLoading() {
        mViewGroupFullscreenLoading.setVisibility(View.GONE);
    }

    @Override
    public void updateTimer(float second) {
        // Shows two decimals, so 12345 ms left is shown as "12.35".
        mTextViewPlayingTimer.setText(String.format("%.2f", second));
    }

    @Override
    public void updatePokeCount() {
        mTextViewPlayingPussyCount.setText(String.valueOf(count));
    }

    @Override
    public void startCountDown() {
        countDownTimer.start();
    }

    @Override
    public void startPlayingTimer() {
        playingTimer.start();
    }

    @Override
    public void hideCountDownAndEnablePlay() {
        mViewGroupCountDown.setVisibility(View.GONE);
        mViewGroupPlay.setEnabled(true);
    }

    @Override
    public void showGameOver() {
        mViewGroupGameOver.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        mViewGroupGameOver.setVisibility(View.VISIBLE);

        mViewGroupPlay.setEnabled(false);
    }

    @Override
    public void showNetworkError() {
        GlobalContext.showActiveToast(this, R.string.error_network_retry);
    }

    @Override
    public void setRetryVisible(boolean show) {
        // Shows either the retry button or the loading spinner, never both.
        mButtonRetry.setVisibility(show ? View.VISIBLE : View.GONE);
        mProgressBarLoading.setVisibility(!show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finishWithScore() {
        // Waits two seconds before handing count back as the result with RESULT_OK and closing.
        resultTimer = new CountDownTimer(2000, 10) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_GAME_SCORE", count);

                setResult(RESULT_OK, intent);
                finish();
            }
        }.start();
    }

    @Override
    public void loadBackground(String url) {
        Logger.d((Object) ("Golden finger load background url = " + url));

        // Null and empty URLs both take the bundled-image path; this is also the fallback when the
        // remote load fails.
        if (TextUtils.isEmpty(url)) {
            TypedArray backgroundImages = getResources().obtainTypedArray(R.array.golden_finger_background);
            // Math.random() * 10 truncates to an index from 0 to 9; for example 0.73 picks entry
            // 7.
            mImageViewGameBackground.setImageResource(backgroundImages.getResourceId((int) (Math.random() * 10), 0));
            backgroundImages.recycle();

            hideFullscreenLoading();
            showGame();
            presenter.startGame(gameDuration);
        } else {
            Glide.with(this)
                    .load(url)
                    // The signature changes every ten minutes so the cached image gets refreshed
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis() / (1000 * 60 * 10))))
                    .listener(new com.bumptech.glide.request.RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean a(Exception e) {
                            Logger.d((Object) "Golden finger load background url failed");

                            // Falls back to a bundled background and starts the game; returning
                            // true keeps Glide from replacing that image.
                            loadBackground(null);
                            return true;
                        }

                        @Override
                        public boolean a() {
                            // On success the game starts only once the image is ready; returning
                            // false lets Glide still put the image into the view.
                            Logger.d((Object) "Golden finger load background url successfully");

                            hideFullscreenLoading();
                            showGame();
                            presenter.startGame(gameDuration);


                            return false;
                        }
                    })
                    .into(mImageViewGameBackground);
        }
    }

    @OnClick
    public void onClickRetry() {
        // Swaps the retry button for the spinner while the same gameId and count are resubmitted.
        setRetryVisible(false);

        presenter.retrySubmitScore(gameId, count);
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so the activity closes only through the dialog callback, which
        // calls finish.
        new MaterialDialog.Builder(this)
                .a("確定要離開遊戲？")
                .d(android.R.string.yes)
                .e(android.R.string.no)
                .a(new MaterialDialog.h() {
                    @Override
                    public void a(MaterialDialog dialog) {
                        finish();
                    }
                })
                .f();
    }
}
