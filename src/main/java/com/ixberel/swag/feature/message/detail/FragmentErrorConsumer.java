/*
 * Error handler for the fragment's Rx streams. It prints the stack trace and passes the fragment's
 * activity, which is null once the fragment is detached, with error_downloading to
 * ToastUtils2.show.
 */
package com.ixberel.swag.feature.message.detail;

import com.ixberel.swag.R;
import com.ixberel.swag.utils.ToastUtils2;

import io.reactivex.functions.Consumer;

final class FragmentErrorConsumer implements Consumer<Throwable> {
    private final MessageDetailFragment fragment;

    FragmentErrorConsumer(MessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Throwable throwable) {
        throwable.printStackTrace();
        ToastUtils2.show(fragment.getActivity(), R.string.error_downloading);
    }
}
