/*
 * Fills MyProfileFragment's eighteen view fields from the given root view by id and clears them
 * again in unbind. Seventeen lookups are required and fail when the view is missing or of another
 * type. Only mLayoutCoverAction is optional, and it stays null when its id is absent. No listeners
 * are attached, so unbind only has to null the fields, and the stored target doubles as a guard
 * against a second unbind.
 */
package com.ixberel.swag.feature.profile.self;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.currentpoint.CurrentPointView;
import com.makeramen.roundedimageview.RoundedImageView;

@SuppressWarnings("ALL")
public final class MyProfileFragment_ViewBinding implements Unbinder {

  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private MyProfileFragment target;

  public MyProfileFragment_ViewBinding(MyProfileFragment target, View view) {
    this.target = target;

    // A required lookup throws, with the quoted description in its message, when the id is absent
    // under view or the view cannot be cast to the given class.
    target.mImageCover = Utils.findRequiredViewAsType(view, R.id.image_cover, "field 'mImageCover'", ImageView.class);
    target.mButtonSetting = Utils.findRequiredViewAsType(view, R.id.button_setting, "field 'mButtonSetting'", ImageButton.class);
    target.mTextMyCurrentPoint = Utils.findRequiredViewAsType(view, R.id.view_my_points, "field 'mTextMyCurrentPoint'", CurrentPointView.class);
    target.mImageAvatar = Utils.findRequiredViewAsType(view, R.id.image_avatar, "field 'mImageAvatar'", RoundedImageView.class);
    target.mImageAvatarBadge = Utils.findRequiredViewAsType(view, R.id.image_avatar_badge, "field 'mImageAvatarBadge'", ImageView.class);
    target.mTextUsername = Utils.findRequiredViewAsType(view, R.id.text_username, "field 'mTextUsername'", TextView.class);
    target.mTextBio = Utils.findRequiredViewAsType(view, R.id.text_bio, "field 'mTextBio'", TextView.class);
    target.mTextFollowing = Utils.findRequiredViewAsType(view, R.id.text_following, "field 'mTextFollowing'", TextView.class);
    target.mLayoutFollowing = Utils.findRequiredViewAsType(view, R.id.layout_following, "field 'mLayoutFollowing'", RelativeLayout.class);
    target.mTextFollower = Utils.findRequiredViewAsType(view, R.id.text_follower, "field 'mTextFollower'", TextView.class);
    target.mLayoutFollower = Utils.findRequiredViewAsType(view, R.id.layout_follower, "field 'mLayoutFollower'", RelativeLayout.class);
    target.mTabProfile = Utils.findRequiredViewAsType(view, R.id.tab_profile, "field 'mTabProfile'", TabLayout.class);
    target.mPagerProfile = Utils.findRequiredViewAsType(view, R.id.pager_profile, "field 'mPagerProfile'", ViewPager.class);
    target.mButtonCoverUpload = Utils.findRequiredViewAsType(view, R.id.button_cover_upload, "field 'mButtonCoverUpload'", Button.class);
    // Code reading this field has to allow for null, since layouts without layout_cover_action
    // leave it null; a view of the wrong type under this id still fails.
    target.mLayoutCoverAction = Utils.findOptionalViewAsType(view, R.id.layout_cover_action, "field 'mLayoutCoverAction'", RelativeLayout.class);
    target.mLayoutProgress = Utils.findRequiredViewAsType(view, R.id.layout_progress, "field 'mLayoutProgress'", RelativeLayout.class);
    target.mButtonEarning = Utils.findRequiredViewAsType(view, R.id.button_earning, "field 'mButtonEarning'", Button.class);
    target.mButtonBackpack = Utils.findRequiredViewAsType(view, R.id.button_backpack, "field 'mButtonBackpack'", ImageButton.class);
  }

  @Override
  public void unbind() {
    MyProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no reference into the old view hierarchy, and these fields
    // must not be read until a new binding is made.
    target.mImageCover = null;
    target.mButtonSetting = null;
    target.mTextMyCurrentPoint = null;
    target.mImageAvatar = null;
    target.mImageAvatarBadge = null;
    target.mTextUsername = null;
    target.mTextBio = null;
    target.mTextFollowing = null;
    target.mLayoutFollowing = null;
    target.mTextFollower = null;
    target.mLayoutFollower = null;
    target.mTabProfile = null;
    target.mPagerProfile = null;
    target.mButtonCoverUpload = null;
    target.mLayoutCoverAction = null;
    target.mLayoutProgress = null;
    target.mButtonEarning = null;
    target.mButtonBackpack = null;
  }
}
