/*
 * Butter Knife binding for one top-post row. ButterKnife.bind in TopPostAdapter.ViewHolder
 * resolves this class by name; its constructor then looks up each view by id in the row and stores
 * it in the matching holder field, and unbind clears those fields again. The ids, field names and
 * view classes here have to match the @BindView declarations on the holder.
 */
package com.ixberel.swag.feature.earning.v1;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class TopPostFragment$TopPostAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TopPostFragment.TopPostAdapter.ViewHolder target;

  public TopPostFragment$TopPostAdapter$ViewHolder_ViewBinding(
      TopPostFragment.TopPostAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted text names the holder field each lookup fills, and a lookup belongs to exactly
    // one field, so adding a @BindView field on the holder needs a matching line here and a
    // matching null in unbind.
    target.mTextOrder = Utils.b(source, R.id.text_order, "field 'mTextOrder'", TextView.class);
    target.mImageMedia = Utils.b(source, R.id.image_media, "field 'mImageMedia'", ImageView.class);
    target.mTextMessage = Utils.b(source, R.id.text_message, "field 'mTextMessage'", TextView.class);
    // mDivider is a plain View, so it is fetched with findRequiredView and no class; that call
    // throws IllegalStateException if the row layout has no view with this id.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mTextTotalPointsEarned = Utils.b(
        source,
        R.id.text_total_points_earned,
        "field 'mTextTotalPointsEarned'",
        TextView.class
    );
    target.mTextUnlockDiamondCount = Utils.b(
        source,
        R.id.text_unlock_diamond_count,
        "field 'mTextUnlockDiamondCount'",
        TextView.class
    );
    target.mTextUnlockRainbowDiamondCount = Utils.b(
        source,
        R.id.text_unlock_rainbow_diamond_count,
        "field 'mTextUnlockRainbowDiamondCount'",
        TextView.class
    );
    target.mTextReplyDiamondCount = Utils.b(
        source,
        R.id.text_reply_diamond_count,
        "field 'mTextReplyDiamondCount'",
        TextView.class
    );
    target.mTextReplyMessageCouponCount = Utils.b(
        source,
        R.id.text_reply_message_coupon_count,
        "field 'mTextReplyMessageCouponCount'",
        TextView.class
    );
    target.mLayoutStatistics = Utils.b(
        source,
        R.id.layout_statistics,
        "field 'mLayoutStatistics'",
        LinearLayout.class
    );
    target.mViewItem = Utils.b(source, R.id.view_item, "field 'mViewItem'",
      LinearLayout.class);
  }

  @Override
  public final void unbind() {
    TopPostFragment.TopPostAdapter.ViewHolder target = this.target;
    // The first unbind sets target to null, so any later call reaches this check and throws; each
    // binding can be unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, so the holder stops referencing the row's views after unbind.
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
