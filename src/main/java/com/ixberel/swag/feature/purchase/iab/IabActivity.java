/*
 * Runs the point shop. onCreate loads the user, consumables and cached inventory, then starts
 * billing setup, whose listener fills the product tiles. A tapped tile launches the purchase flow,
 * and the finished listener checks the result and payload before updateUserPurchase sends the
 * signed receipt to the server. On server success it reports analytics, consumes the purchase and
 * reloads the user after a delay to show the new balance. On failure it offers two retries, then
 * reveals the support link, which mails any purchase still held in the inventory.
 */
package com.ixberel.swag.feature.purchase.iab;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.appsflyer.z;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.JsonParser;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.ExponentialBackoffRetryDelay;
import com.ixberel.swag.data.api.model.Consumable;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.eventbus.ClearInboxEvent;
import com.ixberel.swag.feature.purchase.PurchaseDiamondsActivity;
import com.ixberel.swag.iab.BillingState;
import com.ixberel.swag.iab.IabHelper;
import com.ixberel.swag.iab.IabResult;
import com.ixberel.swag.iab.Purchase;
import com.ixberel.swag.iab.SkuDetails;
import com.ixberel.swag.utils.AnalyticsEvents;
import com.ixberel.swag.utils.Analytics;
import com.ixberel.swag.utils.DateFormatUtil;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class IabActivity extends BaseActivity {
    @Override
    public final int getLayoutId() { return R.layout.activity_purchase_diamonds; }

    // Member
    final List<ViewGroup> mRowLayouts = new ArrayList<>();
    /**
     * Tiles layout_product0 to layout_product10 and rows layout_row0 to layout_row5, looked up by
     * name in onCreate; tile i shows mConsumables entry i.
     */
    final List<ViewGroup> mProductLayouts = new ArrayList<>();
    @BindView(R.id.text_my_current_point) TextView mTextMyCurrentPoint;
    @BindView(R.id.button_close) ImageButton mButtonClose;
    @BindView(R.id.layout_toolbar) RelativeLayout mLayoutToolbar;
    @BindView(R.id.layout_contact_support) ViewGroup mLayoutSupport;
    private User mUser;
    /**
     * Replaced in onCreate by the repository's list; its order decides which tile shows which
     * product.
     */
    List<Consumable> mConsumables = new ArrayList<>();
    /**
     * Set by BillingSetupListener and nulled in onDestroy; the purchase listener and
     * onActivityResult return early while it is null.
     */
    IabHelper iabHelper;
    BillingState mInventory;
    /**
     * A new random UUID per tap, compared with the purchase's developer payload when the flow
     * returns.
     */
    String mPurchasePayload;
    /**
     * Item whose purchase is being sent to the server; the success path reads its SKU for
     * analytics and posts it on the EventBus.
     */
    Consumable mSelectedConsumable;
    MaterialDialog mProgressDialog;
    /**
     * Built on the first successful update and reused for later ones.
     */
    MaterialDialog.Builder mDoneDialog;

    @SuppressLint("FindViewByIdCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView so the @BindView fields exist before
        // updateCurrentPoint uses mTextMyCurrentPoint.
        setContentView(R.layout.activity_purchase_diamonds);
        ButterKnife.bind(this);

        // A missing extra defaults to true, giving an empty label; false tracks the visit as
        // insufficient.
        AnalyticsEvents.trackShop(getIntent().getBooleanExtra("com.ixberel.swag.EXTRA_SUFFICIENT", true)
                ? "" : "insufficient");

        mUser = RepositoryProvider.createRepository().getCurrentUser();
        if (mUser != null) {
            updateCurrentPoint(mUser);

            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName(getClass().getSimpleName())
                    .putContentType(getClass().getSimpleName())
                    .putContentId(getClass().getSimpleName())
                    .putCustomAttribute("device_type", "Android")
                    .putCustomAttribute("user_id", mUser.getUserId()));
        }
        else {
            Toast.makeText(this, R.string.error_me_null, Toast.LENGTH_LONG).show();
            // finish only schedules closing, so the lines below still run with mUser null.
            finish();
        }
        // The bound 10 must match both the layout ids and the i > 10 cap in BillingSetupListener.
        for (int i = 0; i <= 10; i++) {
            mProductLayouts.add((ViewGroup) findViewById(getResources().getIdentifier("layout_product" + String.valueOf(i), "id", getPackageName())));
        }
        for (int i = 0; i <= 5; i++) {
            mRowLayouts.add((ViewGroup) findViewById(getResources().getIdentifier("layout_row" + String.valueOf(i), "id", getPackageName())));
        }

        // Consumables and inventory are loaded before setupBilling because its listener reads
        // both.
        mConsumables = RepositoryProvider.createRepository().getConsumables();

        // Get Store Inventory
        mInventory = Repository.getIabInventory();

        // Set up iabHelper
        RepositoryProvider.createRepository().setupBilling(new BillingSetupListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Until setup sets the helper, every activity result is dropped, including ones unrelated
        // to billing.
        if (iabHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A failing dispose is only logged, so the field is still nulled and later listener
        // callbacks return early.
        if (iabHelper != null)
            try {
                iabHelper.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
        iabHelper = null;
    }

    // Methods
    private void updateCurrentPoint(User who) {
        if (who == null) return;

        // Shows -- when balances or points are missing, otherwise the points formatted for the
        // default locale.
        mTextMyCurrentPoint.setText((who.getBalances() == null || who.getBalances() != null && who.getBalances().getPoints() == null)
                ? "--" : NumberFormat.getInstance().format(who.getBalances().getPoints()));
        mTextMyCurrentPoint.setOnClickListener(new CurrentPointClickListener(this));
    }

    /**
     * Sends every purchase the inventory still holds for a listed SKU to the server, so an item
     * paid for but never credited is credited. Each call overwrites mSelectedConsumable and
     * mProgressDialog, so with several owned items those fields end up holding the last one.
     */
    final void processOwnedPurchases() {
        for (Consumable consumable : mConsumables) {
            Purchase item = mInventory.getPurchase(consumable.getSku());

            if (item != null) {
                com.orhanobut.logger.Logger.d(item.originalJson);

                mSelectedConsumable = consumable;
                updateUserPurchase(item);
            }
        }
    }

    /**
     * Shows the message and opens PurchaseDiamondsActivity with should_show_dialog set, then
     * closes this screen.
     */
    final void returnToPurchaseWithError(String errorMessage) {
        Toast.makeText(this, getString(R.string.error_purchase_message, errorMessage), Toast.LENGTH_LONG).show();

        Intent toShopIntent = new Intent(this, PurchaseDiamondsActivity.class);
        toShopIntent.putExtra("should_show_dialog", true);
        startActivity(toShopIntent);

        finish();
    }

    final IabHelper.OnPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnPurchaseFinishedListener() {
        @Override
        public final void onIabPurchaseFinished(IabResult result, Purchase info) {
            com.orhanobut.logger.Logger.d("Iab Purchase Finished " + result.response + ", " + result.isSuccess() + ", " + result.isFailure());

            // if we were disposed of in the meantime, quit
            if (iabHelper == null) return;

            if (result.isFailure()) {
                // A failure with response -1005 skips this branch and falls through to the payload
                // check and the final branch, which only logs it.
                if (result.response != -1005) {
                    com.orhanobut.logger.Logger.e("Error purchasing: " + result);

                    returnToPurchaseWithError(result.message);
                    return;
                }
            }

            // The check passes when either payload is missing; only a non-null mismatch blocks the
            // update, showing a toast without contacting the server.
            boolean checkPayload = true;
            if (mPurchasePayload != null && info != null) {
                com.orhanobut.logger.Logger.d(mPurchasePayload);
                checkPayload = mPurchasePayload.equals(info.developerPayload);
            }

            if (!checkPayload) {
                com.orhanobut.logger.Logger.e("Error purchasing. Developer payload verification failed.");
                Toast.makeText(IabActivity.this, getString(R.string.error_purchase_payload), Toast.LENGTH_LONG)
                        .show();
                return;
            }

            if (result.isSuccess()) {
                // Send the purchase to the server
                mTextMyCurrentPoint.setText(R.string.updating);

                // A new purchase resets the retry count that onError uses to choose between its
                // two dialogs.
                mRetryCount = 0;
                updateUserPurchase(info);
            }
            else if (result.response == -1005) {
                // User cancels completeOrder
                com.orhanobut.logger.Logger.d("User cancels Iab completeOrder");
            }
        }
    };

    /**
     * Only logs the result; nothing in this class waits for consumption to finish.
     */
    final IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = (info, result) -> com.orhanobut.logger.Logger.d("Consume finished. Purchase: " + info + ", result: " + result);

    /**
     * Failed server updates since the purchase listener last reset it; onError offers Retry while
     * it is 2 or below.
     */
    private int mRetryCount = 0;
    /**
     * Sends the purchase signature and original JSON to purchasePoints, subscribing on the IO
     * scheduler and observing on the main thread behind a non-cancelable progress dialog. Success
     * reports analytics, consumes the purchase and refreshes the balance. Failure logs and reports
     * the error, then either offers a retry or shows the final error with the support link.
     */
    void updateUserPurchase(final Purchase purchase) {
        System.out.println("PurchaseDebug, updateUserPurchase");
        mProgressDialog = new MaterialDialog.Builder(IabActivity.this)
                .title(R.string.app_name)
                .content(R.string.update_point)
                .progress(true, 0)
                .cancelable(false)
                .show();

        // The support link stays hidden while a request runs and reappears only after the third
        // failure.
        mLayoutSupport.setVisibility(View.GONE);

        final Map<String, Object> items = purchase.toMap();
        ApiHelper.getApi(this).purchasePoints(purchase.signature, new JsonParser().parse(purchase.originalJson).getAsJsonObject())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnTerminate(new DismissAction(this))
                .subscribe(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public final void onComplete() {
                        System.out.println("PurchaseDebug, updateUserPurchase, onCompleted");
                        if (mProgressDialog != null)
                            mProgressDialog.dismiss();

                        Map<String, Object> purchaseItem = purchase.toMap();

                        // Fixed value per SKU, sent to Answers as the item price and to Mixpanel
                        // as the charge; any other SKU leaves 0.0.
                        double points = 0.0d;
                        switch (mSelectedConsumable.getSku()) {
                            case "tiny_points_pack": {
                                points = 4.49d;
                                break;
                            }
                            case "small_points_pack": {
                                points = 9.49d;
                                break;
                            }
                            case "large_points_pack": {
                                points = 27.99d;
                                break;
                            }
                            case "xlarge_points_pack": {
                                points = 46.99d;
                                break;
                            }
                            case "xxlarge_points_pack": {
                                points = 94.99d;
                                break;
                            }
                        }

                        //紀錄購買項目
                        purchaseItem.put("buy", mSelectedConsumable.getSku());

                        // Answers and Facebook events are sent only for order ids starting with
                        // GPA. Answers gets the US locale's currency, and Facebook gets the
                        // default locale's currency code.
                        if (purchase.orderId.startsWith("GPA")) {
                            Currency currency = Currency.getInstance(Locale.US);
                            Answers.getInstance().logPurchase(new PurchaseEvent()
                                    .putCurrency(currency)
                                    .putItemId(mSelectedConsumable.getSku())
                                    .putItemPrice(BigDecimal.valueOf(points))
                                    .putItemName(mSelectedConsumable.getSku())
                                    .putSuccess(true)
                                    .putCustomAttribute("device_type", "Android")
                                    .putCustomAttribute("user_id", mUser.getUserId()));

                            Bundle params = new Bundle();
                            params.putString("fb_currency", Currency.getInstance(Locale.getDefault()).getCurrencyCode());
                            params.putString("fb_content_type", "one_time_purchase");
                            params.putString("fb_content_id", mSelectedConsumable.getSku());

                            AppEventsLogger.newLogger(getApplicationContext()).logEvent("fb_mobile_purchase", params);
                        }

                        //上報Mixpanel
                        JSONObject props = new JSONObject();
                        try {
                            props.put("$time", DateFormatUtil.RelativeTimeFormatter.getIsoDateFormat().format(Calendar.getInstance(TimeZone.getDefault()).getTime()));
                            // Charges Mixpanel the per-SKU value from the switch, stamped with the
                            // current time in ISO format.
                            Analytics.getInstance().mixpanel.getPeople().trackCharge(points, props);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        //上報AppsFlyer
                        SkuDetails product = mInventory.getSkuDetails(mSelectedConsumable.getSku());
                        // AppsFlyer uses the store's own price and currency, so it is skipped when
                        // the SKU is no longer in the inventory.
                        if (product != null) {
                            System.out.println("PurchaseDebug, trackAppsFlyerPurchase");

                            Map<String, Object> eventValue = new HashMap<String, Object>();
                            eventValue.put("af_revenue", product.price);
                            eventValue.put("af_content_type", purchase.itemType);
                            eventValue.put("af_content_id", mSelectedConsumable.getSku());
                            eventValue.put("af_currency", product.currency);

                            com.appsflyer.AppsFlyerLib appsFlyer = com.appsflyer.AppsFlyerLib.getInstance();

                            JSONObject pushParamsObj = new JSONObject(eventValue);

                            z.a().a("trackEvent", "af_purchase", pushParamsObj.toString());
                            appsFlyer.trackEvent(IabActivity.this, "af_purchase", eventValue);
                        }

                        try {
                            // Consumed only after the server accepted the purchase, so a failed
                            // update keeps it in the inventory for processOwnedPurchases and
                            // contactSupport to find.
                            iabHelper.consumeAsync(purchase, mConsumeFinishedListener);
                        } catch (IabHelper.IabAsyncInProgressException e) {
                            // ignored, the point update below still runs
                        }

                        // wait 5 seconds to get new point
                        ApiHelper.getApi(IabActivity.this).getMe()
                                .delay(5000, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .retryWhen(new ExponentialBackoffRetryDelay(3))
                                .subscribeWith(new io.reactivex.observers.DisposableObserver<User>() {
                                    @Override
                                    public final void onNext(User user) {
                                        // Shows the refreshed balance, then stores the user in the
                                        // repository.
                                        updateCurrentPoint(user);
                                        com.orhanobut.logger.Logger.d(user.getBalances().getPoints());
                                        RepositoryProvider.createRepository().setCurrentUser(user);
                                    }

                                    @Override
                                    public final void onComplete() {
                                        // When the screen is closing, no event is posted and no
                                        // dialog is shown.
                                        if (isFinishing())
                                            return;

                                        // Posts the bought consumable only after the balance has
                                        // been reloaded.
                                        EventBus.getDefault().post(mSelectedConsumable);

                                        if (mDoneDialog == null)
                                            mDoneDialog = new MaterialDialog.Builder(IabActivity.this)
                                                    .customView(R.layout.dialog_purchase_done, false)
                                                    .positiveText(R.string.general_done);

                                        mDoneDialog.show();
                                    }

                                    @Override
                                    public final void onError(Throwable e) {
                                        e.printStackTrace();
                                        // Reached once retryWhen stops retrying; the balance text
                                        // is replaced by an error note.
                                        mTextMyCurrentPoint.setText(R.string.error_purchase_update_point_text);
                                    }
                                });
                    }

                    @Override
                    public final void onError(Throwable e) {
                        System.out.println("PurchaseDebug, updateUserPurchase, onError");
                        if (mProgressDialog != null)
                            mProgressDialog.dismiss();

                        Crashlytics.logException(e);
                        e.printStackTrace();


                        // Failed-update event, again only for GPA orders, with no price and with
                        // the user's gender added.
                        if (purchase.orderId.startsWith("GPA")) {
                            Answers.getInstance().logPurchase(new PurchaseEvent()
                                    .putCurrency(Currency.getInstance(Locale.getDefault()))
                                    .putItemId(mSelectedConsumable.getSku())
                                    .putItemName(mSelectedConsumable.getSku())
                                    .putSuccess(false)
                                    .putCustomAttribute("device_type", "Android")
                                    .putCustomAttribute("user_id", mUser.getUserId())
                                    .putCustomAttribute("gender", mUser.getGender()));
                        }

                        items.put("exception", e.getMessage());


                        // With the count starting at 0, the first and second failures give the
                        // Retry dialog, which hands the same purchase to
                        // ActivityPointUpdateListener. The third failure shows the error with OK
                        // and reveals the support link.
                        mRetryCount++;
                        if (mRetryCount <= 2) {
                            android.support.v7.app.AlertDialog.Builder retryBuilder = new android.support.v7.app.AlertDialog.Builder(IabActivity.this).setCancelable(false);
                            retryBuilder.setMessage(R.string.error_network_retry);
                            retryBuilder.setPositiveButton(R.string.retry, new ActivityPointUpdateListener(IabActivity.this, purchase))
                                    .show();
                        } else {
                            new android.support.v7.app.AlertDialog.Builder(IabActivity.this).setCancelable(false)
                                    .setMessage(getResources().getString(R.string.error_purchase) + ", " + e.getMessage())
                                    .setPositiveButton(R.string.general_ok, DismissDialogListener.INSTANCE)
                                    .show();

                            mLayoutSupport.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Bound to button_close through IabActivity_ViewBinding's debounced listener.
     */
    @OnClick public void close() { finish(); }

    @OnClick public void contactSupport() {
        // Does nothing until the inventory has been loaded.
        if (mInventory == null) return;

        // Opens one chooser per owned purchase, with the raw purchase JSON as the body and the
        // username in the subject.
        for (Consumable consumable : mConsumables) {
            Purchase item = mInventory.getPurchase(consumable.getSku());

            if (item != null) {
                com.orhanobut.logger.Logger.d(item.originalJson);

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.purchase_contact_support, mUser.getUsername()));
                intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{getString(R.string.setting_about_support_mail)});
                intent.putExtra(android.content.Intent.EXTRA_TEXT, item.originalJson);
                startActivity(Intent.createChooser(intent, getString(R.string.setting_support)));
            }
        }
    }

    @Subscribe
    public void updateMyPointAfterPurchasing(ClearInboxEvent event) {
        // Refreshes the balance from the stored user whenever a ClearInboxEvent is delivered.
        updateCurrentPoint(RepositoryProvider.createRepository().getCurrentUser());
    }

    /**
     * Holds one product tile's point, price and discount text views, bound from the tile view.
     */
    static class ViewHolder {
        @BindView(R.id.text_point) TextView mTextPoint;
        @BindView(R.id.text_price) TextView mTextPrice;
        @BindView(R.id.text_discount) TextView mTextDiscount;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
