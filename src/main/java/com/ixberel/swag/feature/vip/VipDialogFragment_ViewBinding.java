/*
 * Connects VipDialogFragment's @BindView fields and @OnClick methods to the inflated dialog
 * layout, and undoes both on unbind. The dismiss and confirm views are looked up once, kept in
 * fields and given debouncing listeners that call dismissVipDialog and confirmVipPurchase. The
 * pager, tab strip and three product containers are looked up by id and type. A missing id or
 * wrong view type fails at bind time, with the quoted field and method names in the message.
 */
package com.ixberel.swag.feature.vip;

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

  /**
   * Kept so that unbind can remove the click listeners installed here.
   */
  private View dismissView;
  private View confirmView;

  public VipDialogFragment_ViewBinding(final VipDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.text_vip_dismiss, "field 'mTextDismiss' and method 'dismissVipDialog'");
    target.mTextDismiss = Utils.castView(view, R.id.text_vip_dismiss, "field 'mTextDismiss'", TextView.class);
    dismissView = view;
    // The debouncing listener filters rapid repeat taps before they reach the fragment's click
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(final View v) {
        target.dismissVipDialog(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_vip_confirm, "field 'mTextConfirm' and method 'confirmVipPurchase'");
    target.mTextConfirm = Utils.castView(view, R.id.text_vip_confirm, "field 'mTextConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(final View v) {
        target.confirmVipPurchase(v);
      }
    });
    target.mViewPagerTutorial = Utils.findRequiredViewAsType(source, R.id.viewpager_tutorial, "field 'mViewPagerTutorial'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", TabLayout.class);
    target.mLayoutProduct0 = Utils.findRequiredViewAsType(source, R.id.layout_product0, "field 'mLayoutProduct0'", ViewGroup.class);
    target.mLayoutProduct1 = Utils.findRequiredViewAsType(source, R.id.layout_product1, "field 'mLayoutProduct1'", ViewGroup.class);
    target.mLayoutProduct2 = Utils.findRequiredViewAsType(source, R.id.layout_product2, "field 'mLayoutProduct2'", ViewGroup.class);
  }

  /**
   * target is nulled first, so a second unbind throws. The stored views then lose their listeners
   * so they no longer call into the fragment.
   */
  @Override public void unbind() {
    final VipDialogFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTextDismiss = null;
    target.mTextConfirm = null;
    target.mViewPagerTutorial = null;
    target.mTabLayout = null;
    target.mLayoutProduct0 = null;
    target.mLayoutProduct1 = null;
    target.mLayoutProduct2 = null;

    dismissView.setOnClickListener(null);
    dismissView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
