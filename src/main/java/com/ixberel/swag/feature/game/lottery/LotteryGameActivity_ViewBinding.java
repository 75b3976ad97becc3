/*
 * Connects LotteryGameActivity's view fields to their views in the layout and routes the close and
 * description buttons to close() and openDescription(). The constructor finds every view by id and
 * fails if a required one is missing or has the wrong type; unbind nulls every field and removes
 * both click handlers. The two clickable views are kept in their own fields so unbind can still
 * reach them after the activity's fields are cleared. unbind may run only once per binding.
 */
package com.ixberel.swag.feature.game.lottery;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ixberel.swag.R;

public class LotteryGameActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind sees null and throws.
     */
    private LotteryGameActivity target;

    /**
     * Kept so unbind can remove the click handler from this same view.
     */
    private View viewButtonClose;
    private View viewButtonGameDescription;

    public LotteryGameActivity_ViewBinding(final LotteryGameActivity lotteryGameActivity, View view) {
        this.target = lotteryGameActivity;
        // The raw view is fetched first because it is needed both for the typed field and for
        // attaching the click listener.
        View closeView = Utils.findRequiredView(view, R.id.button_close, "field 'mButtonViewGoldenFingerToolbarClose' and method 'close'");
        // castView fails with the field name in the message if the view is not a Button.
        lotteryGameActivity.mButtonViewGoldenFingerToolbarClose = Utils.castView(closeView, R.id.button_close, "field 'mButtonViewGoldenFingerToolbarClose'", Button.class);
        this.viewButtonClose = closeView;
        // DebouncingOnClickListener ignores further clicks until the main thread has run its
        // re-enable step, so a quick double tap calls close() once.
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                lotteryGameActivity.close();
            }
        });
        // Views without click handlers are looked up and cast in one step.
        lotteryGameActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        lotteryGameActivity.mTextTitle = Utils.findRequiredViewAsType(view, R.id.text_title, "field 'mTextTitle'", TextView.class);
        View descriptionView = Utils.findRequiredView(view, R.id.button_game_description, "field 'mButtonGameDescription' and method 'openDescription'");
        lotteryGameActivity.mButtonGameDescription = Utils.castView(descriptionView, R.id.button_game_description, "field 'mButtonGameDescription'", Button.class);
        this.viewButtonGameDescription = descriptionView;
        // Same debouncing as the close button; clicks go to openDescription(), which calls
        // presenter.showDescription().
        descriptionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                lotteryGameActivity.openDescription();
            }
        });
        lotteryGameActivity.mImageBackground = Utils.findRequiredViewAsType(view, R.id.image_background, "field 'mImageBackground'", ImageView.class);
        lotteryGameActivity.mTextLotteryNotification = Utils.findRequiredViewAsType(view, R.id.text_lottery_notification, "field 'mTextLotteryNotification'", TextView.class);
        lotteryGameActivity.mButtonGameAction = Utils.findRequiredViewAsType(view, R.id.button_game_action, "field 'mButtonGameAction'", Button.class);
        lotteryGameActivity.mTextLotterySummary = Utils.findRequiredViewAsType(view, R.id.text_lottery_summary, "field 'mTextLotterySummary'", TextView.class);
        lotteryGameActivity.mTabLottery = Utils.findRequiredViewAsType(view, R.id.tab_lottery, "field 'mTabLottery'", TabLayout.class);
        lotteryGameActivity.mContainerLottery = Utils.findRequiredViewAsType(view, R.id.container_lottery, "field 'mContainerLottery'", FrameLayout.class);
        lotteryGameActivity.mViewGroupLotteryGame = Utils.findRequiredViewAsType(view, R.id.view_group_lottery_game, "field 'mViewGroupLotteryGame'", LinearLayout.class);
        lotteryGameActivity.mImageLogo = Utils.findRequiredViewAsType(view, R.id.image_logo, "field 'mImageLogo'", ImageView.class);
        // Must be a LottieAnimationView, or the lookup fails with the field name in the message.
        lotteryGameActivity.mImageAnimation = Utils.findRequiredViewAsType(view, R.id.animation_view, "field 'mImageAnimation'", LottieAnimationView.class);
    }

    @Override
    public final void unbind() {
        LotteryGameActivity lotteryGameActivity = this.target;
        if (lotteryGameActivity != null) {
            this.target = null;
            // Fields are cleared first; the two kept views are released afterwards, once their
            // listeners are removed.
            lotteryGameActivity.mButtonViewGoldenFingerToolbarClose = null;
            lotteryGameActivity.mToolbar = null;
            lotteryGameActivity.mTextTitle = null;
            lotteryGameActivity.mButtonGameDescription = null;
            lotteryGameActivity.mImageBackground = null;
            lotteryGameActivity.mTextLotteryNotification = null;
            lotteryGameActivity.mButtonGameAction = null;
            lotteryGameActivity.mTextLotterySummary = null;
            lotteryGameActivity.mTabLottery = null;
            lotteryGameActivity.mContainerLottery = null;
            lotteryGameActivity.mViewGroupLotteryGame = null;
            lotteryGameActivity.mImageLogo = null;
            lotteryGameActivity.mImageAnimation = null;
            // Without this, the view would keep a listener that calls back into the activity after
            // unbind.
            this.viewButtonClose.setOnClickListener(null);
            this.viewButtonClose = null;
            this.viewButtonGameDescription.setOnClickListener(null);
            this.viewButtonGameDescription = null;
            return;
        }
        // Thrown on any second unbind, since the first call set target to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
