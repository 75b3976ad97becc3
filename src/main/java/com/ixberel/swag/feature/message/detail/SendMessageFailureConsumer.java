/*
 * Handles a failed message send. It prints the trace and shows info_send_message_fail. It then
 * shows the send button again and puts the unsent text back into the chat input, so the text can
 * be sent again.
 */
package com.ixberel.swag.feature.message.detail;

import android.view.View;

import com.ixberel.swag.R;
import com.ixberel.swag.utils.ToastUtils2;

import io.reactivex.functions.Consumer;

final class SendMessageFailureConsumer implements Consumer<Throwable> {
    private final String message;
    private final MessageDetailFragment fragment;

    SendMessageFailureConsumer(MessageDetailFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void accept(Throwable throwable) {
        throwable.printStackTrace();
        ToastUtils2.show(this.fragment.getActivity(), R.string.info_send_message_fail);
        this.fragment.mButtonSendMessage.setVisibility(View.VISIBLE);
        this.fragment.mInputChat.setText(this.message);
    }
}
