/*
 * Holds the order and repository for the new-card checkout and drives its steps. clearDisposables
 * prefills the email from the order or, failing that, from the stored customer email.
 * confirmPurchase asks the view to tokenize the card. onCardTokenReceived saves the email, posts a
 * CompleteOrderSignal with the token on the default EventBus, and closes the screen.
 */
package com.ixberel.swag.feature.purchase.stripe.checkout.newcard;

import android.text.TextUtils;

import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.purchase.stripe.StripeOrder;
import com.ixberel.swag.eventbus.CompleteOrderSignal;
import com.ixberel.swag.feature.purchase.stripe.model.ShoppingCart;

import org.greenrobot.eventbus.EventBus;

public final class NewCardPresenter implements NewCardContract.Presenter {
  private final StripeOrder order;
  private final Repository repository;
  private final NewCardContract.View view;
  private final ShoppingCart<ShoppingCart.Product> cart;

  public NewCardPresenter(Repository repository, NewCardContract.View view, ShoppingCart<ShoppingCart.Product> cart, StripeOrder order) {
    this.repository = repository;
    this.view = view;
    this.cart = cart;
    this.order = order;
    // Registers itself with the view during construction, so the view holds its presenter before
    // the constructor returns.
    this.view.setPresenter(this);
  }

  @Override
  public final void clearDisposables() {
    String email = order.getEmail();
    // Falls back to the stored email when the order's email is null or empty.
    if(TextUtils.isEmpty(email)) {
      email = this.repository.getCustomerEmail();
    }

    this.view.setEmail(email);
  }

  @Override
  public final void onCardTokenReceived(String token, String email) {
    // Without an order nothing is saved or posted and the screen stays open.
    if(this.order == null) return;

    this.repository.saveCustomerEmail(email);
    EventBus.getDefault().post(new CompleteOrderSignal(token, email));
    this.view.close();
  }

  @Override
  public final void confirmPurchase() {
    this.view.submitOrder(this.order);
  }

  @Override
  public final void subscribe() {
  }
}
