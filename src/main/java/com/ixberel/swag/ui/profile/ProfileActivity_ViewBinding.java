/*
 * Binds ProfileActivity's single pager field and clears it on unbind. The constructor assigns
 * mPagerProfile through Utils.b with the pager_profile id, and unbind sets it to null, throwing if
 * called again.
 */
package com.ixberel.swag.ui.profile;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    target.mPagerProfile = Utils.b(source, R.id.pager_profile, "field 'mPagerProfile'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPagerProfile = null;
  }
}
