/*
 * Finds the fragment's SuperRecyclerView by id, stores it in mList and nulls it on unbind.
 * Unbinding a second time throws because the target is already cleared.
 */
package com.ixberel.swag.feature.earning.v2.revenue.table;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

public class CpRevenueTableFragment_ViewBinding implements Unbinder {
  private CpRevenueTableFragment target;

  public CpRevenueTableFragment_ViewBinding(CpRevenueTableFragment target, View source) {
    this.target = target;

    // Fails here if the layout lacks this id.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", SuperRecyclerView.class);
  }

  @Override
  public final void unbind() {
    CpRevenueTableFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
