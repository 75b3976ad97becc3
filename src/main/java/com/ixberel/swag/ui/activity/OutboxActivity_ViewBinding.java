/*
 * Binds OutboxActivity's title and list fields, and routes clicks on the back button to goBack.
 */
package com.ixberel.swag.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixberel.swag.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OutboxActivity_ViewBinding implements Unbinder {
  private OutboxActivity target;

  private View backButton;

  public OutboxActivity_ViewBinding(final OutboxActivity target, View source) {
    this.target = target;

    target.mTextTitle = Utils.b(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mList = Utils.b(source, R.id.list, "field 'mList'", SuperRecyclerView.class);
    backButton = Utils.findRequiredView(source, R.id.button_back, "method 'goBack'");
    // The debouncing listener drops clicks that come too close together, so goBack is not called
    // twice.
    backButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.goBack();
      }
    });
  }

  @Override
  public final void unbind() {
    OutboxActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mList = null;

    // The click listener is detached before the view reference is dropped, so the button no longer
    // calls into the unbound activity.
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
