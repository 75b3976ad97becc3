/*
 * ButterKnife binding for PurchaseProductsStatisticViewHolder. The constructor resolves the
 * discount container, the discount title, the discount value and the total price views by id into
 * the holder's fields, and unbind nulls them. A missing id or a wrong view type throws while the
 * holder is being constructed.
 */
package com.ixberel.swag.feature.purchase.stripe.result.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class PurchaseProductsStatisticViewHolder_ViewBinding implements Unbinder {
    private PurchaseProductsStatisticViewHolder target;

    public PurchaseProductsStatisticViewHolder_ViewBinding(PurchaseProductsStatisticViewHolder target, View source) {
        this.target = target;
        // Typed as ViewGroup, because the holder only toggles the visibility of the whole discount
        // block.
        target.mViewGroupDiscountContainer = Utils.findRequiredViewAsType(source, R.id.view_group_featured_collection_statistic_discount_container, "field 'mViewGroupDiscountContainer'", ViewGroup.class);
        target.mTextViewDiscountTitle = Utils.findRequiredViewAsType(source, R.id.text_view_featured_collection_statistic_discount_title, "field 'mTextViewDiscountTitle'", TextView.class);
        target.mTextViewDiscount = Utils.findRequiredViewAsType(source, R.id.text_view_featured_collection_statistic_discount, "field 'mTextViewDiscount'", TextView.class);
        target.mTextViewTotalPrice = Utils.findRequiredViewAsType(source, R.id.text_view_featured_collection_statistic_total_price, "field 'mTextViewTotalPrice'", TextView.class);
    }

    @Override
    public final void unbind() {
        // A local copy lets the fields be cleared after this.target is nulled; a repeated call
        // then finds null and throws.
        PurchaseProductsStatisticViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mViewGroupDiscountContainer = null;
        target.mTextViewDiscountTitle = null;
        target.mTextViewDiscount = null;
        target.mTextViewTotalPrice = null;
    }
}
