/*
 * Binds the earning fragment's tab layout, revenue container and three clickable row layouts from
 * its root view. Each row is looked up once, stored both in the fragment field and in a private
 * field of this binding, and given a listener that calls the matching fragment handler. unbind
 * clears the fragment fields first, then detaches the listeners through the private copies. Those
 * copies stay valid after the fragment fields have been nulled.
 */
package com.ixberel.swag.feature.earning.v2kt;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public final class EarningFragmentV2_ViewBinding implements Unbinder {
  private EarningFragmentV2 target;

  /**
   * These private copies are needed because unbind nulls the fragment's own fields before it
   * removes the listeners.
   */
  private View viewLayoutTopPost;

  private View viewLayoutTopPayer;

  private View viewLayoutRevenueRecord;

  public EarningFragmentV2_ViewBinding(final EarningFragmentV2 target, View source) {
    this.target = target;

    View view;
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    target.mLayoutCpRevenue = Utils.findRequiredViewAsType(source, R.id.layout_cp_revenue, "field 'mLayoutCpRevenue'", FrameLayout.class);
    // findRequiredView throws if the id is absent. The message names both the field and the click
    // method, so one missing view reports both bindings.
    view = Utils.findRequiredView(source, R.id.layout_top_post, "field 'mLayoutTopPost' and method 'onTopPostClicked'");
    // The type is checked separately on the already-found view, so one lookup serves both the
    // field and the listener.
    target.mLayoutTopPost = Utils.castView(view, R.id.layout_top_post, "field 'mLayoutTopPost'", RelativeLayout.class);
    viewLayoutTopPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onTopPostClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_top_payer, "field 'mLayoutTopPayer' and method 'onTopPayerClicked'");
    target.mLayoutTopPayer = Utils.castView(view, R.id.layout_top_payer, "field 'mLayoutTopPayer'", RelativeLayout.class);
    viewLayoutTopPayer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onTopPayerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_revenue_record, "field 'mLayoutRevenueRecord' and method 'onRevenueRecordClicked'");
    target.mLayoutRevenueRecord = Utils.castView(view, R.id.layout_revenue_record, "field 'mLayoutRevenueRecord'", RelativeLayout.class);
    viewLayoutRevenueRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onRevenueRecordClicked();
      }
    });
  }

  @Override
  public final void unbind() {
    EarningFragmentV2 target = this.target;
    // A second unbind throws here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabs = null;
    target.mLayoutCpRevenue = null;
    target.mLayoutTopPost = null;
    target.mLayoutTopPayer = null;
    target.mLayoutRevenueRecord = null;

    // Each row keeps its listener until this point. Without these calls the views would still hold
    // listeners pointing at the fragment.
    viewLayoutTopPost.setOnClickListener(null);
    viewLayoutTopPost = null;

    viewLayoutTopPayer.setOnClickListener(null);
    viewLayoutTopPayer = null;
    viewLayoutRevenueRecord.setOnClickListener(null);
    viewLayoutRevenueRecord = null;
  }
}
