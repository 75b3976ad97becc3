/*
 * Binds the rounded photo view and the badge image into the cover photo widget; the photo goes
 * into the field mAvatar although its id is image_photo. Both lookups are required and
 * type-checked, and unbind clears the two fields once, throwing on any later call.
 */
package com.ixberel.swag.feature.forum.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ForumCoverPhoto_ViewBinding implements Unbinder {
  private ForumCoverPhoto target;

  public ForumCoverPhoto_ViewBinding(ForumCoverPhoto target, View source) {
    this.target = target;

    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.image_photo, "field 'mAvatar'", RoundedImageView.class);
    target.mBadge = Utils.findRequiredViewAsType(source, R.id.image_badge, "field 'mBadge'", ImageView.class);
  }

  @Override
  public final void unbind() {
    ForumCoverPhoto target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mBadge = null;
  }
}
