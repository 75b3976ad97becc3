/*
 * Binds a product tile's three text views onto an IabActivity.ViewHolder; findRequiredViewAsType
 * fails if an id is absent or has the wrong type. unbind clears the fields and may run only once.
 */
package com.ixberel.swag.feature.purchase.iab;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class IabActivity$ViewHolder_ViewBinding implements Unbinder {
  private IabActivity.ViewHolder target;

  public IabActivity$ViewHolder_ViewBinding(IabActivity.ViewHolder target, View source) {
    this.target = target;

    target.mTextPoint = Utils.findRequiredViewAsType(source, R.id.text_point, "field 'mTextPoint'", TextView.class);
    target.mTextPrice = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'mTextPrice'", TextView.class);
    target.mTextDiscount = Utils.findRequiredViewAsType(source, R.id.text_discount, "field 'mTextDiscount'", TextView.class);
  }

  @Override
  public final void unbind() {
    IabActivity.ViewHolder target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextPoint = null;
    target.mTextPrice = null;
    target.mTextDiscount = null;
  }
}
