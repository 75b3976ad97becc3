/*
 * Turns a loaded order into list rows and passes them to the presenter's view. Items typed "sku"
 * become product rows in their original order, and a "discount" item supplies the discount amount.
 * One total row always closes the list.
 */
package com.ixberel.swag.feature.purchase.stripe.result.main;

import com.ixberel.swag.data.api.model.purchase.stripe.StripeOrder;
import com.ixberel.swag.feature.purchase.stripe.result.adapter.PurchaseProductItem;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

final class OrderConsumer implements Consumer<StripeOrder> {
    private final PurchaseSuccessPresenter presenter;

    @Override
    public final void accept(StripeOrder order) {
        List<StripeOrder.Item> orderItems = order.getItems();
        List<StripeOrder.Item> items = new ArrayList<>();
        List<PurchaseProductItem> displayItems = new ArrayList();
        // This stays 0 when there is no discount item, and when there are several, the last one
        // seen wins.
        int discount = 0;

        for (int i = 0; i < orderItems.size(); i++) {
            final StripeOrder.Item tempItem = orderItems.get(i);
            String type = tempItem.getType();

            if ("sku".equals(type)) {
                items.add(tempItem);
            } else if ("discount".equals(type)) {
                discount = tempItem.getAmount();
            }
        }

        for (int i = 0; i < items.size(); i++) {
            PurchaseProductItem productItem = new PurchaseProductItem(items.get(i),
                    order.getCurrency());

            int itemsSize = items.size();
            // The last product row only gets a divider when there is a discount.
            if (i == (itemsSize - 1)) {
                // Example: two sku items and no discount give dividers true then false, while a
                // discount of 500 makes both true.
                productItem.showDivider = (discount != 0);
            } else {
                productItem.showDivider = true;
            }

            displayItems.add(productItem);
        }

        // The discount amount goes into the total row's quantity field, and the order amount is
        // narrowed to an int.
        PurchaseProductItem discountItem = new PurchaseProductItem(order.getCurrency(),
                order.getAmount().intValue(), discount);

        displayItems.add(discountItem);

        presenter.view.showProducts(displayItems);
    }

    OrderConsumer(PurchaseSuccessPresenter presenter) {
        this.presenter = presenter;
    }
}
