/*
 * Drives the diamonds shop screen. start shows the cached balance and loads products, either built
 * locally from consumables and store SKU details in GOOGLE_IAB mode or fetched from the server
 * through DiamondsProductsSubscriber in STRIPE mode; the constructor fixes the mode to STRIPE, so
 * only that path runs. purchase either launches the in-app billing flow or opens the checkout
 * screen. updateUserPurchase sends a finished purchase to the server with retries, logs analytics,
 * consumes the item and refreshes the balance; failures are counted, and from the third onward
 * support is offered. The view, dataManager and iabHelper fields are package-visible so the
 * listener and subscriber classes can reach them.
 */
package com.ixberel.swag.ui.purchase;

import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.data.UserSession;
import com.ixberel.swag.data.api.model.Consumable;
import com.ixberel.swag.data.api.model.DiamondsProduct;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.iap.IabHelper;
import com.ixberel.swag.iap.Inventory;
import com.ixberel.swag.iap.Purchase;
import com.ixberel.swag.iap.SkuDetails;
import com.ixberel.swag.utils.AnalyticsTracker;
import com.taplytics.sdk.Taplytics;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class PurchaseDiamondsPresenter implements PurchaseDiamondsContract.Presenter {

  public enum PaymentMode {GOOGLE_IAB, STRIPE}

  /**
   * Set to STRIPE in the constructor and never changed afterwards, so every GOOGLE_IAB branch
   * below is skipped.
   */
  private PaymentMode paymentMode;
  // Currencies whose prices are not divided by 100
  final static Set<String> zeroDecimalCurrencies = new HashSet<>(Arrays.asList(
      new String[]{"BIF", "XAF", "XPF", "CLP", "KMF", "DJF", "GNF",
          "JPY", "MGA", "PYG", "RWF", "KRW", "VUV", "VND", "XOF"}
  ));
  /**
   * Both uses check this for null first, so purchases and consumption through it do nothing while
   * it is unset.
   */
  IabHelper iabHelper;
  /**
   * Only ever incremented, so the count covers every failed update made while this presenter
   * lives.
   */
  private int failureCount = 0;

  UserSession dataManager;
  PurchaseDiamondsContract.View view;

  public PurchaseDiamondsPresenter(PurchaseDiamondsContract.View view, UserSession dataManager) {
    this.view = view;
    this.dataManager = dataManager;
    // Registers with the view before the caller receives the presenter, so the view's presenter
    // field is set during construction.
    view.setPresenter(this);

    paymentMode = PaymentMode.STRIPE;
  }

  @Override
  public final void start() {
    // Shows the cached user's balance straight away; refreshPoints later replaces it with fresh
    // server data.
    this.view.setCurrentPoint(formatPoints(UserSession.getCurrentUser()));

    if (paymentMode == PaymentMode.GOOGLE_IAB) {

      List<Consumable> consumables = UserSession.getConsumables();
      Inventory skuDetailsList = UserSession.getInventory();
      List<DiamondsProduct> products = new ArrayList<>();
      for (Consumable consumable : consumables) {

        // Consumables without matching store details are skipped, so the product list can be
        // shorter than the consumable list.
        SkuDetails details = skuDetailsList.getSkuDetails(consumable.getSku());
        if (details != null) {
          DiamondsProduct product = new DiamondsProduct();

          DiamondsProduct.Sku sku = new DiamondsProduct.Sku();
          sku.setId(consumable.getSku());
          sku.setCurrency(details.priceCurrencyCode);
          // Store prices come in micros, e.g. 4490000 becomes 4.49.
          sku.setPrice(details.priceAmountMicros / 1000000.0);

          DiamondsProduct.MetaData metaData = new DiamondsProduct.MetaData();
          metaData.setBonus(consumable.getContext().getBonusAmount());
          metaData.setPoints(consumable.getContext().getPointAmount());

          product.setSku(sku);
          product.setMetaData(metaData);

          products.add(product);
        }
      }
      view.showProducts(products);

    } else if (paymentMode == PaymentMode.STRIPE) {
      view.showLoading();

      // The subscriber hides the loading dialog when the request completes or fails.
      dataManager.loadDiamondsProducts(new DiamondsProductsSubscriber(this));
    }

    if (paymentMode == PaymentMode.GOOGLE_IAB) {
      // Billing setup runs only in GOOGLE_IAB mode, after the products have been shown.
      dataManager.setUpBilling(new BillingSetupListener(this));
    }
  }

  @Override
  public final void purchase(DiamondsProduct product) {
    if (paymentMode == PaymentMode.GOOGLE_IAB) {
      if (iabHelper != null) {
        try {
          // A random token is generated per attempt, and the same value goes to the purchase flow
          // and to its finish listener.
          String token = UUID.randomUUID().toString();

          iabHelper.launchPurchaseFlow(view.getActivity(), product.getSku().getId(),
              new PurchaseFinishedListener(this, token), token);
        } catch (IabHelper.IabAsyncInProgressException e) {
          e.printStackTrace();
        }
      }
    } else if (paymentMode == PaymentMode.STRIPE) {
      view.openStripeCheckout(product);
    }
  }

  @Override
  public final void contactSupport() {
    User user = UserSession.getCurrentUser();
    view.sendSupportEmail(user.getUsername());
  }

  private static String formatPoints(User user) {
    Integer points = user.getBalances() != null ? user.getBalances().getPoints() : null;
    // Returns "--" when the user has no balances or no points value; otherwise it formats with the
    // default locale, e.g. 12345 gives "12,345" in a US locale.
    return user.getBalances() != null && points != null ? NumberFormat.getInstance()
        .format(user.getBalances().getPoints()) : "--";
  }

  @Override
  public final void updateUserPurchase(Purchase record) {
    // The done dialog stays up while the update is sent; both onCompleted and onError dismiss it.
    view.showDoneDialog();
    view.setSupportVisible(false);

    // Send to update
    Observable observable = dataManager.updatePurchase(record)
        .d(new com.ixberel.swag.data.api.RetryDelayImpl(3))
        .b(Schedulers.io())
        .a(AndroidSchedulers.mainThread())
        .a(new PurchaseUpdateAction(this));
    Observable.subscribe(new Subscriber() {
      @Override
      public final void onCompleted() {
        view.dismissDialog();
        Map<String, Object> attributes = record.getProperties();
        // SKUs not listed in the switch keep a value of 0, so revenue is logged as 0 for them.
        Number orderValue = 0;
        switch (record.sku) {
          case "tiny_points_pack":
            orderValue = 4.49;
            break;
          case "small_points_pack":
            orderValue = 9.49;
            break;
          case "large_points_pack":
            orderValue = 27.99;
            break;
          case "xlarge_points_pack":
            orderValue = 46.99;
            break;
          case "xxlarge_points_pack":
            orderValue = 94.99;
            break;
        }
        Taplytics.logRevenue("purchase", orderValue);
        attributes.put("buy", record.sku);
        // Answer analytics
        if (record.orderId.startsWith("GPA")) {
          Currency currency = Currency.getInstance(Locale.US);
          Answers.getInstance()
              .logPurchase(new PurchaseEvent()
                  .putCurrency(currency)
                  .putItemId(record.sku)
                  .putItemPrice(BigDecimal.valueOf(orderValue.doubleValue()))
                  .putItemName(record.sku)
                  .putSuccess(true)
                  .putCustomAttribute("device_type", "Android")
                  .putCustomAttribute("user_id", UserSession.getCurrentUser()
                      .getUserId()));

          Bundle parameters = new Bundle();
          parameters.putString("fb_currency", Currency.getInstance(Locale.getDefault())
              .getCurrencyCode());
          parameters.putString("fb_content_type", "one_time_purchase");
          parameters.putString("fb_content_id", record.sku);

        }

        // Mix panel
        AnalyticsTracker.getInstance().track("purchase.success", record.getProperties());

        // Records a charge of the table price, stamped with the current time formatted by
        // GlobalContext.dateFormat.
        JSONObject props = new JSONObject();
        try {
          props.put("$time", GlobalContext.dateFormat.format(Calendar.getInstance(TimeZone.getDefault())
              .getTime()));
          AnalyticsTracker.getInstance().mixpanel.getPeople().trackCharge(orderValue.doubleValue(), props);
        } catch (JSONException e) {
          e.printStackTrace();
        }

        // AppsFlyer
        trackAppsFlyerPurchase(record.sku);

        // Consume
        try {
          if (iabHelper != null) {
            // The purchase is consumed only after the server accepted it; if another billing
            // operation is running, the consume attempt is silently skipped.
            iabHelper.consumeAsync(record, ConsumeFinishedListener.INSTANCE);
          }
        } catch (IabHelper.IabAsyncInProgressException ignored) {
        }

        // Reloads the balance so the newly bought points appear.
        refreshPoints();
      }

      @Override
      public final void onNext(Object arg0) {
      }

      @Override
      public final void onError(Throwable throwable) {
        System.out.println("PurchaseDebug, updateUserPurchase, onError");
        view.dismissDialog();

        Crashlytics.logException(throwable);
        throwable.printStackTrace();

        // Track failures
        if (record.orderId.startsWith("GPA")) {
          Answers.getInstance()
              .logPurchase(new PurchaseEvent()
                  .putCurrency(Currency.getInstance(Locale.getDefault()))
                  .putItemId(record.sku)
                  .putItemName(record.sku)
                  .putSuccess(false)
                  .putCustomAttribute("device_type", "Android")
                  .putCustomAttribute("user_id", UserSession.getCurrentUser()
                      .getUserId())
                  .putCustomAttribute("gender", UserSession.getCurrentUser()
                      .getGender()));
        }

        // Mix panel
        record.getProperties().put("exception", throwable.getMessage());

        // The first two failures (count 1 and 2) offer a retry; from the third failure on, the
        // error text plus the exception message is shown without a retry, and the support layout
        // appears.
        failureCount++;
        if (failureCount <= 2) {
          view.showPurchaseFailure(record, true,
              view.getActivity().getString(R.string.error_network_retry));
        } else { // Show support
          view.showPurchaseFailure(record, false,
              view.getActivity().getString(R.string.error_purchase) + ", " +
                  throwable.getMessage());
          view.setSupportVisible(true);
        }
      }
    }, observable);
  }

  private void trackAppsFlyerPurchase(String sku) {
    // The event is sent only when the inventory has details for this SKU, so its price, type and
    // currency come from the store.
    SkuDetails details = UserSession.getInventory().getSkuDetails(sku);
    if (details != null) {
      System.out.println("PurchaseDebug, trackAppsFlyerPurchase");
      Map<String, Object> eventValues = new HashMap<>();
      eventValues.put("af_revenue", details.price);
      eventValues.put("af_content_type", details.type);
      eventValues.put("af_content_id", details.sku);
      eventValues.put("af_currency", details.priceCurrencyCode);
      com.appsflyer.f.a().a(view.getActivity(), "af_purchase", eventValues);
    }
  }

  @Override
  public final void refreshPoints() {
    Observable observable = dataManager.fetchCurrentUser()
        .c(500, TimeUnit.MILLISECONDS)
        .b(Schedulers.io())
        .a(AndroidSchedulers.mainThread())
        .d(new com.ixberel.swag.data.api.RetryDelayImpl(3));
    Observable.subscribe(new Subscriber() {
      @Override
      public final void onCompleted() {

      }

      @Override
      public final void onNext(Object o) {
        // The new user both updates the balance text and replaces the cached session user, so a
        // later start shows this value.
        User user = (User) o;
        view.setCurrentPoint(formatPoints(user));

        UserSession.setCurrentUser(user);
      }

      @Override
      public final void onError(Throwable e) {
        e.printStackTrace();
        // On failure the balance text is replaced with an error string instead of being left
        // stale.
        view.setCurrentPoint(view.getActivity().getString(R.string
            .error_purchase_update_point_text));
      }
    }, observable);
  }
}
