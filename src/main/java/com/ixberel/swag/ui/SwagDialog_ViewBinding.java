/*
 * Binds SwagDialog's content frame and its two buttons from the inflated view after the base
 * binding has run, and clears those three fields before calling the base unbind. Butterknife's
 * findRequiredViewAsType fails with a message naming the field if a view is missing or has another
 * type. Calling unbind twice throws IllegalStateException.
 */
package com.ixberel.swag.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.ui.base.BaseDialog_ViewBinding;

public class SwagDialog_ViewBinding extends BaseDialog_ViewBinding {
  private SwagDialog target;

  public SwagDialog_ViewBinding(SwagDialog target, View source) {
    super(target, source);

    this.target = target;

    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", FrameLayout.class);
    target.mButtonPositive = Utils.findRequiredViewAsType(source, R.id.button_positive, "field 'mButtonPositive'", Button.class);
    target.mButtonNegative = Utils.findRequiredViewAsType(source, R.id.button_negative, "field 'mButtonNegative'", Button.class);
  }

  @Override
  public void unbind() {
    SwagDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutContent = null;
    target.mButtonPositive = null;
    target.mButtonNegative = null;

    super.unbind();
  }
}
