/*
 * Base for flight-check dialogs that turns the back key into a callback: the dialog built by the
 * parent class gets a key listener that sends a back release to backListener.
 */
package com.ixberel.swag.feature.flightcheck;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ixberel.swag.base.BaseFragment;
import com.ixberel.swag.utils.DeepLinkRouter;

public abstract class FlightCheckDialogFragment extends BaseFragment {

    /**
     * Set by subclasses and may be null; a back release is still swallowed then, but nobody is
     * told.
     */
    protected BackPressedListener backListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogKeyListener(this));
        return dialog;
    }

    final boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Only the release of back is consumed; the press and all other keys return false, so
        // default dialog handling still sees them.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (backListener != null) {
                backListener.onBackPressed();
            }
            return true;
        } else {
            return false;
        }
    }

    public interface BackPressedListener extends DeepLinkRouter.DeepLinkListener {

        void onBackPressed();
    }
}
