/*
 * Drives the Stripe purchase screen. createOrder turns the chosen products' SKU ids into an order,
 * stores it, shows any email on it, then fetches the customer for that order and hands the
 * customer's payment sources to the view. checkout then pays the stored order with a chosen source
 * id and method, so it must follow a createOrder that has delivered an order; before that it does
 * nothing. Each network call subscribes on the io scheduler and delivers on the Android main
 * thread, where the view is updated.
 */
package com.ixberel.swag.ui.purchase.stripe;

import android.text.TextUtils;

import com.ixberel.swag.data.UserSession;
import com.ixberel.swag.data.api.model.DiamondsProduct;
import com.ixberel.swag.data.api.model.StripeCustomer;
import com.ixberel.swag.data.api.model.StripeOrder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class StripePurchasePresenter  implements StripePurchaseContract.Presenter {
    UserSession repository;
    StripePurchaseContract.View2 view;
    /**
     * Set in the order subscriber's onNext and read by checkout; it stays null until an order has
     * arrived, which is the case checkout tests for.
     */
    private StripeOrder order;
    /**
     * Held only so the view can read it back through getProduct; createOrder works from its own
     * list argument, not from this field.
     */
    private DiamondsProduct selectedProduct;
    /**
     * Tells the view which operation a progress indicator belongs to; this class passes only
     * CREATE_ORDER.
     */
    public enum Action {CREATE_ORDER,CHECKOUT}
    public StripePurchasePresenter(UserSession repository, StripePurchaseContract.View2 view) {
        this.repository = repository;
        this.view = view;
    }
    @Override
    public void setProduct(DiamondsProduct product) {
        this.selectedProduct = product;
    }

    @Override
    public DiamondsProduct getProduct() {
        return selectedProduct;
    }

    @Override
    public void start() {
    }

    @Override
    public void createOrder(List<DiamondsProduct> products){
        // One SKU id per product, in list order; an empty product list sends an empty id list to
        // createStripeOrder.
        List<String> skuIds = new ArrayList<>();
        for (DiamondsProduct product: products){
            skuIds.add(product.getSku().getId());
        }
        view.showProgress(Action.CREATE_ORDER);

        Observable<StripeOrder> orderObservable = repository.createStripeOrder(skuIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        orderObservable.subscribe(new Subscriber<StripeOrder>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.hideProgress();
                view.showError(e.getMessage());
                view.showRetry();
            }

            @Override
            public void onNext(StripeOrder stripeOrder){
                // Stored before the customer request starts, so checkout can use this order's id
                // even if that request fails.
                order = stripeOrder;

                if(!TextUtils.isEmpty(stripeOrder.getEmail())){
                    view.showEmail(stripeOrder.getEmail());
                }

                // The customer lookup is nested here because it needs the new order's id; every
                // emitted order starts its own lookup.
                Observable<StripeCustomer> customerObservable = repository.getStripeCustomer(stripeOrder.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .a(new CustomerRetrievalAction(StripePurchasePresenter.this));

                customerObservable.subscribe(new Subscriber<StripeCustomer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.hideProgress();
                        view.showError(e.getMessage());
                        view.showRetry();
                    }

                    @Override
                    public void onNext(StripeCustomer stripeCustomer) {
                        view.showSources(stripeCustomer.getSources());
                    }
                });
            }
        });
    }

    @Override
    public void checkout(String sourceId, String method){
        // Without an order from createOrder there is no id to send, so the call returns without
        // notifying the view.
        if(order == null){
            return;
        }
        Observable<?> checkoutObservable = repository.checkoutStripeOrder(order.getId(),sourceId,method)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .a(new CheckoutAction(StripePurchasePresenter.this));
        checkoutObservable.subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                view.onCheckoutSucceeded(order.getId());
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.showError(e.getMessage());
            }

            @Override
            public void onNext(Object stripePurchaseResult) {

            }
        });
    }
}
