/*
 * When the keyboard's done or previous action fires, takes the overlay's text field out of editing
 * mode. It animates the field back to the saved position, rotation and scale, then makes it
 * draggable and multi-line again.
 */
package com.ixberel.swag.widget;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.Locale;

final class OverlayEditorActionListener implements TextView.OnEditorActionListener {
    private final CameraOverlay overlay;

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        CameraOverlay overlay = this.overlay;
        // Other editor actions change nothing.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_PREVIOUS) {
            overlay.setBackgroundColor(Color.TRANSPARENT);
            com.orhanobut.logger.Logger.d(String.format(Locale.getDefault(), "(%f, %f) %f, %f", overlay.savedX, overlay.savedY, overlay.accumulatedScale, overlay.rotation));
            // The accumulated scale is added only when scale is non-zero. With scale 0 the field
            // is moved and rotated but its size stays as it is.
            if (overlay.scale != 0.0f) {
                overlay.inputText.animate().rotation(overlay.rotation).scaleXBy(overlay.accumulatedScale).scaleYBy(overlay.accumulatedScale).translationX(overlay.savedX).translationY(overlay.savedY).setDuration(400L).start();
            } else {
                overlay.inputText.animate().rotation(overlay.rotation).translationX(overlay.savedX).translationY(overlay.savedY).setDuration(400L).start();
            }
            // The overlay's touch listener is attached again and the cursor hidden, so the text is
            // moved rather than edited.
            overlay.inputText.setOnTouchListener(overlay.touchListener);
            overlay.inputText.setHorizontallyScrolling(false);
            overlay.inputText.setMaxLines(Integer.MAX_VALUE);
            overlay.inputText.setBackgroundColor(Color.TRANSPARENT);
            overlay.inputText.setCursorVisible(false);
        }
        // Returning false leaves the action unconsumed, so the default editor handling still runs.
        return false;
    }

    OverlayEditorActionListener(CameraOverlay overlay) {
        this.overlay = overlay;
    }
}
