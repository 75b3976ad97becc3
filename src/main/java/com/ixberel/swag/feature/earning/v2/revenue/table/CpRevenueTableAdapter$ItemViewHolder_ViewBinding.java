/*
 * Fills an ItemViewHolder's category image, count text and points-subtotal text with the views
 * found by id in the row, and nulls them again on unbind. findRequiredViewAsType fails if a view
 * is absent or has the wrong type.
 */
package com.ixberel.swag.feature.earning.v2.revenue.table;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class CpRevenueTableAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private CpRevenueTableAdapter.ItemViewHolder target;

  public CpRevenueTableAdapter$ItemViewHolder_ViewBinding(CpRevenueTableAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is only used in the error message when the view cannot be found.
    target.mImageRevenueCategory = Utils.findRequiredViewAsType(source, R.id.image_revenue_category, "field 'mImageRevenueCategory'", ImageView.class);
    target.mTextRevenueCount = Utils.findRequiredViewAsType(source, R.id.text_revenue_count, "field 'mTextRevenueCount'", TextView.class);
    target.mTextRevenuePointsSubtotal = Utils.findRequiredViewAsType(source, R.id.text_revenue_points_subtotal, "field 'mTextRevenuePointsSubtotal'", TextView.class);
  }

  @Override
  public final void unbind() {
    CpRevenueTableAdapter.ItemViewHolder target = this.target;
    // Unbinding twice throws, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageRevenueCategory = null;
    target.mTextRevenueCount = null;
    target.mTextRevenuePointsSubtotal = null;
  }
}
