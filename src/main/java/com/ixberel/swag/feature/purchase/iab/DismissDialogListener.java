/*
 * Dialog button handler that only dismisses the dialog it was clicked in; the private constructor
 * leaves INSTANCE as the one shared object.
 */
package com.ixberel.swag.feature.purchase.iab;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    static final DialogInterface.OnClickListener INSTANCE = new DismissDialogListener();

    private DismissDialogListener() {
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
