/*
 * Connects a banner row's holder to its SlideBanner view by id on construction and detaches it on
 * unbind, so the holder's field is only usable between those two calls.
 */
package com.ixberel.swag.feature.explore.v2;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.banner.SlideBanner;

public class CategorySectionAdapter$BannerViewHolder_ViewBinding implements Unbinder {
    private CategorySectionAdapter.BannerViewHolder target;

    public CategorySectionAdapter$BannerViewHolder_ViewBinding(CategorySectionAdapter.BannerViewHolder target, View source) {
        this.target = target;
        target.mSlideBanner = Utils.findRequiredViewAsType(source, R.id.slide_banner, "field 'mSlideBanner'", SlideBanner.class);
    }

    @Override
    public final void unbind() {
        CategorySectionAdapter.BannerViewHolder target = this.target;
        // A second unbind finds the target already nulled and throws rather than silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mSlideBanner = null;
        }
    }
}
