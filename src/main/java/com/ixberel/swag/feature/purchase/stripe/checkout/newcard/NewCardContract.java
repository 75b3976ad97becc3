/*
 * Contract between the checkout screen and its presenter: the presenter fills the email, asks the
 * view to submit the order and closes it, while the view reports the confirmation and the card
 * token back.
 */
package com.ixberel.swag.feature.purchase.stripe.checkout.newcard;

import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.base.MvpView;
import com.ixberel.swag.data.api.model.purchase.stripe.StripeOrder;

public interface NewCardContract {
  public interface View extends MvpView<NewCardContract.Presenter> {
    void setEmail(String email);

    void submitOrder(StripeOrder order);

    void close();

  }

  public interface Presenter extends Disposer {
    void confirmPurchase();

    void onCardTokenReceived(String token, String email);
  }
}
