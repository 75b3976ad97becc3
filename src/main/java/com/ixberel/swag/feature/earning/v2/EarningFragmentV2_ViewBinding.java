/*
 * Binds EarningFragmentV2's tab bar, revenue container and three section rows by id, and gives the
 * rows click listeners that call onTopPostClicked, onTopPayerClicked and onRevenueRecordClicked.
 * Each clickable row is also kept in its own field so a() can remove its listener later. a() then
 * nulls the fragment's five view fields and the binding's own references.
 */
package com.ixberel.swag.feature.earning.v2;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.a_2;
import butterknife.internal.b;

import com.ixberel.swag.R;

public class EarningFragmentV2_ViewBinding implements Unbinder {
  private EarningFragmentV2 target;

  private View topPostView;

  private View topPayerView;

  private View revenueRecordView;

  public EarningFragmentV2_ViewBinding(final EarningFragmentV2 target, View source) {
    this.target = target;

    View view;
    // The tabs and the revenue container only get fields; they have no click handlers.
    target.mTabs = b.b(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    target.mLayoutCpRevenue = b.b(source, R.id.layout_cp_revenue, "field 'mLayoutCpRevenue'", FrameLayout.class);
    // Each row is looked up into view, stored on the target, kept in its own field and given a
    // listener before view is reused for the next row.
    view = b.a(source, R.id.layout_top_post, "field 'mLayoutTopPost' and method 'onTopPostClicked'");
    target.mLayoutTopPost = b.c(view, R.id.layout_top_post, "field 'mLayoutTopPost'", RelativeLayout.class);
    topPostView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public final void a(View p0) {
        target.onTopPostClicked();
      }
    });
    view = b.a(source, R.id.layout_top_payer, "field 'mLayoutTopPayer' and method 'onTopPayerClicked'");
    target.mLayoutTopPayer = b.c(view, R.id.layout_top_payer, "field 'mLayoutTopPayer'", RelativeLayout.class);
    topPayerView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public final void a(View p0) {
        target.onTopPayerClicked();
      }
    });
    view = b.a(source, R.id.layout_revenue_record, "field 'mLayoutRevenueRecord' and method 'onRevenueRecordClicked'");
    target.mLayoutRevenueRecord = b.c(view, R.id.layout_revenue_record, "field 'mLayoutRevenueRecord'", RelativeLayout.class);
    revenueRecordView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public final void a(View p0) {
        target.onRevenueRecordClicked();
      }
    });
  }

  @Override
  public final void a() {
    EarningFragmentV2 target = this.target;
    // The first call sets target to null, so a repeat throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabs = null;
    target.mLayoutCpRevenue = null;
    target.mLayoutTopPost = null;
    target.mLayoutTopPayer = null;
    target.mLayoutRevenueRecord = null;

    // Each listener holds the fragment captured in the constructor; removing them stops taps from
    // reaching it after unbind.
    topPostView.setOnClickListener(null);
    topPostView = null;
    topPayerView.setOnClickListener(null);
    topPayerView = null;
    revenueRecordView.setOnClickListener(null);
    revenueRecordView = null;
  }
}
