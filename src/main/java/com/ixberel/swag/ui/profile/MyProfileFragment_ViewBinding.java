/*
 * Assigns the nineteen view fields of MyProfileFragment and sets them back to null on unbind. Each
 * field gets the result of Utils.b for the source view, the matching layout id, a label naming the
 * field and the expected view class. The fields cover the cover image and its upload actions, the
 * avatar and badge, username, bio, follow counters, tab strip and pager, the progress layout, and
 * the earning and backpack buttons. No click listeners are attached here, so unbind only clears
 * fields. Construct once, then unbind once.
 */
package com.ixberel.swag.ui.profile;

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
import com.makeramen.roundedimageview.RoundedImageView;

public class MyProfileFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; that null is how a repeated unbind is
   * detected.
   */
  private MyProfileFragment target;

  /**
   * Fields and ids stay paired. Adding a bound view to the fragment needs both an assignment here
   * and a matching null in unbind.
   */
  public MyProfileFragment_ViewBinding(MyProfileFragment target, View source) {
    this.target = target;

    target.mImageCover = Utils.b(source, R.id.image_cover, "field 'mImageCover'", ImageView.class);
    target.mButtonSetting = Utils.b(source, R.id.button_setting, "field 'mButtonSetting'", ImageButton.class);
    target.mTextMyCurrentPoint = Utils.b(source, R.id.text_my_current_point, "field 'mTextMyCurrentPoint'", TextView.class);
    target.mImageAvatar = Utils.b(source, R.id.image_avatar, "field 'mImageAvatar'", RoundedImageView.class);
    target.mImageAvatarBadge = Utils.b(source, R.id.image_avatar_badge, "field 'mImageAvatarBadge'", ImageView.class);
    target.mViewgroupAvatar = Utils.b(source, R.id.viewgroup_avatar, "field 'mViewgroupAvatar'", RelativeLayout.class);
    target.mTextUsername = Utils.b(source, R.id.text_username, "field 'mTextUsername'", TextView.class);
    target.mTextBio = Utils.b(source, R.id.text_bio, "field 'mTextBio'", TextView.class);
    target.mTextFollowing = Utils.b(source, R.id.text_following, "field 'mTextFollowing'", TextView.class);
    target.mLayoutFollowing = Utils.b(source, R.id.layout_following, "field 'mLayoutFollowing'", RelativeLayout.class);
    target.mTextFollower = Utils.b(source, R.id.text_follower, "field 'mTextFollower'", TextView.class);
    target.mLayoutFollower = Utils.b(source, R.id.layout_follower, "field 'mLayoutFollower'", RelativeLayout.class);
    target.mTabProfile = Utils.b(source, R.id.tab_profile, "field 'mTabProfile'", TabLayout.class);
    target.mPagerProfile = Utils.b(source, R.id.pager_profile, "field 'mPagerProfile'", ViewPager.class);
    target.mButtonCoverUpload = Utils.b(source, R.id.button_cover_upload, "field 'mButtonCoverUpload'", Button.class);
    target.mLayoutCoverAction = Utils.b(source, R.id.layout_cover_action, "field 'mLayoutCoverAction'", RelativeLayout.class);
    target.mLayoutProgress = Utils.b(source, R.id.layout_progress, "field 'mLayoutProgress'", RelativeLayout.class);
    target.mButtonEarning = Utils.b(source, R.id.button_earning, "field 'mButtonEarning'", Button.class);
    target.mButtonBackpack = Utils.b(source, R.id.button_backpack, "field 'mButtonBackpack'", ImageButton.class);
  }

  @Override
  public void unbind() {
    MyProfileFragment target = this.target;
    // Throws IllegalStateException when unbind is called twice, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the fragment outlive its views without keeping them referenced.
    target.mImageCover = null;
    target.mButtonSetting = null;
    target.mTextMyCurrentPoint = null;
    target.mImageAvatar = null;
    target.mImageAvatarBadge = null;
    target.mViewgroupAvatar = null;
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
