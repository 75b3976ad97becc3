/*
 * Handles a failed unlock. It records the failure through trackUnlockResult(false) and shows
 * error_unlock_failed through the fragment's showToast. The throwable itself is neither logged nor
 * shown.
 */
package com.ixberel.swag.feature.message.detail;

import com.ixberel.swag.R;
import com.ixberel.swag.utils.StringResources;

import io.reactivex.functions.Consumer;

final class UnlockFailureConsumer implements Consumer<Throwable> {
    private final MessageDetailFragment fragment;

    UnlockFailureConsumer(MessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Throwable throwable) {
        this.fragment.trackUnlockResult(false);
        this.fragment.showToast(StringResources.getString(R.string.error_unlock_failed));
    }
}
