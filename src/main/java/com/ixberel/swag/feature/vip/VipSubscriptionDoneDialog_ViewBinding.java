/*
 * Wires the done dialog's confirm view to onConfirm through a debouncing listener and removes that
 * listener on unbind. The view is kept only here, not on the dialog.
 */
package com.ixberel.swag.feature.vip;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class VipSubscriptionDoneDialog_ViewBinding implements Unbinder {
  private VipSubscriptionDoneDialog target;

  private View confirmView;

  public VipSubscriptionDoneDialog_ViewBinding(final VipSubscriptionDoneDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.text_vip_confirm, "method 'onConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(final View v) {
        target.onConfirm();
      }
    });
  }

  /**
   * A second unbind throws, because target is cleared on the first.
   */
  @Override public void unbind() {
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
