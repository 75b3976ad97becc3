/*
 * Binds the five views of one product card to a VipDialogFragment.ViewHolder: the constructor
 * looks up each view by id inside the given card view and stores it in the holder's fields, and
 * unbind nulls them again. A binding can be released only once, because unbind clears its own
 * target reference before touching the fields.
 */
package com.ixberel.swag.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class VipDialogFragment$ViewHolder_ViewBinding implements Unbinder {
  private VipDialogFragment.ViewHolder target;

  public VipDialogFragment$ViewHolder_ViewBinding(VipDialogFragment.ViewHolder target, View source) {
    this.target = target;

    target.mImageBackground = Utils.b(source, R.id.image_vip_background, "field 'mImageBackground'", ImageView.class);
    target.mTextDuration = Utils.b(source, R.id.text_vip_duration, "field 'mTextDuration'", TextView.class);
    target.mTextPrice = Utils.b(source, R.id.text_vip_price, "field 'mTextPrice'", TextView.class);
    target.mTextDiscount = Utils.b(source, R.id.text_vip_discount, "field 'mTextDiscount'", TextView.class);
    target.mTextTitle = Utils.b(source, R.id.text_vip_title, "field 'mTextTitle'", TextView.class);
  }

  @Override
  public final void unbind() {
    VipDialogFragment.ViewHolder localTarget = target;
    if (localTarget == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields are nulled, so a second unbind finds null and throws instead of
    // clearing the holder again.
    target = null;

    localTarget.mImageBackground = null;
    localTarget.mTextDuration = null;
    localTarget.mTextPrice = null;
    localTarget.mTextDiscount = null;
    localTarget.mTextTitle = null;
  }
}
