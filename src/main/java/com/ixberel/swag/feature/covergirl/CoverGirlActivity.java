/*
 * Shows a full-screen cover image that closes itself after a countdown, with a follow button for a
 * user passed in the intent. onCreate builds its own presenter and asks it to load the cover. The
 * presenter answers by showing the image and starting the timer. When the timer finishes it calls
 * back into the presenter, which then calls close. The back button does nothing, so the countdown
 * is the only exit this class offers. onDestroy detaches the presenter and cancels the timer.
 */
package com.ixberel.swag.feature.covergirl;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.api.model.User;

public class CoverGirlActivity extends BaseActivity implements CoverGirlContract.CoverGirlView {
    @BindView(R.id.image_view_cover_girl) public ImageView mImageViewCoverGirl;
    @BindView(R.id.image_view_cover_girl_follow_button_icon) public ImageView mImageViewCoverGirlIcon;
    @BindView(R.id.text_view_cover_girl_follow_button_text) public TextView mTextViewCoverGirlText;
    @BindView(R.id.view_group_cover_girl_follow_button) public ViewGroup mFollowButton;

    private CoverGirlContract.CoverGirlPresenterContract presenter;
    private User coverGirlUser;


    /**
     * The timer is built with the activity object, so the remote value is read once at that point.
     * Seconds are turned into milliseconds: a value of 5 gives 5000 ms. The ticks every 100 ms do
     * nothing; only onFinish acts.
     */
    private final CountDownTimer countdownTimer = new CountDownTimer(
            FirebaseRemoteConfig.getInstance().getLong("COVER_GIRL_WAITING_SECONDS") * 1000L, 100L) {
        @Override public final void onTick(long l) { }

        @Override public final void onFinish() {
            presenter.onCountdownFinished();
        }
    };

    @Override
    public final int getLayoutId() {
        return R.layout.activity_cover_girl;
    }

    @Override
    public void setPresenter(CoverGirlContract.CoverGirlPresenterContract presenter) {
        this.presenter = (CoverGirlContract.CoverGirlPresenterContract) presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here directly, not through setPresenter. It must exist before loadCover below
        // and before the timer can finish.
        presenter = new CoverGirlPresenter(this, RepositoryProvider.createRepository());

        coverGirlUser = (User) getIntent().getParcelableExtra("com.ixberel.swag.EXTRA_COVER_GIRL");
        // The button shows only when a user was passed and that user is not already followed.
        mFollowButton.setVisibility(coverGirlUser != null && !coverGirlUser.isFollowing() ? View.VISIBLE : View.GONE);

        presenter.loadCover();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so leaving the screen fades out with no enter animation.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        presenter.detach();
        // Cancelling keeps onFinish from calling close after the activity is gone.
        countdownTimer.cancel();
        super.onDestroy();
    }

    /** This screen cannot be dismissed, not even with the back button. */
    @Override
    public void onBackPressed() { }

    @Override
    public final void close() {
        finish();
    }

    @Override
    public final void showCoverImage(Bitmap image) {
        mImageViewCoverGirl.setImageBitmap(image);
        mImageViewCoverGirl.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public final void startCountdown() {
        countdownTimer.start();
    }

    @Override
    public final void showFollowedState() {
        mTextViewCoverGirlText.setText(R.string.general_following);
        mImageViewCoverGirlIcon.setImageResource(R.drawable.ic_followed_wt);
        mFollowButton.setBackgroundResource(R.drawable.background_cover_girl_follow_button_followed);
        // Disabling the button keeps a second follow request from being sent.
        mFollowButton.setEnabled(false);
    }

    @OnClick(R.id.view_group_cover_girl_follow_button)
    public void onClickFollowButton() {
        // Guards against a missing extra, since follow reads the user's id and name.
        if (coverGirlUser == null) return;
        presenter.follow(coverGirlUser);
    }
}
