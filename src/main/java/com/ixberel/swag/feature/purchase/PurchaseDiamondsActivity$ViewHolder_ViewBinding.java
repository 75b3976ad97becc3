/*
 * Fills a product tile holder's four fields from a tile view: container, amount text, price text
 * and discount text. It clears them again on unbind. Each lookup fails if the id is absent or the
 * view has another type, so every tile layout must contain all four ids. unbind may run once; a
 * second call throws IllegalStateException.
 */
package com.ixberel.swag.feature.purchase;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.AutoResizeTextView;

public class PurchaseDiamondsActivity$ViewHolder_ViewBinding implements Unbinder {

  private PurchaseDiamondsActivity.ViewHolder holder;

  public PurchaseDiamondsActivity$ViewHolder_ViewBinding(PurchaseDiamondsActivity.ViewHolder holder,
      View view) {
    this.holder = holder;

    holder.mLayoutProduct = Utils.findRequiredViewAsType(view, R.id.layout_product, "field 'mLayoutProduct'", ViewGroup.class);

    // text_point must be an AutoResizeTextView; a plain TextView under that id fails the type
    // check.
    holder.mTextPoint = Utils.findRequiredViewAsType(view, R.id.text_point, "field 'mTextPoint'", AutoResizeTextView.class);

    holder.mTextPrice = Utils.findRequiredViewAsType(view, R.id.text_price, "field 'mTextPrice'", TextView.class);

    holder.mTextDiscount = Utils.findRequiredViewAsType(view, R.id.text_discount, "field 'mTextDiscount'",
        TextView.class);
  }

  @Override public final void unbind() {
    PurchaseDiamondsActivity.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mLayoutProduct = null;

    holder.mTextPoint = null;

    holder.mTextPrice = null;

    holder.mTextDiscount = null;
  }
}
