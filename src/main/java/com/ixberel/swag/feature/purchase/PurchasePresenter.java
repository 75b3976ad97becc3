/*
 * Loads the product list off the main thread and delivers it to the view. It turns a selected
 * product into a one-item cart for checkout and supplies the current account name for support
 * mail. The constructor registers itself with the view, so the view's presenter is set once
 * construction ends. clearDisposables and subscribe do nothing here.
 */
package com.ixberel.swag.feature.purchase;

import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.purchase.DiamondsProduct2;
import com.ixberel.swag.feature.purchase.stripe.model.ShoppingCart;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class PurchasePresenter implements PurchaseContract.Presenter {

    private final PurchaseContract.View view;
    private final Repository repository;

    public PurchasePresenter(PurchaseContract.View view, Repository repository) {
        this.view = view;
        this.repository = repository;
        view.setPresenter(this);
    }

    @Override
    public final void clearDisposables() {}

    @Override
    public final void subscribe() {}


    @Override
    public final Disposable loadProducts() {
        view.showLoading();
        // The request runs on the io scheduler and results arrive on the main thread.
        // doOnTerminate hides the dialog after success or error, but a disposal before completion
        // skips it.
        return repository.getProductList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(view::hideLoading)
                .subscribe(view::showProducts, view::showError);
    }

    @Override
    public final void selectProduct(DiamondsProduct2 product) {
        // A fresh cart is built for each selection, so it holds only the last tapped product.
        ShoppingCart cart = new ShoppingCart<>();
        cart.addProduct(product);
        view.showCart(cart);
    }

    @Override
    public final void onContactSupport() {
        // When no user is signed in, an empty string is passed as the account name.
        if(Repository.getCurrentUser()!=null) {
            view.sendSupportEmail(Repository.getCurrentUser().getUsername());
        }else{
            view.sendSupportEmail("");
        }
    }
}
