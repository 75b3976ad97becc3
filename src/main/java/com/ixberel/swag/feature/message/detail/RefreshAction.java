/*
 * Completion action that refreshes the rating buttons through updateRatingButtons. It is skipped
 * once the fragment is no longer attached to an activity.
 */
package com.ixberel.swag.feature.message.detail;

final class RefreshAction implements io.reactivex.functions.Action {
    private final MessageDetailFragment fragment;

    RefreshAction(MessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.getActivity() != null) {
            this.fragment.updateRatingButtons();
        }
    }
}
