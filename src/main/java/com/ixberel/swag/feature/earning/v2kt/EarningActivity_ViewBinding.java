/*
 * Binds an EarningActivity's title text, info image and back button from a root view, and routes
 * back-button clicks to onBackClicked. unbind undoes this and may run only once, because a second
 * call finds target already cleared and throws.
 */
package com.ixberel.swag.feature.earning.v2kt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public final class EarningActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private EarningActivity target;

  private View viewButtonBack;

  public EarningActivity_ViewBinding(final EarningActivity target, View source) {
    this.target = target;

    View view;
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mImageInfo = Utils.findRequiredViewAsType(source, R.id.image_info, "field 'mImageInfo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onBackClicked'");
    viewButtonBack = view;
    // The debouncing listener filters rapid repeat clicks before they reach onBackClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public final void unbind() {
    EarningActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mImageInfo = null;

    // Removing the listener drops the anonymous class, and with it the reference to the activity
    // it captured.
    viewButtonBack.setOnClickListener(null);
    viewButtonBack = null;

  }
}
