/*
 * Assigns the fragment's title, total and list fields from views under its root. It also attaches
 * click listeners to the back button and the info icon, which call goBack and showInformation.
 * unbind clears the fields, detaches both listeners, and throws if it is called a second time.
 */
package com.ixberel.swag.ui.fragment.statstics;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class RevenueRecordFragment_ViewBinding implements Unbinder {
  private RevenueRecordFragment target;

  /**
   * Kept only so that unbind can detach the listener it set.
   */
  private View backButton;

  private View extraInformationView;

  public RevenueRecordFragment_ViewBinding(final RevenueRecordFragment target, View source) {
    this.target = target;

    View view;
    target.mTextTitle = Utils.b(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mTextTotalRevenue = Utils.b(source, R.id.text_total_revenue, "field 'mTextTotalRevenue'", TextView.class);
    target.mList = Utils.b(source, R.id.list, "field 'mList'", SuperRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.button_back, "method 'goBack'");
    backButton = view;
    // The listener calls back into target, so it holds the fragment until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_extra_information, "method 'showInformation'");
    extraInformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.showInformation();
      }
    });
  }

  @Override
  public final void unbind() {
    RevenueRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mTextTotalRevenue = null;
    target.mList = null;

    // Removing the listeners drops the references to the fragment held by the anonymous callbacks.
    backButton.setOnClickListener(null);
    backButton = null;
    extraInformationView.setOnClickListener(null);
    extraInformationView = null;
  }
}
