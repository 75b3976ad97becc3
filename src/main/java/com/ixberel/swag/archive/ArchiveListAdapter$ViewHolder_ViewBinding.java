/*
 * Connects an ArchiveListAdapter.ViewHolder to one row's views. The constructor fills five fields
 * through Utils.b, each with the row view, an id, a field description and the expected class.
 * unbind clears the holder reference first, so a second call throws, then nulls the same five
 * fields.
 */
package com.ixberel.swag.archive;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class ArchiveListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private ArchiveListAdapter.ViewHolder target;

  public ArchiveListAdapter$ViewHolder_ViewBinding(ArchiveListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mRoot = Utils.b(source, R.id.root, "field 'mRoot'", CardView.class);
    target.mImageCover = Utils.b(source, R.id.image_cover, "field 'mImageCover'", ImageView.class);
    target.mImageCoverMask = Utils.b(source, R.id.image_cover_mask, "field 'mImageCoverMask'", ImageView.class);
    target.mTextUsername = Utils.b(source, R.id.text_username, "field 'mTextUsername'", TextView.class);
    target.mTextMessageCount = Utils.b(source, R.id.text_message_count, "field 'mTextMessageCount'", TextView.class);
  }

  @Override
  public final void unbind() {
    ArchiveListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These must match the fields assigned in the constructor one for one.
    target.mRoot = null;
    target.mImageCover = null;
    target.mImageCoverMask = null;
    target.mTextUsername = null;
    target.mTextMessageCount = null;
  }
}
