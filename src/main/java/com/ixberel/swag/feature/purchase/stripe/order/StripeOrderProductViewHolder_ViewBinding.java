/*
 * Fills the product holder's four view fields by looking each id up in the source view, and nulls
 * them again on unbind.
 */
package com.ixberel.swag.feature.purchase.stripe.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class StripeOrderProductViewHolder_ViewBinding implements Unbinder {
    private StripeOrderProductViewHolder target;

    public StripeOrderProductViewHolder_ViewBinding(StripeOrderProductViewHolder target, View source) {
        this.target = target;

        // The quoted text names the field in the error raised when the view is missing or not a
        // RoundedImageView; the two text fields are checked the same way.
        target.mRoundedImageView = Utils.findRequiredViewAsType(source, R.id.image_product, "field 'mRoundedImageView'", RoundedImageView.class);
        target.mTextViewProductName = Utils.findRequiredViewAsType(source, R.id.text_product_name, "field 'mTextViewProductName'", TextView.class);
        target.mTextViewProductCost = Utils.findRequiredViewAsType(source, R.id.text_product_price, "field 'mTextViewProductCost'", TextView.class);
        // The divider is a plain View, so only its presence is required and no type is checked.
        target.mDivider = Utils.findRequiredView(source, R.id.divider_stripe_purchase_product, "field 'mDivider'");
    }

    @Override
    public final void unbind() {
        // unbind works once; target is cleared first, so a second call finds null and throws.
        StripeOrderProductViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRoundedImageView = null;
        target.mTextViewProductName = null;
        target.mTextViewProductCost = null;
        target.mDivider = null;
    }
}
