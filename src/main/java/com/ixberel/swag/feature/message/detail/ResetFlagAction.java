/*
 * Completion action that clears the activity's loadingMore flag once the load-more stream ends.
 */
package com.ixberel.swag.feature.message.detail;

final class ResetFlagAction implements io.reactivex.functions.Action {
    private final PageChangeListener host;

    ResetFlagAction(PageChangeListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        this.host.activity.loadingMore = false;
    }
}
