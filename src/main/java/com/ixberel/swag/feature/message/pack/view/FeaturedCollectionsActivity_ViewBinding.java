/*
 * Butter Knife binding for the shop activity. The constructor looks up each annotated view by ID
 * in the given root and assigns it to the activity's field. unbind nulls those fields and may be
 * called only once.
 */
package com.ixberel.swag.feature.message.pack.view;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.feature.message.pack.actionbutton.CheckOutButton;
import com.ixberel.swag.widget.banner.SlideBanner;
import com.ixberel.swag.widget.currentpoint.CurrentPointView;
import com.ixberel.swag.widget.payment.PaymentWidget;

public class FeaturedCollectionsActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; used to detect a repeated call.
   */
  private FeaturedCollectionsActivity target;

  public FeaturedCollectionsActivity_ViewBinding(FeaturedCollectionsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view has another type. The quoted text names
    // the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewCurrentPoint = Utils.findRequiredViewAsType(source, R.id.currentPoint, "field 'viewCurrentPoint'", CurrentPointView.class);
    target.mSlideBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mSlideBanner'", SlideBanner.class);
    target.mTabCategories = Utils.findRequiredViewAsType(source, R.id.tab_categories, "field 'mTabCategories'", TabLayout.class);
    target.mPagerProductList = Utils.findRequiredViewAsType(source, R.id.pager_productList, "field 'mPagerProductList'", ViewPager.class);
    target.mCheckOutButton = Utils.findRequiredViewAsType(source, R.id.action_button, "field 'mCheckOutButton'", CheckOutButton.class);
    target.mPaymentWidget = Utils.findRequiredViewAsType(source, R.id.widget_payment, "field 'mPaymentWidget'", PaymentWidget.class);
  }

  @Override
  public void unbind() {
    FeaturedCollectionsActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.toolbar = null;
    target.viewCurrentPoint = null;
    target.mSlideBanner = null;
    target.mTabCategories = null;
    target.mPagerProductList = null;
    target.mCheckOutButton = null;
    target.mPaymentWidget = null;
  }
}
