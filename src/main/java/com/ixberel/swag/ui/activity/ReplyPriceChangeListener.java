/*
 * Change listener for the reply-price SwagPoints control. Each new value is written straight into
 * the fragment's pricing settings and shown in the price text view; nothing reaches the server
 * until something calls saveSettings.
 */
package com.ixberel.swag.ui.activity;

import android.widget.TextView;

import com.ixberel.swag.ui.SwagPoints;

final class ReplyPriceChangeListener implements SwagPoints.ChangeListener {
    final TextView priceView;
    final SettingsActivity.SettingsFragment fragment;

    ReplyPriceChangeListener(final SettingsActivity.SettingsFragment fragment, final TextView priceView) {
        this.fragment = fragment;
        this.priceView = priceView;
    }

    @Override
    public final void onProgressChanged(final int progress) {
        this.fragment.settings.getPricing().setReplyPrice(progress);
        this.priceView.setText((CharSequence) String.valueOf(progress));
    }
}
