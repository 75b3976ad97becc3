/*
 * ButterKnife binding for PurchaseProductsProductViewHolder. The constructor looks up four views
 * in the row by id and assigns them to the holder's public fields, and unbind clears them again.
 * The holder's ButterKnife.bind call creates it, and unbind may run only once per binding.
 */
package com.ixberel.swag.feature.purchase.stripe.result.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class PurchaseProductsProductViewHolder_ViewBinding implements Unbinder {
    private PurchaseProductsProductViewHolder target;

    public PurchaseProductsProductViewHolder_ViewBinding(PurchaseProductsProductViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws an exception that names the field if the id is missing or
        // the view has another type, so a layout mismatch surfaces when the holder is created.
        target.mRoundedImageViewProductImage = Utils.findRequiredViewAsType(source, R.id.rounded_image_view_purchase_success_product_item_image, "field 'mRoundedImageViewProductImage'", RoundedImageView.class);
        target.mTextViewProductName = Utils.findRequiredViewAsType(source, R.id.text_view_purchase_success_product_item_name, "field 'mTextViewProductName'", TextView.class);
        target.mTextViewProductPrice = Utils.findRequiredViewAsType(source, R.id.text_view_purchase_success_product_item_price, "field 'mTextViewProductPrice'", TextView.class);
        // The divider is only shown or hidden, so it is kept as a plain View and needs no cast.
        target.mViewDivider = Utils.findRequiredView(source, R.id.view_purchase_success_product_item_divider, "field 'mViewDivider'");
    }

    @Override
    public final void unbind() {
        PurchaseProductsProductViewHolder target = this.target;
        // A second unbind call lands here, because the first call nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRoundedImageViewProductImage = null;
        target.mTextViewProductName = null;
        target.mTextViewProductPrice = null;
        target.mViewDivider = null;
    }
}
