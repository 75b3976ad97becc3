/*
 * Defines the two sides of the diamond purchase screen. The presenter loads products, turns a
 * chosen product into a cart and supplies the account for support mail. The view renders products,
 * starts checkout, sends mail and toggles a loading indicator.
 */
package com.ixberel.swag.feature.purchase;

import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.base.MvpView;
import com.ixberel.swag.data.api.model.purchase.DiamondsProduct2;
import com.ixberel.swag.feature.purchase.stripe.model.ShoppingCart;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface PurchaseContract {

    interface View extends MvpView<Presenter> {
        void showCart(ShoppingCart<ShoppingCart.Product> cart);
        void showProducts(List<DiamondsProduct2> products);
        void sendSupportEmail(String account);
        void showLoading();
        void hideLoading();
    }

    interface Presenter extends Disposer {

        /**
         * Returns the subscription so the caller can keep it and cancel it.
         */
        Disposable loadProducts();

        void selectProduct(DiamondsProduct2 product);

        void onContactSupport();
    }

}
