/*
 * A dialog action that always dismisses the dialog and then reports the dismissal only when a
 * DialogCallback was supplied. A null callback is allowed and just skips the report.
 */
package com.ixberel.swag.utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.dialog.SwagDialog;

public final class OptionalDismissListener implements SwagDialog.ActionListener {
    private final DialogFactory.DialogCallback listener;

    public OptionalDismissListener(DialogFactory.DialogCallback listener) {
        this.listener = listener;
    }

    @Override public final void onAction(SwagDialog dialog) {
        DialogFactory.DialogCallback listener = this.listener;
        dialog.dismiss();
        if (listener != null) {
            dialog.findViewById(R.id.text_title);
            listener.onDismissed();
        }
    }
}
