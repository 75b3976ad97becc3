/*
 * Connects MessageListDialog's two annotated fields to views in an inflated layout and clears them
 * later. The constructor looks up each id and throws if a view is missing or has the wrong type.
 * unbind may run only once and nulls both fields so the views can be released.
 */
package com.ixberel.swag.widget.dialog.messagelist;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

public class MessageListDialog_ViewBinding implements Unbinder {
  private MessageListDialog target;

  public MessageListDialog_ViewBinding(MessageListDialog target, View source) {
    this.target = target;

    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", SuperRecyclerView.class);
  }

  @Override
  public void unbind() {
    MessageListDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mList = null;
  }
}
