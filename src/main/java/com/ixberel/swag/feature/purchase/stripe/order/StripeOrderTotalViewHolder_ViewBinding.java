/*
 * Fills the total holder's five view fields from the source view by id, and nulls them on unbind.
 */
package com.ixberel.swag.feature.purchase.stripe.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class StripeOrderTotalViewHolder_ViewBinding implements Unbinder {
    private StripeOrderTotalViewHolder target;

    public StripeOrderTotalViewHolder_ViewBinding(StripeOrderTotalViewHolder target, View source) {
        this.target = target;

        // The container must be a ViewGroup and the three text fields TextViews, or lookup fails
        // with the quoted field name; the divider needs only to exist.
        target.mViewGroupDiscountContainer = Utils.findRequiredViewAsType(source, R.id.view_group_purchase_discount, "field 'mViewGroupDiscountContainer'", ViewGroup.class);
        target.mDividerDiscount = Utils.findRequiredView(source, R.id.divider_stripe_purchase_collection_statistic_middle, "field 'mDividerDiscount'");
        target.mTextViewTotal = Utils.findRequiredViewAsType(source, R.id.text_purchase_total_amount, "field 'mTextViewTotal'", TextView.class);
        target.mTextViewDiscountTitle = Utils.findRequiredViewAsType(source, R.id.text_purchase_discount_title, "field 'mTextViewDiscountTitle'", TextView.class);
        target.mTextViewDiscountText = Utils.findRequiredViewAsType(source, R.id.text_purchase_discount_acmount, "field 'mTextViewDiscountText'", TextView.class);
    }

    @Override
    public final void unbind() {
        // Runs once; with target already null a repeated call throws instead of clearing again.
        StripeOrderTotalViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewGroupDiscountContainer = null;
        target.mDividerDiscount = null;
        target.mTextViewTotal = null;
        target.mTextViewDiscountTitle = null;
        target.mTextViewDiscountText = null;
    }
}
