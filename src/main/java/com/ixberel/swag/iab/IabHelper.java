/*
 * Drives Play's in-app billing service in three stages. startSetup binds the service and, on a
 * background thread, checks support and loads owned purchases and store details into the shared
 * BillingState. launchPurchaseFlow opens Play's buy screen, and handleActivityResult finishes that
 * purchase. consumeAsync consumes a purchase off the main thread. asyncOperation lets one purchase
 * or consume run at a time: it is set when either starts and cleared when it ends. Before the
 * service connects, purchases and consumes report code 3, and dispose unbinds the service.
 */
package com.ixberel.swag.iab;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to Google Play's in-app billing service (API 3): setup reads the owned purchases and the
 * store details of the given SKUs into a BillingState, then purchases and consumes go one at a time.
 * Listeners are called on the main thread.
 */
public class IabHelper {
    /**
     * Codes 0 and 3 come from Play. The negative codes are produced only by this class, so callers
     * can tell local failures from Play's answers.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final String ITEM_TYPE_INAPP = "inapp";
    private static final String RESPONSE_CODE = "RESPONSE_CODE";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result, IabHelper helper);
    }

    public interface OnPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
        IabAsyncInProgressException(String operation) {
            super("Can't start " + operation + " while another billing operation is in progress.");
        }
    }

    /**
     * Kept as the application context, so the service binding does not hold on to an activity.
     */
    private final Context context;
    private final BillingState state;
    private final List<String> skus;
    /**
     * Results worked out on background threads are posted here so listeners run on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until the service connects, and null again after a disconnect or dispose.
     */
    private IInAppBillingService service;
    private ServiceConnection connection;
    /**
     * Name of the purchase or consume in progress, or null when none is running.
     */
    private String asyncOperation;
    /**
     * Remembered so handleActivityResult can tell its own result from other activity results.
     */
    private int purchaseRequestCode;
    private String purchaseItemType;
    private OnPurchaseFinishedListener purchaseListener;

