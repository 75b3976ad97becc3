/*
 * Looks up PayerMainFragment's tab bar and pager by id and assigns them; unbind nulls both and
 * throws IllegalStateException on any call after the first.
 */
package com.ixberel.swag.feature.earning.v2.payer;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class PayerMainFragment_ViewBinding implements Unbinder {
  private PayerMainFragment target;

  public PayerMainFragment_ViewBinding(PayerMainFragment target, View source) {
    this.target = target;

    target.mTabTimeInterval = Utils.findRequiredViewAsType(source, R.id.tab_time_interval, "field 'mTabTimeInterval'", TabLayout.class);
    target.mPagerPayer = Utils.findRequiredViewAsType(source, R.id.pager_payer, "field 'mPagerPayer'", ViewPager.class);
  }

  @Override
  public final void unbind() {
    PayerMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabTimeInterval = null;
    target.mPagerPayer = null;
  }
}
