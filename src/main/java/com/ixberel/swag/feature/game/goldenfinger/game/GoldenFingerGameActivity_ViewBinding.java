/*
 * Fills the game activity's twelve view fields from its layout and wires the retry button to
 * onClickRetry. Every lookup is required and type-checked, so a missing id or a wrong view class
 * throws during construction. unbind nulls all twelve fields, detaches the retry listener and may
 * run only once.
 */
package com.ixberel.swag.feature.game.goldenfinger.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class GoldenFingerGameActivity_ViewBinding implements Unbinder {
    private GoldenFingerGameActivity target;

    /**
     * Kept so unbind can remove the click listener from the retry button.
     */
    private View buttonRetryView;

    public GoldenFingerGameActivity_ViewBinding(final GoldenFingerGameActivity target, View source) {
        this.target = target;

        target.mViewGroupFullscreenLoading = Utils.findRequiredViewAsType(source, R.id.view_group_golden_finger_game_fullscreen_loading, "field 'mViewGroupFullscreenLoading'", ViewGroup.class);
        target.mViewGroupGame = Utils.findRequiredViewAsType(source, R.id.view_group_golden_finger_game_container, "field 'mViewGroupGame'", ViewGroup.class);
        target.mViewGroupPlay = Utils.findRequiredViewAsType(source, R.id.view_group_golden_finger_play_container, "field 'mViewGroupPlay'", ViewGroup.class);
        target.mViewGroupCountDown = Utils.findRequiredViewAsType(source, R.id.view_group_golden_finger_game_count_down_container, "field 'mViewGroupCountDown'", ViewGroup.class);
        target.mViewGroupGameOver = Utils.findRequiredViewAsType(source, R.id.view_group_golden_finger_game_game_over_container, "field 'mViewGroupGameOver'", ViewGroup.class);
        target.mImageViewGameBackground = Utils.findRequiredViewAsType(source, R.id.image_view_golden_finger_game_background, "field 'mImageViewGameBackground'", ImageView.class);
        target.mImageViewSexyHand = Utils.findRequiredViewAsType(source, R.id.image_view_golden_finger_game_sexy_hand, "field 'mImageViewSexyHand'", ImageView.class);
        target.mTextViewCountDown = Utils.findRequiredViewAsType(source, R.id.text_view_golden_finger_game_count_down, "field 'mTextViewCountDown'", TextView.class);
        target.mTextViewPlayingTimer = Utils.findRequiredViewAsType(source, R.id.text_view_golden_finger_game_playing_timer, "field 'mTextViewPlayingTimer'", TextView.class);
        target.mTextViewPlayingPussyCount = Utils.findRequiredViewAsType(source, R.id.text_view_golden_finger_game_playing_pussy_count, "field 'mTextViewPlayingPussyCount'", TextView.class);
        // The retry button is both a field and a click target, so it is looked up once as a plain
        // View and cast separately; the description names both uses for any error message.
        View view = Utils.findRequiredView(source, R.id.button_golden_finger_game_retry, "field 'mButtonRetry' and method 'onClickRetry'");
        // castView checks that the view is a Button and throws with the field description if it is
        // not.
        target.mButtonRetry = Utils.castView(view, R.id.button_golden_finger_game_retry, "field 'mButtonRetry'", Button.class);
        buttonRetryView = view;
        // The debouncing listener ignores clicks that arrive before the first one is handled, so a
        // quick double tap resubmits the score once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onClickRetry();
            }
        });
        target.mProgressBarLoading = Utils.findRequiredViewAsType(source, R.id.progress_bar_golden_finger_game_loading, "field 'mProgressBarLoading'", ProgressBar.class);
    }

    @Override
    public final void unbind() {
        GoldenFingerGameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a second unbind throws at the check above instead of
        // touching the activity again.
        this.target = null;

        target.mViewGroupFullscreenLoading = null;
        target.mViewGroupGame = null;
        target.mViewGroupPlay = null;
        target.mViewGroupCountDown = null;
        target.mViewGroupGameOver = null;
        target.mImageViewGameBackground = null;
        target.mImageViewSexyHand = null;
        target.mTextViewCountDown = null;
        target.mTextViewPlayingTimer = null;
        target.mTextViewPlayingPussyCount = null;
        target.mButtonRetry = null;
        target.mProgressBarLoading = null;

        // Removing the listener drops the anonymous class's reference to the activity, which the
        // button would otherwise keep.
        buttonRetryView.setOnClickListener(null);
        buttonRetryView = null;
    }
}
