/*
 * Connects the purchase activity to its layout. It assigns the close button, toolbar, support
 * container and payment widget fields, and wires three views to close, contactSupport and
 * onLinePurchase through debouncing click listeners. The clickable views are kept in fields so
 * unbind can detach their listeners. unbind nulls every field and the activity reference, and
 * throws IllegalStateException if called again.
 */
package com.ixberel.swag.feature.purchase;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.payment.PaymentWidget;

public class PurchaseDiamondsActivity_ViewBinding implements Unbinder {

  private PurchaseDiamondsActivity activity;

  private View buttonCloseView;

  private View contactSupportView;

  private View linePurchaseView;

  public PurchaseDiamondsActivity_ViewBinding(PurchaseDiamondsActivity activity, View view) {
    this.activity = activity;

    // The close button is both a field and a click target, so it is looked up once and then cast;
    // a view of another type fails castView.
    View view1 = Utils.findRequiredView(view, R.id.button_close, "field 'mButtonClose' and method 'close'");
    activity.mButtonClose = Utils.castView(view1, R.id.button_close, "field 'mButtonClose'", ImageButton.class);
    this.buttonCloseView = view1;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself, so
    // a quick double tap calls close once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        activity.close();
      }
    });

    activity.mLayoutToolbar = Utils.findRequiredViewAsType(view, R.id.layout_toolbar, "field 'mLayoutToolbar'",
        RelativeLayout.class);

    activity.mLayoutSupport = Utils.findRequiredViewAsType(view, R.id.layout_contact_support, "field 'mLayoutSupport'", ViewGroup.class);

    activity.mPaymentWidget = Utils.findRequiredViewAsType(view, R.id.payment_widget, "field 'mPaymentWidget'",
        PaymentWidget.class);

    // text_contact_support and text_line_purchase are only click targets and get no activity
    // field.
    View view2 = Utils.findRequiredView(view, R.id.text_contact_support, "method 'contactSupport'");
    this.contactSupportView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        activity.contactSupport();
      }
    });

    View view3 = Utils.findRequiredView(view, R.id.text_line_purchase, "method 'onLinePurchase'");
    this.linePurchaseView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        activity.onLinePurchase();
      }
    });
  }

  @Override public final void unbind() {
    PurchaseDiamondsActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mButtonClose = null;

    activity.mLayoutToolbar = null;

    activity.mLayoutSupport = null;

    activity.mPaymentWidget = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // cleared activity.
    this.buttonCloseView.setOnClickListener(null);
    this.buttonCloseView = null;

    this.contactSupportView.setOnClickListener(null);
    this.contactSupportView = null;

    this.linePurchaseView.setOnClickListener(null);
    this.linePurchaseView = null;
  }
}
