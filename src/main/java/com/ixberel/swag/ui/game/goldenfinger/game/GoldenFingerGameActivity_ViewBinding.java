/*
 * Wires the activity's annotated view fields and retry click handler to the inflated layout, and
 * undoes that wiring on unbind. The constructor looks up each field by id under source; a missing
 * view or wrong type fails at that point rather than later. The retry button is also kept in
 * retryView so its listener can be removed. unbind clears every field and the listener, and a
 * second call throws because target has already been set to null.
 */
package com.ixberel.swag.ui.game.goldenfinger.game;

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
    private View retryView;

    public GoldenFingerGameActivity_ViewBinding(GoldenFingerGameActivity target, View source) {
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
        // The retry view is fetched uncast first because the same view both fills mButtonRetry and
        // receives the click listener.
        View view = Utils.findRequiredView(source, R.id.button_golden_finger_game_retry, "field 'mButtonRetry' and method 'onClickRetry'");
        target.mButtonRetry = Utils.castView(view, R.id.button_golden_finger_game_retry, "field 'mButtonRetry'", Button.class);
        this.retryView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks, so one tap does not start
        // several resubmissions.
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
        // Reads target into a local so this.target can be nulled first, making any later call take
        // the throwing branch.
        GoldenFingerGameActivity target = this.target;

        if (target != null) {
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
            // Removing the listener drops the anonymous class, which holds a reference to the
            // activity.
            this.retryView.setOnClickListener(null);
            this.retryView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
