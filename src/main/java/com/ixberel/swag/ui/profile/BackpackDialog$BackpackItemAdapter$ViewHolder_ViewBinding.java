/*
 * Connects one backpack list row's holder to its three views and later releases them. The
 * constructor stores the holder as target and assigns its icon, name and description fields
 * through Utils.b, passing the source view, each layout id, a field label and the expected class.
 * unbind then clears those fields, so the holder stops referencing the row's views.
 */
package com.ixberel.swag.ui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class BackpackDialog$BackpackItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BackpackDialog.BackpackItemAdapter.ViewHolder target;

  public BackpackDialog$BackpackItemAdapter$ViewHolder_ViewBinding(
      BackpackDialog.BackpackItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mImageIcon = Utils.b(source, R.id.image_icon, "field 'mImageIcon'", ImageView.class);
    target.mTextItemName = Utils.b(source, R.id.text_item_name, "field 'mTextItemName'", TextView.class);
    target.mTextItemDescription = Utils.b(source, R.id.text_item_description, "field 'mTextItemDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    BackpackDialog.BackpackItemAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so the bindings can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageIcon = null;
    target.mTextItemName = null;
    target.mTextItemDescription = null;
  }
}
