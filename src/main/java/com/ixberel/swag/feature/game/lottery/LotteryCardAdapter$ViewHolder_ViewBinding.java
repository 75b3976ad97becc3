/*
 * Fills a card cell's ViewHolder fields from the cell's view and clears them in unbind, which may
 * run only once.
 */
package com.ixberel.swag.feature.game.lottery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class LotteryCardAdapter$ViewHolder_ViewBinding implements Unbinder {
    private LotteryCardAdapter.ViewHolder target;

    public LotteryCardAdapter$ViewHolder_ViewBinding(final LotteryCardAdapter.ViewHolder target, final View view) {
        this.target = target;
        // Each lookup fails with an error naming the field when the id is missing from the view or
        // the view has another type.
        target.mTextPrizes = Utils.findRequiredViewAsType(view, R.id.text_lottery_card_prizes, "field 'mTextPrizes'", TextView.class);
        target.mImageCard = Utils.findRequiredViewAsType(view, R.id.image_lottery_card, "field 'mImageCard'", ImageView.class);
        target.mImageSelected = Utils.findRequiredViewAsType(view, R.id.image_lottery_card_selected, "field 'mImageSelected'", ImageView.class);
    }

    @Override
    public final void unbind() {
        final LotteryCardAdapter.ViewHolder target = this.target;
        if (target != null) {
            this.target = null;
            target.mTextPrizes = null;
            target.mImageCard = null;
            target.mImageSelected = null;
            return;
        }
        // Reached on a second unbind, because the first call set target to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
