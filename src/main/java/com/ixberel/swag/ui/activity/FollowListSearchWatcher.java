/*
 * Each edit stores the text on the activity and restarts a fresh Timer, so only the last edit in a
 * burst leads to a search. A cancelled Timer can't take new tasks, which is why a new one is made
 * every time.
 */
package com.ixberel.swag.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Timer;

/**
 * Reloads the list with the typed keyword 300 ms after the last change.
 */
final class FollowListSearchWatcher implements TextWatcher {
    final FollowListActivity activity;
    private Timer debounceTimer;

    FollowListSearchWatcher(FollowListActivity activity) {
        this.activity = activity;
        this.debounceTimer = new Timer();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Stored on the activity so the delayed task reads the final text.
        activity.searchText = s.toString();
        // Cancelling drops the pending search from the previous edit. For example, typing "a" then
        // "b" within 300 ms schedules two tasks, but only the one after "b" runs, with "ab".
        this.debounceTimer.cancel();
        this.debounceTimer = new Timer();
        this.debounceTimer.schedule(new FollowListSearchTask(this), 300L);
    }
}
