/*
 * Fills the activity's four view fields from a layout root and clears them on unbind. Each lookup
 * by id throws if the view is missing or of another type, using the quoted field name in its
 * message. The target reference is dropped on unbind, so a second unbind throws.
 */
package com.ixberel.swag.feature.userposts;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.currentpoint.CurrentPointView;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

public class UserPostsActivity_ViewBinding implements Unbinder {
  private UserPostsActivity target;

  public UserPostsActivity_ViewBinding(UserPostsActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_user_posts, "field 'mToolbar'", Toolbar.class);
    target.mCurrentPointView = Utils.findRequiredViewAsType(source, R.id.current_point_view_user_posts, "field 'mCurrentPointView'", CurrentPointView.class);
    target.mSuperRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mSuperRecyclerView'", SuperRecyclerView.class);
    target.mTextViewToolbarTitle = Utils.findRequiredViewAsType(source, R.id.text_view_user_posts_toolbar_title, "field 'mTextViewToolbarTitle'", TextView.class);
  }

  @Override
  public final void unbind() {
    UserPostsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so the null check above rejects any later call.
    this.target = null;

    target.mToolbar = null;
    target.mCurrentPointView = null;
    target.mSuperRecyclerView = null;
    target.mTextViewToolbarTitle = null;
  }
}
