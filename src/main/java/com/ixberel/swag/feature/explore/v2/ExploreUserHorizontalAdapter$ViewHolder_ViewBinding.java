/*
 * Binds the four views of an explore user row to the holder's fields at construction and sets them
 * back to null on unbind, so the holder keeps no view references after release.
 */
package com.ixberel.swag.feature.explore.v2;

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

    // findRequiredViewAsType fails when an id is missing from the layout or has another view type;
    // the quoted field name appears in that failure's message.
    target.mImageCover = Utils.findRequiredViewAsType(source, R.id.image_cover, "field 'mImageCover'", ImageView.class);
    target.mTextUsername = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'mTextUsername'", TextView.class);
    target.mButtonFollow = Utils.findRequiredViewAsType(source, R.id.button_follow, "field 'mButtonFollow'", ImageButton.class);
    target.mTextOnline = Utils.findRequiredViewAsType(source, R.id.text_online, "field 'mTextOnline'", TextView.class);
  }

  @Override
  public final void unbind() {
    ExploreUserHorizontalAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageCover = null;
    target.mTextUsername = null;
    target.mButtonFollow = null;
    target.mTextOnline = null;
  }
}
