/*
 * Binds the three text views of one product tile to a ViewHolder and clears them again on unbind.
 * Each binding object may be unbound only once; a second call throws.
 */
package com.ixberel.swag.ui.purchase;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixberel.swag.R;

public class PurchaseDiamondsActivity$ViewHolder_ViewBinding implements Unbinder {

  private PurchaseDiamondsActivity.ViewHolder target;

  public PurchaseDiamondsActivity$ViewHolder_ViewBinding(PurchaseDiamondsActivity.ViewHolder target, View view) {
    this.target = target;

    // All three views are looked up by id inside the tile view passed in, not in the whole screen,
    // so each holder sees only its own tile.
    target.mTextPoint = butterknife.internal.Utils.b(view, R.id.text_point, "field 'mTextPoint'", TextView.class);
    target.mTextPrice = butterknife.internal.Utils.b(view, R.id.text_price, "field 'mTextPrice'", TextView.class);
    target.mTextDiscount = butterknife.internal.Utils.b(view, R.id.text_discount, "field 'mTextDiscount'", TextView.class);
  }

  @Override
  public final void unbind() {
    PurchaseDiamondsActivity.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before the fields are, so a repeated unbind reaches the null check and
    // throws instead of clearing a holder twice.
    this.target = null;
    target.mTextPoint = null;
    target.mTextPrice = null;
    target.mTextDiscount = null;
  }
}
