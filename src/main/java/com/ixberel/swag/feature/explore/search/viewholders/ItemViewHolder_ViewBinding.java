/*
 * Assigns each of ItemViewHolder's four view fields from the row view by id;
 * findRequiredViewAsType fails when a view is missing or has the wrong type. unbind sets all four
 * fields back to null.
 */
package com.ixberel.swag.feature.explore.search.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.AvatarView;

public class ItemViewHolder_ViewBinding implements Unbinder {
  private ItemViewHolder target;

  public ItemViewHolder_ViewBinding(ItemViewHolder target, View source) {
    this.target = target;

    target.mLayoutItem = Utils.findRequiredViewAsType(source, R.id.layout_item, "field 'mLayoutItem'", ViewGroup.class);
    // view_avatar must be an AvatarView in the inflated row layout, because the adapter calls
    // setUser and loadUser on it.
    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.view_avatar, "field 'mAvatarView'", AvatarView.class);
    target.mTextUsername = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'mTextUsername'", TextView.class);
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.text_caption, "field 'mTextContent'", TextView.class);
  }

  @Override
  public final void unbind() {
    ItemViewHolder target = this.target;
    // Nulling target before clearing the fields makes any repeat call fail here instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutItem = null;
    target.mAvatarView = null;
    target.mTextUsername = null;
    target.mTextContent = null;
  }
}
