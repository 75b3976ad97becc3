/*
 * Dialog button listener that only dismisses its dialog; one shared instance serves as the logout
 * confirmation's cancel button.
 */
package com.ixberel.swag.feature.settings;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener INSTANCE = new CancelClickListener();

    private CancelClickListener() {
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
