/*
 * Binds the revenue fragment's date tab strip, date range text and payer pager, and wires the date
 * range button to onDatePickerClicked. The button is not stored in the fragment; only this binding
 * keeps it, so that unbind can detach its listener after clearing the three fragment fields.
 */
package com.ixberel.swag.feature.earning.v2kt.revenue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;
import com.ixberel.swag.R;

public final class CpRevenueFragment_ViewBinding implements Unbinder {
  private CpRevenueFragment target;

  /**
   * This is the only reference to the date range button, and unbind needs it to remove the
   * listener.
   */
  private View viewButtonDateRange;

  public CpRevenueFragment_ViewBinding(final CpRevenueFragment target, View source) {
    this.target = target;

    View view;
    target.mTabDate = Utils.findRequiredViewAsType(source, R.id.tab_date, "field 'mTabDate'", PagerSlidingTabStrip.class);
    target.mTextDateRange = Utils.findRequiredViewAsType(source, R.id.text_date_range, "field 'mTextDateRange'", TextView.class);
    target.mPagerPayer = Utils.findRequiredViewAsType(source, R.id.pager_payer, "field 'mPagerPayer'", ViewPager.class);
    // The button is bound only for its click method, so the lookup message names the method and no
    // field.
    view = Utils.findRequiredView(source, R.id.button_date_range, "method 'onDatePickerClicked'");
    viewButtonDateRange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onDatePickerClicked();
      }
    });
  }

  @Override
  public final void unbind() {
    CpRevenueFragment target = this.target;
    // A second unbind throws here without touching the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabDate = null;
    target.mTextDateRange = null;
    target.mPagerPayer = null;

    // Detaching the listener releases the captured fragment reference held by the anonymous class.
    viewButtonDateRange.setOnClickListener(null);
    viewButtonDateRange = null;

  }
}
