/*
 * Hosts StripePurchaseSuccessDialog as a dialog fragment, passes it the order id from the
 * arguments, and tells a DismissCallback when the dialog goes away.
 */
package com.ixberel.swag.feature.purchase.stripe.result.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class PurchaseSuccessDialogFragment extends DialogFragment {
    /**
     * The activity adds this fragment to the fragment manager under this tag.
     */
    public static final String TAG = "com.ixberel.swag.feature.purchase.stripe.result.main.b";

    private Context context;
    private DismissCallback listener;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        // The attached context is preferred as the callback, with the parent fragment as the fallback. If neither
        // implements it, dismissal is not reported.
        if (this.context instanceof DismissCallback) {
            listener = (DismissCallback) this.context;
        }else {
            if (getParentFragment() instanceof DismissCallback) {
                this.listener = (DismissCallback) getParentFragment();
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments the order id is empty, which makes the presenter close the dialog at
        // once.
        return new StripePurchaseSuccessDialog(context, getArguments() != null ? getArguments().getString("com.ixberel.swag.EXTRA_ORDER_ID") : "");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The callback runs after the superclass handling, so the host can finish itself once the
        // dialog is gone.
        super.onDismiss(dialog);

        if (listener != null) listener.onDismissed();
    }

    public interface DismissCallback {
        public void onDismissed();
    }
}
