/*
 * MVP contract for the purchase success dialog: the view can close itself, show product rows or
 * leave for the collection, while the presenter loads an order and handles the collection click.
 */
package com.ixberel.swag.feature.purchase.stripe.result.main;

import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.base.MvpView;
import com.ixberel.swag.feature.purchase.stripe.result.adapter.PurchaseProductItem;

import java.util.List;

public interface PurchaseSuccessContract {
    public interface View extends MvpView<Presenter> {
        void closeDialog();

        void showProducts(List<PurchaseProductItem> data);

        void dismissToCollection();
    }

    public interface Presenter extends Disposer {
        void loadOrder(String orderId);

        void onCollectionClicked();
    }
}
