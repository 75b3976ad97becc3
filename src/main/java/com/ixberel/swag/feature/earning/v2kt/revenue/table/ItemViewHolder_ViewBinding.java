/*
 * Fills an item holder's category image and two text views from its row view, and nulls those
 * fields again on unbind so the holder no longer points at the views.
 */
package com.ixberel.swag.feature.earning.v2kt.revenue.table;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public final class ItemViewHolder_ViewBinding implements Unbinder {
    private ItemViewHolder target;

    public ItemViewHolder_ViewBinding(ItemViewHolder target, View source) {
        this.target = target;

        // Each lookup fails at bind time if its id is missing from the row layout or the view has
        // another type.
        target.mImageRevenueCategory = Utils.findRequiredViewAsType(source, R.id.image_revenue_category,
                "field 'mImageRevenueCategory'", ImageView.class);
        target.mTextRevenueCount = Utils.findRequiredViewAsType(source, R.id.text_revenue_count,
                "field 'mTextRevenueCount'", TextView.class);
        target.mTextRevenuePointsSubtotal = Utils.findRequiredViewAsType(source, R.id.text_revenue_points_subtotal,
                "field 'mTextRevenuePointsSubtotal'", TextView.class);
    }

    @java.lang.Override
    public final void unbind() {
        ItemViewHolder target = this.target;
        // A second unbind throws, because the stored target is cleared before the fields are.
        if (target == null) throw new java.lang.IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageRevenueCategory = null;
        target.mTextRevenueCount = null;
        target.mTextRevenuePointsSubtotal = null;
    }
}
