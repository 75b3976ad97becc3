/*
 * Binds the VipDialogFragment's dismiss and confirm buttons, tutorial pager, tab strip and three
 * product containers from the inflated dialog view. It also wires the two buttons to
 * dismissVipDialog and confirmVipPurchase through debouncing click listeners. Both button views
 * are also kept in fields of their own, so unbind can detach those listeners after nulling the
 * fragment's fields. Each binding can be released only once.
 */
package com.ixberel.swag.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class VipDialogFragment_ViewBinding implements Unbinder {
  private VipDialogFragment target;

  private View dismissView;
  private View confirmView;

  public VipDialogFragment_ViewBinding(final VipDialogFragment target, View source) {
    this.target = target;

    View dismissVip;
    // The dismiss view is looked up once and used three ways: as the fragment field, by the click
    // listener, and by unbind through dismissView. Its description names both the field and the
    // handler method that need it.
    target.mTextDismiss = Utils.c(dismissVip = Utils.findRequiredView(source, R.id.text_vip_dismiss, "field 'mTextDismiss' and method 'dismissVipDialog'"), R.id.text_vip_dismiss, "field 'mTextDismiss'", TextView.class);
    dismissView = dismissVip;
    dismissVip.setOnClickListener(new DebouncingOnClickListener() {
      @Override public final void doClick(View view) {
        target.dismissVipDialog(view);
      }
    });
    View confirmVip;
    // Same pattern as the dismiss button: the view is kept in confirmView so unbind can later
    // remove its click listener.
    target.mTextConfirm = Utils.c(confirmVip = Utils.findRequiredView(source, R.id.text_vip_confirm, "field 'mTextConfirm' and method 'confirmVipPurchase'"), R.id.text_vip_confirm, "field 'mTextConfirm'", TextView.class);
    confirmView = confirmVip;
    confirmVip.setOnClickListener(new DebouncingOnClickListener() {
      @Override public final void doClick(View view) {
        target.confirmVipPurchase(view);
      }
    });
    target.mViewPagerTutorial = Utils.b(source, R.id.viewpager_tutorial, "field 'mViewPagerTutorial'", ViewPager.class);
    target.mTabLayout = Utils.b(source, R.id.tablayout, "field 'mTabLayout'", TabLayout.class);
    target.mLayoutProduct0 = Utils.b(source, R.id.layout_product0, "field 'mLayoutProduct0'", ViewGroup.class);
    target.mLayoutProduct1 = Utils.b(source, R.id.layout_product1, "field 'mLayoutProduct1'", ViewGroup.class);
    target.mLayoutProduct2 = Utils.b(source, R.id.layout_product2, "field 'mLayoutProduct2'", ViewGroup.class);
  }

  @Override
  public final void unbind() {
    VipDialogFragment localTarget = target;
    if (localTarget == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before any field is touched, so a second unbind throws instead of changing the
    // fragment again.
    target = null;

    localTarget.mTextDismiss = null;
    localTarget.mTextConfirm = null;
    localTarget.mViewPagerTutorial = null;
    localTarget.mTabLayout = null;
    localTarget.mLayoutProduct0 = null;
    localTarget.mLayoutProduct1 = null;
    localTarget.mLayoutProduct2 = null;

    // Removing the listeners stops the kept button views from calling into the fragment after
    // unbind; dropping the references releases the views.
    dismissView.setOnClickListener(null);
    dismissView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
