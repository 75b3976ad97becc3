/*
 * Forwards a tap on the dialog's positive button to the builder's positiveListener and passes it
 * the dialog; the dialog is not dismissed here.
 */
package com.ixberel.swag.widget.dialog;

import android.view.View;

final class PositiveClickListener implements View.OnClickListener {

    private final SwagDialog dialog;
    private final SwagDialog.Builder builder;

    PositiveClickListener(SwagDialog dialog, SwagDialog.Builder builder) {
        this.dialog = dialog;
        this.builder = builder;
    }

    @Override
    public final void onClick(View v) {
        builder.positiveListener.onAction(dialog);
    }
}
