/*
 * Fills the view fields of a TopPostAdapter row holder and later clears them. The constructor
 * keeps the holder and assigns each of its eleven view fields from a call that is given the row's
 * source view, the matching R.id and a label naming the field. unbind() clears all eleven fields
 * and the stored holder. Because the holder reference is cleared, calling unbind() a second time
 * throws IllegalStateException rather than running twice.
 */
package com.ixberel.swag.ui.fragment.statstics;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class TopPostFragment$TopPostAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled; set to null by unbind(), which is how a repeated unbind is
     * detected.
     */
    private TopPostFragment.TopPostAdapter.ViewHolder target;

    public TopPostFragment$TopPostAdapter$ViewHolder_ViewBinding(TopPostFragment.TopPostAdapter.ViewHolder target, View source) {
        this.target = target;
        target.mTextOrder = Utils.b(source, R.id.text_order, "field 'mTextOrder'", TextView.class);
        target.mImageMedia = Utils.b(source, R.id.image_media, "field 'mImageMedia'", ImageView.class);
        target.mTextMessage = Utils.b(source, R.id.text_message, "field 'mTextMessage'", TextView.class);
        // mDivider is declared as a plain View, so this call takes no class argument, unlike the
        // typed TextView, ImageView and LinearLayout fields around it.
        target.mDivider = Utils.a(source, R.id.divider, "field 'mDivider'");
        target.mTextTotalPointsEarned = Utils.b(source, R.id.text_total_points_earned, "field 'mTextTotalPointsEarned'", TextView.class);
        target.mTextUnlockDiamondCount = Utils.b(source, R.id.text_unlock_diamond_count, "field 'mTextUnlockDiamondCount'", TextView.class);
        target.mTextUnlockRainbowDiamondCount = Utils.b(source, R.id.text_unlock_rainbow_diamond_count, "field 'mTextUnlockRainbowDiamondCount'", TextView.class);
        target.mTextReplyDiamondCount = Utils.b(source, R.id.text_reply_diamond_count, "field 'mTextReplyDiamondCount'", TextView.class);
        target.mTextReplyMessageCouponCount = Utils.b(source, R.id.text_reply_message_coupon_count, "field 'mTextReplyMessageCouponCount'", TextView.class);
        target.mLayoutStatistics = Utils.b(source, R.id.layout_statistics, "field 'mLayoutStatistics'", LinearLayout.class);
        target.mViewItem = Utils.b(source, R.id.view_item, "field 'mViewItem'", LinearLayout.class);
    }

    @Override
    public final void unbind() {
        TopPostFragment.TopPostAdapter.ViewHolder target = this.target;
        // Guard against a second unbind: the first call has already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The stored reference is dropped before the fields are cleared, so any later unbind()
        // hits the guard above.
        this.target = null;
        target.mTextOrder = null;
        target.mImageMedia = null;
        target.mTextMessage = null;
        target.mDivider = null;
        target.mTextTotalPointsEarned = null;
        target.mTextUnlockDiamondCount = null;
        target.mTextUnlockRainbowDiamondCount = null;
        target.mTextReplyDiamondCount = null;
        target.mTextReplyMessageCouponCount = null;
        target.mLayoutStatistics = null;
        target.mViewItem = null;
    }
}
