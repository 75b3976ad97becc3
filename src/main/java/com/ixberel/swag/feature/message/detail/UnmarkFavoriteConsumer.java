/*
 * Sets the message back to not-favorite whatever value arrives, and it does not check whether the
 * fragment is attached.
 */
package com.ixberel.swag.feature.message.detail;

import io.reactivex.functions.Consumer;

final class UnmarkFavoriteConsumer implements Consumer<Object> {
    private final MessageDetailFragment fragment;

    UnmarkFavoriteConsumer(MessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object ignored) {
        this.fragment.message.setFavorite(Boolean.valueOf(false));
    }
}
