/*
 * Connects TopPayerFragment to its inflated layout. The constructor fills the title and list
 * fields and wires the back button to goBack through a debouncing click listener, keeping the
 * button so unbind can detach that listener. unbind clears everything and throws if called twice.
 */
package com.ixberel.swag.ui.fragment.statstics;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class TopPayerFragment_ViewBinding implements Unbinder {
  private TopPayerFragment target;

  private View backButton;

  public TopPayerFragment_ViewBinding(final TopPayerFragment target, View source) {
    this.target = target;

    View view;
    target.mTextTitle = Utils.b(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mList = Utils.b(source, R.id.list, "field 'mList'", SuperRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.button_back, "method 'goBack'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack();
      }
    });
  }

  @Override
  public void unbind() {
    TopPayerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mList = null;

    // Removing the listener stops later taps from calling goBack once the bindings are cleared.
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
