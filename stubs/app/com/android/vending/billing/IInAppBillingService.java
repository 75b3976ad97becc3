// Stand-in for Google Play's in-app billing service (IInAppBillingService, billing API 3; not served here).
// No store stands behind it: it reports billing unavailable for every call, so nothing can be bought or owned; only a
// binder that carries its own service (as AIDL's local interface, which a test may bind) answers otherwise.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {
    String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    int BILLING_UNAVAILABLE = 3;

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub {
        /** The binder's local service, else one that answers unavailable (unpaid) to everything. */
        public static IInAppBillingService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IInAppBillingService) return (IInAppBillingService) local;
            return new IInAppBillingService() {
                public IBinder asBinder() { return binder; }
                public int isBillingSupported(int v, String p, String t) { return BILLING_UNAVAILABLE; }
                public Bundle getSkuDetails(int v, String p, String t, Bundle s) { return unavailable(); }
                public Bundle getBuyIntent(int v, String p, String s, String t, String d) { return unavailable(); }
                public Bundle getPurchases(int v, String p, String t, String c) { return unavailable(); }
                public int consumePurchase(int v, String p, String t) { return BILLING_UNAVAILABLE; }
            };
        }

        static Bundle unavailable() {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
            return bundle;
        }
    }
}
