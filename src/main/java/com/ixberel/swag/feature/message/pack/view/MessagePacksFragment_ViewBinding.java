/*
 * Butter Knife binding that assigns the fragment's pack list view by ID and clears it on unbind.
 */
package com.ixberel.swag.feature.message.pack.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

public class MessagePacksFragment_ViewBinding implements Unbinder {
  private MessagePacksFragment target;

  public MessagePacksFragment_ViewBinding(MessagePacksFragment target, View source) {
    this.target = target;

    // Throws if the ID is missing or the view is not a SuperRecyclerView.
    target.mMessagePackList = Utils.findRequiredViewAsType(source, R.id.message_pack_list, "field 'mMessagePackList'", SuperRecyclerView.class);
  }

  @Override
  public void unbind() {
    MessagePacksFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessagePackList = null;
  }
}
