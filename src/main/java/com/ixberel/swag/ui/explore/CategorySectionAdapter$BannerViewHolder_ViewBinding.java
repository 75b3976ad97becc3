/*
 * Fills a BannerViewHolder's ViewPager field from the source view at construction and nulls it in
 * unbind. Only the holder reference is stored, and it is cleared before the field is reset.
 */
package com.ixberel.swag.ui.explore;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class CategorySectionAdapter$BannerViewHolder_ViewBinding implements Unbinder {
    private CategorySectionAdapter.BannerViewHolder target;

    public CategorySectionAdapter$BannerViewHolder_ViewBinding(CategorySectionAdapter.BannerViewHolder target, View source) {
        this.target = target;

        target.mViewPager = Utils.b(source, R.id.pager_banner, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        CategorySectionAdapter.BannerViewHolder target = this.target;
        // Repeating unbind throws, because the stored holder was nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
    }
}
