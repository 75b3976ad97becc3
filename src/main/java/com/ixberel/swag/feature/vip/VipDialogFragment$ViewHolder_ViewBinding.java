/*
 * Binds a product card's five child views into a ViewHolder by id and clears them again on unbind.
 * Each lookup fails at once, naming the quoted field, if the card layout lacks that id or the view
 * has a different type. The holder's itemView is neither set nor cleared here.
 */
package com.ixberel.swag.feature.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class VipDialogFragment$ViewHolder_ViewBinding implements Unbinder {
  private VipDialogFragment.ViewHolder target;

  public VipDialogFragment$ViewHolder_ViewBinding(final VipDialogFragment.ViewHolder target, View source) {
    this.target = target;

    target.mImageBackground = Utils.findRequiredViewAsType(source, R.id.image_vip_background, "field 'mImageBackground'", ImageView.class);
    target.mTextDuration = Utils.findRequiredViewAsType(source, R.id.text_vip_duration, "field 'mTextDuration'", TextView.class);
    target.mTextPrice = Utils.findRequiredViewAsType(source, R.id.text_vip_price, "field 'mTextPrice'", TextView.class);
    target.mTextDiscount = Utils.findRequiredViewAsType(source, R.id.text_vip_discount, "field 'mTextDiscount'", TextView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_vip_title, "field 'mTextTitle'", TextView.class);
  }

  /**
   * target is nulled on the first call, so a second unbind throws instead of clearing twice.
   */
  @Override public void unbind() {
    final VipDialogFragment.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mImageBackground = null;
    target.mTextDuration = null;
    target.mTextPrice = null;
    target.mTextDiscount = null;
    target.mTextTitle = null;
  }
}
