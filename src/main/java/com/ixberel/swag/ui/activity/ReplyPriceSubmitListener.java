/*
 * Submit listener for the reply-price dialog. It sends the fragment's settings, which
 * ReplyPriceChangeListener has already updated, then closes the dialog and logs the chosen price
 * to analytics.
 */
package com.ixberel.swag.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.ixberel.swag.ui.SwagPoints;
import com.ixberel.swag.utils.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

final class ReplyPriceSubmitListener implements View.OnClickListener {
    final SettingsActivity.SettingsFragment fragment;
    final Dialog dialog;
    final SwagPoints points;

    ReplyPriceSubmitListener(final SettingsActivity.SettingsFragment fragment, final Dialog dialog, final SwagPoints points) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.points = points;
    }

    public final void onClick(final View view) {
        fragment.saveSettings();
        dialog.dismiss();
        final Map<String, Object> map = new HashMap<>();
        // The logged value is read from the control at click time, not from the settings object.
        map.put("reply", points.getProgress());
        AnalyticsTracker.getInstance().track("settings.reply-price.changed", map);
    }
}
