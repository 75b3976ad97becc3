/*
 * Looks up the total row's points text view by id for a TotalViewHolder, and nulls it again on
 * unbind.
 */
package com.ixberel.swag.feature.earning.v2.revenue.table;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class CpRevenueTableAdapter$TotalViewHolder_ViewBinding implements Unbinder {
  private CpRevenueTableAdapter.TotalViewHolder target;

  public CpRevenueTableAdapter$TotalViewHolder_ViewBinding(CpRevenueTableAdapter.TotalViewHolder target,
      View source) {
    this.target = target;

    // Fails at bind time if the layout lacks this id or the view is not a TextView.
    target.mTextRevenuePointsTotal = Utils.findRequiredViewAsType(source, R.id.text_revenue_points_total, "field 'mTextRevenuePointsTotal'", TextView.class);
  }

  @Override
  public final void unbind() {
    CpRevenueTableAdapter.TotalViewHolder target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextRevenuePointsTotal = null;
  }
}
