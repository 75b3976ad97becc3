/*
 * Abstract RecyclerView holder for rows of the purchase result list; subclasses implement bind to
 * copy one PurchaseProductItem into their views.
 */
package com.ixberel.swag.feature.purchase.stripe.result.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixberel.swag.feature.purchase.stripe.result.adapter.PurchaseProductItem;

public abstract class PurchaseProductsBaseViewHolder extends RecyclerView.ViewHolder {
    public PurchaseProductsBaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(PurchaseProductItem purchaseProductItem);
}
