/*
 * Declares the MVP contract for the payment widget. The view adds nothing to MvpView. The
 * presenter drives source selection, checkout and its confirmation, Google Pay data and reset, and
 * it exposes its subscriptions so the widget can dispose of them.
 */
package com.ixberel.swag.widget.payment;

import com.google.android.gms.wallet.PaymentData;
import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.base.MvpView;
import com.ixberel.swag.data.api.model.purchase.stripe.StripeSource;
import com.ixberel.swag.feature.purchase.stripe.model.ShoppingCart;

import io.reactivex.disposables.Disposable;

import java.util.Set;

public interface PaymentContract {

    interface View extends MvpView {

    }

    interface Presenter extends Disposer {

        void checkout(ShoppingCart<ShoppingCart.Product> cart, StripeSource source);

        void checkoutConfirmed(ShoppingCart<ShoppingCart.Product> cart, StripeSource source, String key);

        void processGooglePay(PaymentData paymentData);

        void onDetached();

        void selectSource(StripeSource source);

        void startCheckout(ShoppingCart<ShoppingCart.Product> cart, Class checkoutClass);

        /**
         * PaymentWidget passes this set to HttpUtils.disposeAll when it detaches from the window.
         */
        Set<Disposable> getDisposables();

        void onReset();

        void onSelectPaymentMethodClicked();
    }
}
