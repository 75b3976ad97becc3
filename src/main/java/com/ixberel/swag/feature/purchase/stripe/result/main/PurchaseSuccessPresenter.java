/*
 * Presenter for the success dialog. loadOrder fetches order details off the main thread and feeds
 * them to OrderConsumer, which renders the rows through the view. A collection click is passed
 * straight back to the view.
 */
package com.ixberel.swag.feature.purchase.stripe.result.main;

import android.text.TextUtils;

import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.data.Repository;

import io.reactivex.android.schedulers.AndroidSchedulers;

public final class PurchaseSuccessPresenter implements PurchaseSuccessContract.Presenter {

    final PurchaseSuccessContract.View view;
    private final Repository repository;

    public PurchaseSuccessPresenter(PurchaseSuccessContract.View view, Repository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public final void clearDisposables() { }

    @Override
    public final void subscribe() { }

    @Override
    public final void onCollectionClicked() {
        view.dismissToCollection();
    }

    @Override
    public final void loadOrder(String orderId) {
        // A null or empty order id closes the dialog without making any request.
        if (TextUtils.isEmpty(orderId)) {
            view.closeDialog();
            return;
        }

        // The subscription is added to the shared DisposableHolder set rather than one kept per
        // presenter, and errors go to the view's showError.
        Disposer.DisposableHolder.getDisposables().add(repository.getOrderDetail(orderId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OrderConsumer(this), view::showError));
    }
}
