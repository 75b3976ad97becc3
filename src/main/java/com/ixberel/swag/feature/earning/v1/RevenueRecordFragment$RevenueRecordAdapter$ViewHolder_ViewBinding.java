/*
 * Connects one revenue record row to its holder. The constructor looks up each row view by id in
 * the inflated row, checks it has the expected type, and stores it directly in the holder's
 * package-visible fields. unbind does the reverse and sets the same fields to null. The binder
 * keeps its holder only until unbind runs, so it can be cleared once.
 */
package com.ixberel.swag.feature.earning.v1;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class RevenueRecordFragment$RevenueRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. unbind sets this to null, and that null is what marks the
   * binding as already cleared.
   */
  private RevenueRecordFragment.RevenueRecordAdapter.ViewHolder target;

  public RevenueRecordFragment$RevenueRecordAdapter$ViewHolder_ViewBinding(RevenueRecordFragment.RevenueRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required: findRequiredViewAsType throws if the id is missing from source or
    // the view has another type. The quoted field name is used in that error message.
    target.mTextStatus = Utils.findRequiredViewAsType(source, R.id.text_revenue_record_status, "field 'mTextStatus'", TextView.class);
    target.mTextChargeOffAmount = Utils.findRequiredViewAsType(source, R.id.text_revenue_record_charge_off_amount, "field 'mTextChargeOffAmount'", TextView.class);
    target.mTextRevenue = Utils.findRequiredViewAsType(source, R.id.text_revenue_record_earnings, "field 'mTextRevenue'", TextView.class);
    target.mTextDate = Utils.findRequiredViewAsType(source, R.id.text_revenue_record_date, "field 'mTextDate'", TextView.class);
    // The row's root is bound as a ViewGroup so the adapter can attach the expand and collapse
    // click listener to the whole row.
    target.mViewGroupBackground = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mViewGroupBackground'", ViewGroup.class);
    target.mLayoutRevenueDetailContainer = Utils.findRequiredViewAsType(source, R.id.layout_revenue_container, "field 'mLayoutRevenueDetailContainer'", ViewGroup.class);
    target.mTextFreeMessage = Utils.findRequiredViewAsType(source, R.id.text_free_message, "field 'mTextFreeMessage'", TextView.class);
    target.mTextLockedMessage = Utils.findRequiredViewAsType(source, R.id.text_locked_message, "field 'mTextLockedMessage'", TextView.class);
    target.mTextInboxRevenue = Utils.findRequiredViewAsType(source, R.id.text_inbox_revenue, "field 'mTextInboxRevenue'", TextView.class);
    target.mTextChatMessage = Utils.findRequiredViewAsType(source, R.id.text_chat_message, "field 'mTextChatMessage'", TextView.class);
    target.mTextChatRevenue = Utils.findRequiredViewAsType(source, R.id.text_chat_revenue, "field 'mTextChatRevenue'", TextView.class);
    target.mLayoutRevenueDetails = Utils.findRequiredViewAsType(source, R.id.layout_revenue_details, "field 'mLayoutRevenueDetails'", ViewGroup.class);
    target.mImageArrow = Utils.findRequiredViewAsType(source, R.id.image_arrow, "field 'mImageArrow'", ImageView.class);
  }

  @Override
  public final void unbind() {
    RevenueRecordFragment.RevenueRecordAdapter.ViewHolder target = this.target;
    // Reading the holder into a local and then clearing the field makes unbind one-shot: a second
    // call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is set back to null here, so the holder no longer points
    // at the row's views. A field added above must also be cleared here.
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
