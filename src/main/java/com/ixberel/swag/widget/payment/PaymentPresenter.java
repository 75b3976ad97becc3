/*
 * Drives the payment widget's checkout: startCheckout creates an order through the repository,
 * helper consumers store it and load its sources, and checkout, checkoutConfirmed,
 * processGooglePay or an EventBus card signal all end in submitPayment, which completes the order.
 * The helper classes in this package read and write the package-private fields widget, order,
 * cart, googlePayClient, loading and sourceAdded directly, so those fields are shared state.
 * loading is raised while a request or wallet query runs and makes checkout return early. The
 * presenter registers with the default EventBus on construction and is unregistered in onDetached.
 */
package com.ixberel.swag.widget.payment;

import android.text.TextUtils;

import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentsClient;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.purchase.stripe.StripeOrder;
import com.ixberel.swag.data.api.model.purchase.stripe.StripeSource;
import com.ixberel.swag.eventbus.CompleteOrderSignal;
import com.ixberel.swag.eventbus.FlagEvent;
import com.ixberel.swag.feature.purchase.stripe.model.ShoppingCart;
import com.ixberel.swag.utils.AnalyticsEvents;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class PaymentPresenter implements PaymentContract.Presenter {
    private Repository repository;

    PaymentWidget widget;
    ShoppingCart<ShoppingCart.Product> cart = new ShoppingCart<>();
    /**
     * Set by OrderLoadedConsumer; checkout, payWithSource and processGooglePay read it, so they
     * require startCheckout to have delivered an order first.
     */
    StripeOrder order;
    /**
     * Every subscription created by startCheckout and submitPayment is added here and exposed
     * through getDisposables.
     */
    private Set<Disposable> disposables = new HashSet<>();
    PaymentsClient googlePayClient;
    /**
     * Set true when a completeOrder stream completes; onReset broadcasts it and clears it.
     */
    boolean sourceAdded = false;
    /**
     * True while order creation, the wallet readiness query or a payment is in flight; checkout
     * returns early while it is set.
     */
    boolean loading = false;
    /**
     * Passed to analytics with each payment confirmation that is tracked.
     */
    private Class pendingClass;

    public PaymentPresenter(PaymentWidget widget, Repository repository, PaymentsClient googlePayClient) {
        this.widget = widget;
        this.repository = repository;
        this.googlePayClient = googlePayClient;

        // Gives the widget a back reference so its UI events reach this presenter.
        this.widget.setPresenter(this);

        // Registration makes onAddNewCreditCardCompleteOrder receive CompleteOrderSignal posts;
        // onDetached undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void startCheckout(ShoppingCart<ShoppingCart.Product> cart, Class pendingClass) {
        // A cart with zero or fewer products starts nothing and leaves the previous cart and
        // pendingClass in place.
        if (cart.getProductCount() <= 0) {
            return;
        }

        this.cart = cart;
        this.pendingClass = pendingClass;

        // The order currency is taken from the first item's SKU. Work runs on the io scheduler and
        // results arrive on the main thread, with progress shown on subscribe and hidden on
        // termination.
        disposables.add(repository
                .createOrder(cart, cart.items.get(0).getSku().getCurrency(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new ShowProgressOnSubscribe(this))
                .doOnTerminate(new HideProgressOnTerminate(this))
                .subscribe(new OrderLoadedConsumer(this),
                        new OrderErrorConsumer(this)));
    }

    @Override
    public void selectSource(StripeSource source) {
        // Choosing the "new" placeholder tracks a confirmation and opens the add-card screen; the
        // source is still marked selected afterwards.
        if (source.getType().equals("new")) {
            String type = source.getType();
            AnalyticsEvents.trackPaymentConfirm(pendingClass, type);
            widget.openAddNewCard(order);
        }
        widget.selectSource(source);
    }

    @Override
    public void checkout(ShoppingCart<ShoppingCart.Product> cart, StripeSource source) {
        // Ensure cart items are ready.
        if (cart.items == null) {
            return;
        }

        // Prevent concurrent checkout.
        if (loading) {
            return;
        }

        // Track the payment attempt.
        final String type = source.getType();
        AnalyticsEvents.trackPaymentConfirm(pendingClass, type);

        // The order's email is used first; the repository's customer email is the fallback when it
        // is null or empty.
        String email = order.getEmail();
        if (TextUtils.isEmpty(email)) {
            email = repository.getCustomerEmail();
        }

        // Any message-pack item forces the confirmation dialog below, whatever the source or
        // email.
        boolean containsMessageUnlockPack = false;
        for (ShoppingCart.Product item : cart.items) {
            if (item.getProductType().equals(ShoppingCart.Product.Type.MESSAGE_PACK)) {
                containsMessageUnlockPack = true;
                break;
            }
        }

        // Without a message pack, a "new" source opens the add-card screen and a known email pays
        // at once. Example: a saved card with an empty email on both the order and the repository
        // skips both branches and falls through to the dialog.
        if (!containsMessageUnlockPack) {
            if (source.getType().equals("new")) {
                widget.openAddNewCard(order);
                return;
            } else if (!TextUtils.isEmpty(email)){
                payWithSource(cart, source, email);
                return;
            }
        }

        // Ask the user to confirm the order and email before paying.
        PaymentConfirmDialog.Builder builder = new PaymentConfirmDialog.Builder(widget.context);
        // The dialog receives the order and the resolved email; its listener is built from the
        // widget, not from this presenter.
        builder.order = order;
        builder.email = email;
        builder.listener = new ConfirmPaymentListener(widget);
        new PaymentConfirmDialog(builder.context, builder).show();
    }

    @Override
    public void checkoutConfirmed(ShoppingCart<ShoppingCart.Product> cart, StripeSource source, String email) {
        // Skips checkout's loading, message-pack and email checks and pays with the email passed
        // in.
        payWithSource(cart, source, email);
    }

    private void payWithSource(ShoppingCart<ShoppingCart.Product> cart, StripeSource source, String email) {
        // Does nothing for an empty cart or a null source; otherwise the source is saved as the
        // last used method, which selectDefaultSource later prefers, before paying.
        if (cart.items.isEmpty() || source == null) return;

        repository.saveLastPaymentMethod(source);
        submitPayment(order.getOrderId(), source.getSourceId(), email);
    }

    @Subscribe
    public void onAddNewCreditCardCompleteOrder(CompleteOrderSignal signal) {
        // A signal that arrives before any order has loaded is ignored.
        if (order == null) {
            return;
        }

        // The card token from the signal is sent in the source-id position, together with the
        // signal's email.
        submitPayment(order.getOrderId(), signal.getCardToken(), signal.getEmail());
    }

    @Override
    public void processGooglePay(PaymentData data) {
        // A null PaymentData or a null token is reported as one error whose message says which of
        // the two was null; nothing is submitted.
        if (data == null || data.getPaymentMethodToken() == null) {
            widget.showError(new NullPointerException(String.format("%s=%s\n%s=%s",
                    "ERROR: Payment data is null ",
                    data == null,
                    "Payment method token is null? ",
                    data != null && data.getPaymentMethodToken() == null)));
            return;
        }

        // The Google Pay token string is parsed into a Stripe token, whose id is submitted as the
        // source along with the email from the Google Pay data.
        String paymentInfo = data.getPaymentMethodToken().getToken();
        com.stripe.android.model.Token stripeToken = com.stripe.android.model.Token.fromString(paymentInfo);
        if (stripeToken == null) {
            widget.showError(new NullPointerException("ERROR: Stripe token is null"));
            return;
        }

        submitPayment(order.getOrderId(), stripeToken.getId(), data.getEmail());
    }

    private void submitPayment(String orderId, String sourceId, String email) {
        // Any null or empty argument stops the payment with a toast; no request is made and
        // loading is not changed.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(sourceId) || TextUtils.isEmpty(email)) {
            widget.showToast("ERROR: You're missing some required fields.");
            return;
        }

        // Subscribed with three callbacks: PaymentResponseConsumer for each response,
        // PaymentErrorConsumer for failures and SetRedirectFlagAction on completion.
        // ShowProgressOnPay and HideProgressOnPay bracket the request with the loading flag.
        disposables.add(repository
                .completeOrder(orderId, sourceId, email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new ShowProgressOnPay(this))
                .doOnTerminate(new HideProgressOnPay(this))
                .subscribe(new PaymentResponseConsumer(this),
                        new PaymentErrorConsumer(this),
                        new SetRedirectFlagAction(this)));
    }

    @Override
    public void onSelectPaymentMethodClicked() {
        widget.toggleSelection();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void clearDisposables() {

    }

    @Override
    public Set<Disposable> getDisposables() {
        return disposables;
    }

    @Override
    public void onDetached() {
        // Pairs with the registration in the constructor; without it EventBus keeps delivering
        // signals to this presenter.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onReset() {
        // Broadcasts whether a payment completed since the last reset, then clears the flag so the
        // next reset starts from false.
        EventBus.getDefault().post(new FlagEvent(sourceAdded));
        sourceAdded = false;
    }

    /**
     * Picks the source to preselect: the saved last payment method if the list holds an equal
     * element, otherwise the second entry when any entry has type "new" (case ignored), otherwise
     * the first. Example: [new, card A, card B] with no saved method returns card A; [card A, card
     * B] returns card A.
     */
    public StripeSource selectDefaultSource(List<StripeSource> sources) {
        StripeSource lastPaymentMethod = repository.getLastPaymentMethod();

        if (lastPaymentMethod != null
                && sources.contains(lastPaymentMethod)) {
            // The element from the list is returned rather than the repository's object.
            int index = sources.indexOf(lastPaymentMethod);
            if (index != -1) {
                return sources.get(index);
            }
        }

        boolean newCard = false;
        for (StripeSource source : sources) {
            if (source.getType().equalsIgnoreCase("new")) {
                newCard = true;
                break;
            }
        }

        if (newCard) {
            return sources.get(1);
        } else {
            return sources.get(0);
        }
    }
}
