/*
 * Row model for the purchase products list: kind 0 is a product row built from an order item, and
 * kind 1 is the closing total row.
 */
package com.ixberel.swag.feature.purchase.stripe.result.adapter;

import com.ixberel.swag.data.api.model.purchase.stripe.StripeOrder;

public final class PurchaseProductItem {
    public int amount;
    public String currency;
    public int quantity = 0;
    public String title = "";
    public String description = "";
    public boolean showDivider = true;

    /**
     * The adapter returns this package-private value as the view type that picks a row layout.
     */
    int kind;

    public PurchaseProductItem(StripeOrder.Item item, String currency) {
        this.kind = 0; amount = item.getAmount(); this.currency = currency;
        description = item.getDescription();
    }

    public PurchaseProductItem(String currency, int totalAmount, int totalQuantity) {
        this.kind = 1;
        this.currency = currency;
        amount = totalAmount;
        quantity = totalQuantity;
    }
}
