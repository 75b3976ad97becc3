/*
 * Activity base that receives payment results through onActivityResult for request code 2. On
 * success it passes the PaymentData from the result intent to the subclass. Cancellation is
 * ignored, and an error status is only logged. Subclasses supply onPaymentDataReceived and
 * register. onCreate calls register(this) after the superclass setup.
 */
package com.ixberel.swag.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;
import com.ixberel.swag.feature.purchase.marker.PurchaseMarker;

import java.util.Locale;

public abstract class PaymentActivity extends BaseActivity implements  PurchaseMarker {

    abstract public void onPaymentDataReceived(PaymentData paymentData);
    abstract public void register(PaymentActivity activity);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called on every creation, including recreation after a configuration change.
        register(this);
    }

    // Handle potential PaymentData response / errors here.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with any other request code only reach the superclass. The payment request must
        // be started with this same code to be handled here.
        if (requestCode == 2) {
            com.orhanobut.logger.Logger.d(String.format(Locale.getDefault(),"%d, %d", requestCode, resultCode));
            switch (resultCode) {

                case Activity.RESULT_OK:
                    // Built from the returned intent and passed on as is.
                    PaymentData paymentData = PaymentData.getFromIntent(data);
                    onPaymentDataReceived(paymentData);
                    break;
                case Activity.RESULT_CANCELED:
                    // Nothing to do here - the user cancelled.
                    break;
                case AutoResolveHelper.RESULT_ERROR:
                    // Log the status for debugging
                    Status status = AutoResolveHelper.getStatusFromIntent(data);
                    if(status == null){
                        // Without a status there is nothing to log, so the method returns early.
                        return;
                    }
                    try{
                        // A null status message is formatted as the text "null".
                        com.orhanobut.logger.Logger.e(String.format(
                                Locale.getDefault(),"Error: %s, %s", status.getStatusCode(), status.getStatusMessage()));
                    }catch (Exception e){
                        // Logging failures are ignored.
                    }
                    break;
                default:
                    // Do nothing.
            }
        }
    }

}
