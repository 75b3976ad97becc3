/*
 * Attaches each view field of the revenue-record row holder to a view under the row root, and
 * clears those fields again on unbind. The constructor assigns all thirteen fields in one pass,
 * each from a call keyed by a layout id and a field label. unbind may run only once: it nulls the
 * target first, so a second call finds nothing bound and throws.
 */
package com.ixberel.swag.ui.fragment.statstics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class RevenueRecordFragment$RevenueRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private RevenueRecordFragment.RevenueRecordAdapter.ViewHolder target;

  public RevenueRecordFragment$RevenueRecordAdapter$ViewHolder_ViewBinding(
      RevenueRecordFragment.RevenueRecordAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each id here matches the @BindView id on the same field in the holder class, so a layout
    // change has to update both places.
    target.mTextStatus = Utils.b(source, R.id.text_revenue_record_status, "field 'mTextStatus'", TextView.class);
    target.mTextChargeOffAmount = Utils.b(source, R.id.text_revenue_record_charge_off_amount, "field 'mTextChargeOffAmount'", TextView.class);
    target.mTextRevenue = Utils.b(source, R.id.text_revenue_record_earnings, "field 'mTextRevenue'", TextView.class);
    target.mTextDate = Utils.b(source, R.id.text_revenue_record_date, "field 'mTextDate'", TextView.class);
    target.mViewGroupBackground = Utils.b(source, R.id.layout_root, "field 'mViewGroupBackground'", ViewGroup.class);
    target.mLayoutRevenueDetailContainer = Utils.b(source, R.id.layout_revenue_container, "field 'mLayoutRevenueDetailContainer'", ViewGroup.class);
    target.mTextFreeMessage = Utils.b(source, R.id.text_free_message, "field 'mTextFreeMessage'", TextView.class);
    target.mTextLockedMessage = Utils.b(source, R.id.text_locked_message, "field 'mTextLockedMessage'", TextView.class);
    target.mTextInboxRevenue = Utils.b(source, R.id.text_inbox_revenue, "field 'mTextInboxRevenue'", TextView.class);
    target.mTextChatMessage = Utils.b(source, R.id.text_chat_message, "field 'mTextChatMessage'", TextView.class);
    target.mTextChatRevenue = Utils.b(source, R.id.text_chat_revenue, "field 'mTextChatRevenue'", TextView.class);
    target.mLayoutRevenueDetails = Utils.b(source, R.id.layout_revenue_details, "field 'mLayoutRevenueDetails'", ViewGroup.class);
    target.mImageArrow = Utils.b(source, R.id.image_arrow, "field 'mImageArrow'", ImageView.class);
  }

  @Override
  public final void unbind() {
    RevenueRecordFragment.RevenueRecordAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared. A later unbind then fails at the
    // guard above instead of nulling the fields again.
    this.target = null;

    target.mTextStatus = null;
    target.mTextChargeOffAmount = null;
    target.mTextRevenue = null;
    target.mTextDate = null;
    target.mViewGroupBackground = null;
    target.mLayoutRevenueDetailContainer = null;
    target.mTextFreeMessage = null;
    target.mTextLockedMessage = null;
    target.mTextInboxRevenue = null;
    target.mTextChatMessage = null;
    target.mTextChatRevenue = null;
    target.mLayoutRevenueDetails = null;
    target.mImageArrow = null;
  }
}
