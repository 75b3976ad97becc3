/*
 * Binds and releases the three views of a horizontal user badge: the cover image, the username
 * text and the follow button. It implements Unbinder directly, so there is no parent binding to
 * call.
 */
package com.ixberel.swag.ui.explore;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class ExploreUserHorizontalAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExploreUserHorizontalAdapter.ViewHolder target;

  public ExploreUserHorizontalAdapter$ViewHolder_ViewBinding(ExploreUserHorizontalAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails when the item layout lacks the id or holds a different view type.
    target.mImageCover = Utils.findRequiredViewAsType(source, R.id.image_cover, "field 'mImageCover'",ImageView.class);target.mTextUsername = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'mTextUsername'",TextView.class);target.mButtonFollow = Utils.findRequiredViewAsType(source, R.id.button_follow, "field 'mButtonFollow'",ImageButton.class);  }

  @Override
  public final void unbind() {
    ExploreUserHorizontalAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mImageCover = null;target.mTextUsername = null;target.mButtonFollow = null;  }
}
