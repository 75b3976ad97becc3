/*
 * Wires PaymentConfirmDialog's fields and click handlers to views found under a given root. Each
 * view is looked up by id and checked for type, and the lookup throws if a view is absent or
 * mismatched. The confirm button serves both as the mButtonConfirm field and as the
 * onConfirmButtonClicked trigger, so it is found once and then cast. Both buttons use debouncing
 * listeners that ignore further clicks until the main thread runs again, so a rapid double tap
 * reports only once. unbind clears the fields and listeners and may run only once.
 */
package com.ixberel.swag.widget.payment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.feature.purchase.stripe.order.StripeOrderWidget;

public class PaymentConfirmDialog_ViewBinding implements Unbinder {
  private PaymentConfirmDialog target;

  private View closeButtonView;

  private View confirmButtonView;

  public PaymentConfirmDialog_ViewBinding(final PaymentConfirmDialog target, View source) {
    this.target = target;

    View view;
    target.mStripeOrderWidget = Utils.findRequiredViewAsType(source, R.id.stripe_order_widget, "field 'mStripeOrderWidget'", StripeOrderWidget.class);
    target.mInputEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'mInputEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_confirm, "field 'mButtonConfirm' and method 'onConfirmButtonClicked'");
    target.mButtonConfirm = Utils.castView(view, R.id.button_confirm, "field 'mButtonConfirm'", Button.class);
    // Kept so unbind can detach the listener; the field on the target is cleared separately.
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onConfirmButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_close, "method 'onCloseButtonClicked'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PaymentConfirmDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of touching state that is already
    // cleared.
    this.target = null;

    target.mStripeOrderWidget = null;
    target.mInputEmail = null;
    target.mButtonConfirm = null;

    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
