/*
 * Fills the outbox row holder's six view fields from the item view when constructed, and sets them
 * back to null in unbind. The message-type image field is taken from the view with id
 * button_send_message, not from a separate image id.
 */
package com.ixberel.swag.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixberel.swag.R;

import butterknife.internal.Utils;

public class OutboxActivity$NewMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OutboxActivity.NewMessageAdapter.ViewHolder target;

  public OutboxActivity$NewMessageAdapter$ViewHolder_ViewBinding(OutboxActivity.NewMessageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mProgress = Utils.b(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mImageMedia = Utils.b(source, R.id.image_media, "field 'mImageMedia'", ImageView.class);
    target.mImageMessageType = Utils.b(source, R.id.button_send_message, "field 'mImageMessageType'", ImageView.class);
    target.mTextUsername = Utils.b(source, R.id.text_username, "field 'mTextUsername'", TextView.class);
    target.mTextContent = Utils.b(source, R.id.text_content, "field 'mTextContent'", TextView.class);
    target.mLayoutItem = Utils.b(source, R.id.layout_item, "field 'mLayoutItem'", RelativeLayout.class);
  }

  @Override
  public final void unbind() {
    OutboxActivity.NewMessageAdapter.ViewHolder target = this.target;
    // The stored target is cleared on the first unbind, so a second call throws instead of nulling
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgress = null;
    target.mImageMedia = null;
    target.mImageMessageType = null;
    target.mTextUsername = null;
    target.mTextContent = null;
    target.mLayoutItem = null;
  }
}
