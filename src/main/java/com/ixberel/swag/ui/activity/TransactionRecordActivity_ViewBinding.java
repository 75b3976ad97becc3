/*
 * Connects TransactionRecordActivity to its title text, its list and its back button. The
 * constructor fills mTextTitle and mList and gives the back-button view a ButterKnife debouncing
 * click listener that calls goBack. That view is kept in backButton so unbind can remove the
 * listener; unbind nulls the fields and the target and throws if called a second time.
 */
package com.ixberel.swag.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class TransactionRecordActivity_ViewBinding implements Unbinder {
  private TransactionRecordActivity target;

  private View backButton;

  public TransactionRecordActivity_ViewBinding(final TransactionRecordActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTextTitle = Utils.b(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mList = Utils.b(source, R.id.list, "field 'mList'", SuperRecyclerView.class);
    view = Utils.a(source, R.id.button_back, "method 'goBack'");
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
    TransactionRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mList = null;

    backButton.setOnClickListener(null);
    backButton = null;
  }
}
