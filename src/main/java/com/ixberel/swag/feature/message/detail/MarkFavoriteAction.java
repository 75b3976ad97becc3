/*
 * Completion action that marks the message as favorite. It is skipped when the fragment has no
 * activity, as happens once the fragment is detached.
 */
package com.ixberel.swag.feature.message.detail;

final class MarkFavoriteAction implements io.reactivex.functions.Action {
    private final MessageDetailFragment fragment;

    MarkFavoriteAction(MessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.getActivity() != null) {
            this.fragment.message.setFavorite(Boolean.valueOf(true));
        }
    }
}
