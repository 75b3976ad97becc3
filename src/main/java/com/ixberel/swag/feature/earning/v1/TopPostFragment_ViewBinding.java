/*
 * Binds TopPostFragment's title and list fields, wires button_back to goBack and button_info to
 * showInfo through debouncing listeners, and keeps both button views so unbind can detach their
 * listeners.
 */
package com.ixberel.swag.feature.earning.v1;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

public class TopPostFragment_ViewBinding implements Unbinder {
  private TopPostFragment target;

  private View buttonBackView;

  private View buttonInfoView;

  public TopPostFragment_ViewBinding(final TopPostFragment target, View source) {
    this.target = target;

    target.mTextTitle = Utils.b(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mList = Utils.b(source, R.id.list, "field 'mList'", SuperRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_back, "method 'goBack'");
    buttonBackView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap runs goBack only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_info, "method 'showInfo'");
    buttonInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.showInfo();
      }
    });
  }

  @Override
  public final void unbind() {
    TopPostFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mList = null;

    // Listeners are detached before the references are dropped, so the buttons no longer hold the
    // anonymous listeners, which capture target.
    buttonBackView.setOnClickListener(null);
    buttonBackView = null;
    buttonInfoView.setOnClickListener(null);
    buttonInfoView = null;
  }
}
