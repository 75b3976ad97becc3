/*
 * Binds the fragment's total text and its list to their fields from the inflated layout. unbind
 * clears both fields and can run only once.
 */
package com.ixberel.swag.feature.earning.v1;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

public class RevenueRecordFragment_ViewBinding implements Unbinder {
  private RevenueRecordFragment target;

  public RevenueRecordFragment_ViewBinding(RevenueRecordFragment target, View source) {
    this.target = target;

    // Both lookups are required and throw if the id is missing or the view has another type.
    target.mTextTotalRevenue = Utils.findRequiredViewAsType(source, R.id.text_total_revenue, "field 'mTextTotalRevenue'", TextView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", SuperRecyclerView.class);
  }

  @Override
  public final void unbind() {
    RevenueRecordFragment target = this.target;
    // A second unbind finds the holder already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTotalRevenue = null;
    target.mList = null;
  }
}
