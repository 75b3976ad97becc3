/*
 * Fills the four view fields of a BaseDialog from a root view by id, and clears them again on
 * unbind. Each instance unbinds only once: the target reference is dropped before the fields are
 * nulled, so a second call finds null and throws IllegalStateException.
 */
package com.ixberel.swag.ui.base;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class BaseDialog_ViewBinding implements Unbinder {
  private BaseDialog target;

  @UiThread
  public BaseDialog_ViewBinding(BaseDialog target, View source) {
    this.target = target;

    target.mImageIcon = Utils.b(source, R.id.image_icon, "field 'mImageIcon'", ImageView.class);
    target.mLayoutTitle = Utils.b(source, R.id.layout_title, "field 'mLayoutTitle'", ViewGroup.class);
    target.mTextTitle = Utils.b(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mButtonClose = Utils.b(source, R.id.button_close, "field 'mButtonClose'", ImageButton.class);
  }

  @Override
  public void unbind() {
    BaseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the dialog stop holding its view references after unbinding.
    target.mImageIcon = null;
    target.mLayoutTitle = null;
    target.mTextTitle = null;
    target.mButtonClose = null;
  }
}
