/*
 * Looks up the pager_banner view in a promotion holder's item view and stores it in the holder's
 * mViewPager field, failing if the view is missing or is not a ViewPager; unbind clears that
 * field.
 */
package com.ixberel.swag.feature.explore.v1;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class ExploreAdapter$ViewHolderPromotion_ViewBinding implements Unbinder {
    private ExploreAdapter.ViewHolderPromotion target;

    public ExploreAdapter$ViewHolderPromotion_ViewBinding(ExploreAdapter.ViewHolderPromotion target, View source) {
        this.target = target;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager_banner, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public final void unbind() {
        ExploreAdapter.ViewHolderPromotion target = this.target;
        // A second unbind call throws, because the first one nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
    }
}
