/*
 * Binds the activity's title and list views and sends back-button clicks to goBack; unbind undoes
 * all of it.
 */
package com.ixberel.swag.feature.journal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

public class TransactionRecordActivity_ViewBinding implements Unbinder {
  private TransactionRecordActivity target;

  private View buttonBack;

  public TransactionRecordActivity_ViewBinding(final TransactionRecordActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTextTitle = butterknife.internal.b.b(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mList = butterknife.internal.b.b(source, R.id.list, "field 'mList'", SuperRecyclerView.class);
    view = butterknife.internal.b.a(source, R.id.button_back, "method 'goBack'");
    // Kept so that unbind can remove the click listener.
    buttonBack = view;
    // DebouncingOnClickListener filters rapid repeated clicks before goBack runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  @Override
  public final void unbind() {
    TransactionRecordActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mList = null;

    // Removing the listener stops the button from calling into the activity after unbinding.
    buttonBack.setOnClickListener(null);
    buttonBack = null;
  }
}
