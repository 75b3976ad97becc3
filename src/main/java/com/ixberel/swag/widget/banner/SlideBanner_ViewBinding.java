/*
 * Binds the banner's pager and loading image from the given root view, and clears them again on
 * unbind.
 */
package com.ixberel.swag.widget.banner;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public final class SlideBanner_ViewBinding implements Unbinder {
    private SlideBanner slideBanner;

    public SlideBanner_ViewBinding(SlideBanner slideBanner, View view) {
        this.slideBanner = slideBanner;
        // findRequiredViewAsType throws if either view is missing or has the wrong type.
        slideBanner.mViewPager = Utils.findRequiredViewAsType(view, R.id.pager_banner, "field 'mViewPager'", ViewPager.class);
        slideBanner.mImageLoading = Utils.findRequiredViewAsType(view, R.id.image_loading, "field 'mImageLoading'", ImageView.class);
    }

    @Override
    public final void unbind() {
        SlideBanner slideBanner = this.slideBanner;
        // A second unbind throws rather than clearing fields twice.
        if (slideBanner == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target reference is dropped before its fields are nulled.
            this.slideBanner = null;
            slideBanner.mViewPager = null;
            slideBanner.mImageLoading = null;
        }
    }
}
