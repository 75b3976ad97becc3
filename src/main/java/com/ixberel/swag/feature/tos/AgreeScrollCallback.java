/*
 * Enables agreeing once the terms are scrolled: on any scroll change it turns on the dialog's
 * agree toggle and paints the agree panel red, writing straight into the dialog's bound views.
 */
package com.ixberel.swag.feature.tos;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.ScrollDetectableWebView;

final class AgreeScrollCallback implements ScrollDetectableWebView.OnScrollChangedCallback {
    private final TermOfServiceDialog.ContentDialog dialog;

    AgreeScrollCallback(TermOfServiceDialog.ContentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onScrollChanged() {
        // Once the terms have been scrolled, allow the user to agree
        dialog.mButtonAgree.setEnabled(true);
        dialog.mPanelAgree.setBackgroundColor(
                android.support.v4.content.ContextCompat.getColor(dialog.getFragmentContext(), R.color.red));
    }
}
