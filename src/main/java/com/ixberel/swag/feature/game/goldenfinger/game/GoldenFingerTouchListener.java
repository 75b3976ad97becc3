/*
 * Counts presses on the play area: each ACTION_DOWN shows the pressed hand image, increments the
 * activity's pokeCount and refreshes the count label, while ACTION_UP restores the normal image.
 */
package com.ixberel.swag.feature.game.goldenfinger.game;

import android.view.MotionEvent;
import android.view.View;

final class GoldenFingerTouchListener implements View.OnTouchListener {

    private final GoldenFingerGameActivity activity;

    GoldenFingerTouchListener(GoldenFingerGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        final int action = event.getAction();
        if (MotionEvent.ACTION_DOWN == action) {
            activity.setHandPressed(true);
            // Returning true for the down event makes the view consume the gesture, so the up
            // event also comes back to this listener.
            result = true;

            ++activity.pokeCount;
            activity.showPokeCount();
            com.orhanobut.logger.Logger.d("Poke pussy " + activity.pokeCount + " times");
        } else if (MotionEvent.ACTION_UP == action) {
            activity.setHandPressed(false);
        }
        return result;
    }
}
