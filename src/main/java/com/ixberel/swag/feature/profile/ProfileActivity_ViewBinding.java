/*
 * Binds the profile activity's ViewPager from the layout and nulls it on unbind.
 * R.id.pager_profile must exist and be a ViewPager or the constructor throws, and a second unbind
 * throws as well.
 */
package com.ixberel.swag.feature.profile;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class ProfileActivity_ViewBinding implements Unbinder {
   private ProfileActivity target;

   public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
      this.target = target;
      target.mPagerProfile = Utils.findRequiredViewAsType(source, R.id.pager_profile, "field 'mPagerProfile'", ViewPager.class);
   }

   @Override
   public final void unbind() {
      ProfileActivity target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.mPagerProfile = null;
      }
   }
}
