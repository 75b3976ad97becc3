/*
 * Connects a PostAdapter.ViewHolder to the views of one inflated row. The constructor fills nine
 * holder fields, each from a Utils.b call with the row view, its layout id, a text naming the
 * field and the expected view class. unbind later drops the holder and nulls those same nine
 * fields, so both methods must list the same fields.
 */
package com.ixberel.swag.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.filippudak.ProgressPieView.ProgressPieView;
import com.ixberel.swag.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class PostAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it is set in the constructor and nulled by the first unbind, which is how
   * a repeated unbind is detected.
   */
  private PostAdapter.ViewHolder target;

  public PostAdapter$ViewHolder_ViewBinding(PostAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mImagePreview = Utils.b(source, R.id.image_preview, "field 'mImagePreview'", RoundedImageView.class);
    target.mMask = Utils.b(source, R.id.mask, "field 'mMask'", RoundedImageView.class);
    target.mImageVideo = Utils.b(source, R.id.image_video, "field 'mImageVideo'", ImageView.class);
    target.mLayoutMedia = Utils.b(source, R.id.layout_media, "field 'mLayoutMedia'", RelativeLayout.class);
    target.mTextTime = Utils.b(source, R.id.text_message_time, "field 'mTextTime'", TextView.class);
    target.mPieMessageTime = Utils.b(source, R.id.pie_message_time, "field 'mPieMessageTime'", ProgressPieView.class);
    target.mTextContent = Utils.b(source, R.id.text_content, "field 'mTextContent'", TextView.class);
    target.mImageOutboxAction = Utils.b(source, R.id.image_outbox_action, "field 'mImageOutboxAction'", ImageView.class);
    target.mLayoutItem = Utils.b(source, R.id.layout_item, "field 'mLayoutItem'", RelativeLayout.class);
  }

  @Override
  public final void unbind() {
    // The holder is read and this.target cleared before any field is nulled, so a second call
    // finds null and throws IllegalStateException instead of clearing twice.
    PostAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder let go of this row's views once it is unbound.
    target.mImagePreview = null;
    target.mMask = null;
    target.mImageVideo = null;
    target.mLayoutMedia = null;
    target.mTextTime = null;
    target.mPieMessageTime = null;
    target.mTextContent = null;
    target.mImageOutboxAction = null;
    target.mLayoutItem = null;
  }
}
