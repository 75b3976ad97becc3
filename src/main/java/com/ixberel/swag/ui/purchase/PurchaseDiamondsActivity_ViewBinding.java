/*
 * Wires the activity's fields to views in its layout by id and attaches debounced click handlers
 * for the close and contact-support buttons. The two clickable views are kept in fields so that
 * unbind can remove their listeners; unbind clears every bound field and may run only once.
 */
package com.ixberel.swag.ui.purchase;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixberel.swag.R;

public class PurchaseDiamondsActivity_ViewBinding implements Unbinder {

  private PurchaseDiamondsActivity target;
  /**
   * Kept only so unbind can detach the close listener.
   */
  private View closeButtonView;
  /**
   * Kept only so unbind can detach the contact-support listener; the activity has no field for
   * this button.
   */
  private View contactSupportView;

  public PurchaseDiamondsActivity_ViewBinding(PurchaseDiamondsActivity target, View view) {
    this.target = target;

    target.mTextMyCurrentPoint = butterknife.internal.Utils
        .b(view, R.id.text_my_current_point, "field 'mTextMyCurrentPoint'",
            TextView.class);

    // The close button is looked up once here and reused both for the mButtonClose field and for
    // its click handler.
    View closeView = butterknife.internal.Utils.findRequiredView(view, R.id.button_close,
        "field 'mButtonClose' and method 'close'");

    target.mButtonClose = butterknife.internal.Utils.c(closeView, R.id.button_close,
        "field 'mButtonClose'",
        ImageButton.class);

    closeButtonView = closeView;
    // Debounced, so a rapid double tap calls close only once.
    closeView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.close();
      }
    });
    target.mLayoutToolbar = butterknife.internal.Utils.b(view, R.id.layout_toolbar,
        "field 'mLayoutToolbar'",
        RelativeLayout.class);

    target.mLayoutSupport = butterknife.internal.Utils.b(view, R.id
            .layout_contact_support, "field 'mLayoutSupport'",
        ViewGroup.class);

    // The five tiles map to layout_product0 through layout_product4 in order, matching the array
    // order used in showProducts.
    target.mLayoutProduct0 = butterknife.internal.Utils.b(view, R.id.layout_product0,
        "field 'mLayoutProduct0'",
        ViewGroup.class);

    target.mLayoutProduct1 = butterknife.internal.Utils.b(view, R.id.layout_product1,
        "field 'mLayoutProduct1'",
        ViewGroup.class);

    target.mLayoutProduct2 = butterknife.internal.Utils.b(view, R.id.layout_product2,
        "field 'mLayoutProduct2'",
        ViewGroup.class);

    target.mLayoutProduct3 = butterknife.internal.Utils.b(view, R.id.layout_product3,
        "field 'mLayoutProduct3'",
        ViewGroup.class);

    target.mLayoutProduct4 = butterknife.internal.Utils.b(view, R.id.layout_product4,
        "field 'mLayoutProduct4'",
        ViewGroup.class);

    // Only the click method is bound for this button; no activity field receives it.
    contactSupportView = butterknife.internal.Utils.findRequiredView(view, R.id
        .button_contact_support, "method 'contactSupport'");
    contactSupportView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.contactSupport();
      }
    });
  }

  @Override
  public final void unbind() {
    PurchaseDiamondsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is nulled first so a second unbind fails the null check above.
    this.target = null;

    target.mTextMyCurrentPoint = null;
    target.mButtonClose = null;
    target.mLayoutToolbar = null;
    target.mLayoutSupport = null;
    target.mLayoutProduct0 = null;
    target.mLayoutProduct1 = null;
    target.mLayoutProduct2 = null;
    target.mLayoutProduct3 = null;
    target.mLayoutProduct4 = null;

    // Removing the listeners drops the anonymous listeners' references to the activity, which they
    // captured through target.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    contactSupportView.setOnClickListener(null);
    contactSupportView = null;
  }
}
