/*
 * Connects LotteryGameFragment's button, grid and max-prize text to their views and sends
 * debounced select-all clicks to selectAll(); unbind nulls the fields, removes that click handler,
 * and throws if called a second time.
 */
package com.ixberel.swag.feature.game.lottery;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class LotteryGameFragment_ViewBinding implements Unbinder {
    private LotteryGameFragment target;
    private View viewButtonSelectAll;

    public LotteryGameFragment_ViewBinding(final LotteryGameFragment target, final View view) {
        this.target = target;
        // The raw view is kept both for the Button field and so unbind can remove its listener
        // later.
        final View selectAllView = Utils.findRequiredView(view, R.id.button_select_all, "field 'mButtonSelectAll' and method 'selectAll'");
        target.mButtonSelectAll = Utils.castView(selectAllView, R.id.button_select_all, "field 'mButtonSelectAll'", Button.class);
        this.viewButtonSelectAll = selectAllView;
        selectAllView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(final View clicked) {
                target.selectAll();
            }
        });
        // A missing or mistyped view fails here with the field name in the error.
        target.mGridViewLotteryCard = Utils.findRequiredViewAsType(view, R.id.grid_view_lottery_card, "field 'mGridViewLotteryCard'", GridView.class);
        target.mTextLotteryMaxPrize = Utils.findRequiredViewAsType(view, R.id.text_lottery_max_prize, "field 'mTextLotteryMaxPrize'", TextView.class);
    }

    @Override
    public final void unbind() {
        final LotteryGameFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.mButtonSelectAll = null;
            target.mGridViewLotteryCard = null;
            target.mTextLotteryMaxPrize = null;
            // Detaching the listener keeps the view from calling selectAll on the fragment after
            // unbind.
            this.viewButtonSelectAll.setOnClickListener(null);
            this.viewButtonSelectAll = null;
            return;
        }
        // Reached on any second unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
