/*
 * Wires an EarningFragment to its layout. Six view fields are assigned from the source view by id,
 * and four buttons get click listeners that forward to the fragment's matching @OnClick methods.
 * The button views are kept in fields so that unbind can remove their listeners. unbind nulls the
 * fragment's fields and throws IllegalStateException if the binding was already cleared.
 */
package com.ixberel.swag.ui.fragment.statstics;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class EarningFragment_ViewBinding implements Unbinder {
  private EarningFragment target;

  /**
   * Kept only so unbind can detach the listener. The same holds for the three button fields below.
   */
  private View backButtonView;

  private View topPostButtonView;

  private View topPayerButtonView;

  private View revenueRecordButtonView;

  public EarningFragment_ViewBinding(final EarningFragment target, View source) {
    this.target = target;

    // view is reused for each button in turn. Each value is stored in its own field before the
    // next assignment overwrites it.
    View view;
    target.mTextTitle = Utils.b(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mLayoutContentAction = Utils.b(source, R.id.layout_content_action, "field 'mLayoutContentAction'", LinearLayout.class);
    target.mContentStatisticsActivity = Utils.b(source, R.id.content_statistics_activity, "field 'mContentStatisticsActivity'", RelativeLayout.class);
    target.mTablayout = Utils.b(source, R.id.tabs, "field 'mTablayout'", TabLayout.class);
    target.mViewPager = Utils.b(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mLayoutRevenueRecord = Utils.b(source, R.id.layout_revenue_record, "field 'mLayoutRevenueRecord'", ViewGroup.class);
    view = Utils.a(source, R.id.button_back, "method 'goBack'");
    backButtonView = view;
    // Each click reaches doClick, which calls the fragment's back handler and finishes the hosting
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack();
      }
    });
    view = Utils.a(source, R.id.button_top_post, "method 'openTopPostPage'");
    topPostButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openTopPostPage();
      }
    });
    view = Utils.a(source, R.id.button_top_payer, "method 'openTopPayerPage'");
    topPayerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openTopPayerPage();
      }
    });
    view = Utils.a(source, R.id.button_revenue_record, "method 'openRevenueRecord'");
    revenueRecordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openRevenueRecord();
      }
    });
  }

  @Override
  public void unbind() {
    EarningFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind hits the null check above.
    this.target = null;

    target.mTextTitle = null;
    target.mLayoutContentAction = null;
    target.mContentStatisticsActivity = null;
    target.mTablayout = null;
    target.mViewPager = null;
    target.mLayoutRevenueRecord = null;

    // Setting the listener to null drops the anonymous listener, which captures the fragment
    // through the final target parameter.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    topPostButtonView.setOnClickListener(null);
    topPostButtonView = null;
    topPayerButtonView.setOnClickListener(null);
    topPayerButtonView = null;
    revenueRecordButtonView.setOnClickListener(null);
    revenueRecordButtonView = null;
  }
}
