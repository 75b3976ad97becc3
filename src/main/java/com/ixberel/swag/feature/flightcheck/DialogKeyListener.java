/*
 * Adapts the dialog's key callback to a flight-check fragment: every key event the dialog reports
 * goes to that fragment's handleKeyEvent, whose result decides whether the event is consumed.
 */
package com.ixberel.swag.feature.flightcheck;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {

    private final FlightCheckDialogFragment fragment;

    DialogKeyListener(FlightCheckDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return fragment.handleKeyEvent(keyCode, event);
    }
}