    public IabHelper(Context context, BillingState state, List<String> skus) {
        this.context = context.getApplicationContext();
        this.state = state;
        this.skus = skus;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        // The intent is pinned to the Play Store package, so only that app's billing service is
        // bound.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                // Reading the state makes binder calls, so it runs on a new thread. The result
                // comes back through mainHandler.
                runAsync(() -> {
                    final IabResult result = readState();
                    mainHandler.post(() -> listener.onIabSetupFinished(result, IabHelper.this));
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        // If no service matches the intent or binding fails, setup reports code 3 right away on
        // the caller's thread, and no connection is kept.
        if (context.getPackageManager().queryIntentServices(intent, 0).isEmpty()
                || !context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            connection = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."), this);
        }
    }

    /** Checks that billing works, then reads the owned purchases and the store details. */
    private IabResult readState() {
        String pkg = context.getPackageName();
        try {
            // Every call to the service passes billing API version 3.
            int response = service.isBillingSupported(3, pkg, ITEM_TYPE_INAPP);
            if (response != BILLING_RESPONSE_RESULT_OK) return new IabResult(response, "Billing not supported.");
            Bundle owned = service.getPurchases(3, pkg, ITEM_TYPE_INAPP, null);
            response = owned.getInt(RESPONSE_CODE);
            if (response != BILLING_RESPONSE_RESULT_OK) return new IabResult(response, "Could not read owned items.");
            List<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // Signatures are paired with purchase data by index. A null data list means the user
            // owns nothing.
            for (int i = 0; data != null && i < data.size(); i++) {
                state.addPurchase(new Purchase(ITEM_TYPE_INAPP, data.get(i), signatures.get(i)));
            }
            Bundle query = new Bundle();
            // Only the SKUs given at construction are queried; products Play does not return are
            // simply absent from BillingState.
            query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
            Bundle details = service.getSkuDetails(3, pkg, ITEM_TYPE_INAPP, query);
            response = details.getInt(RESPONSE_CODE);
            if (response != BILLING_RESPONSE_RESULT_OK) return new IabResult(response, "Could not read product details.");
            for (String json : details.getStringArrayList("DETAILS_LIST")) state.addSkuDetails(new SkuDetails(json));
            return new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
        } catch (RemoteException e) {
            return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception during setup.");
        } catch (JSONException | RuntimeException e) {
            return new IabResult(IABHELPER_BAD_RESPONSE, "Bad response during setup.");
        }
    }

    public void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode,
                                   OnPurchaseFinishedListener listener, String payload) throws IabAsyncInProgressException {
        // Throws rather than queuing while a purchase or consume is running.
        if (asyncOperation != null) throw new IabAsyncInProgressException("launchPurchaseFlow");
        try {
            // Without a connected service no request is made, and the listener hears code 3 at
            // once.
            Bundle buy = service == null ? null : service.getBuyIntent(3, context.getPackageName(), sku, itemType, payload);
            int response = buy == null ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE : buy.getInt(RESPONSE_CODE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item."), null);
                return;
            }
            PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
            // The flow is marked busy, and its request code, item type and listener are stored,
            // only after Play returned a buy intent, so a refused request leaves nothing pending.
            asyncOperation = "launchPurchaseFlow";
            purchaseRequestCode = requestCode;
            purchaseItemType = itemType;
            purchaseListener = listener;
            // Play's screen answers through the activity's onActivityResult. That result has to
            // reach handleActivityResult, which is what clears the busy flag.
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException | RemoteException e) {
            // On a send failure the busy flag and listener are cleared so the next purchase can
            // start.
            asyncOperation = null;
            purchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        }
    }

    /** Takes the result of the purchase screen; false when it is not the purchase this helper started. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false for other request codes and when no purchase is pending, leaving the
        // result to the caller.
        if (requestCode != purchaseRequestCode || purchaseListener == null) return false;
        OnPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        asyncOperation = null;
        // A missing RESPONSE_CODE extra counts as OK, while a null intent counts as a bad
        // response.
        int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        // For example: RESULT_OK with response 0 records the purchase and reports success.
        // RESULT_OK with response 7 falls to the last branch and reports 7. RESULT_CANCELED
        // reports -1005 whatever the response.
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
            try {
                Purchase purchase = new Purchase(purchaseItemType, data.getStringExtra("INAPP_PURCHASE_DATA"),
                        data.getStringExtra("INAPP_DATA_SIGNATURE"));
                state.addPurchase(purchase);
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
            } catch (JSONException | NullPointerException e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            // A non-OK result code with an OK response becomes -1006, so it is never reported as
            // success.
            listener.onIabPurchaseFinished(new IabResult(response == BILLING_RESPONSE_RESULT_OK
                    ? IABHELPER_UNKNOWN_PURCHASE_RESPONSE : response, "Problem purchasing item."), null);
        }
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        if (asyncOperation != null) throw new IabAsyncInProgressException("consume");
        // Busy is set before the thread starts, so a second call made right after this one also
        // throws.
        asyncOperation = "consume";
        runAsync(() -> {
            IabResult result;
            try {
                int response = service == null ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
                        : service.consumePurchase(3, context.getPackageName(), purchase.token);
                // Only a successful consume removes the purchase from BillingState.
                if (response == BILLING_RESPONSE_RESULT_OK) state.removePurchase(purchase.sku);
                result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK ? "Consumed " : "Error consuming ") + purchase.sku);
            } catch (RemoteException e) {
                result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming " + purchase.sku);
            }
            final IabResult consumed = result;
            mainHandler.post(() -> {
                // Busy is cleared on the main thread just before the listener runs, so the
                // listener may start the next operation.
                asyncOperation = null;
                listener.onConsumeFinished(purchase, consumed);
            });
        });
    }

    public void dispose() {
        // After the first call connection is null, so a second call unbinds nothing.
        if (connection != null) context.unbindService(connection);
        connection = null;
        service = null;
        purchaseListener = null;
    }

    private static void runAsync(Runnable work) {
        // Each operation gets a new thread named "iab".
        new Thread(work, "iab").start();
    }
}
