/*
 * Handles the response to sending a reply. On success it tracks the sent chat message with the
 * reply price and the sender's username and id, then shows notification_message_on_its_way as a
 * long toast.
 */
package com.ixberel.swag.feature.message.detail;

import android.widget.Toast;

import com.ixberel.swag.R;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.AnalyticsEvents;
import com.ixberel.swag.utils.ToastUtils2;

import io.reactivex.functions.Consumer;
import retrofit2.Response;

final class ReplySendConsumer implements Consumer<Response<?>> {
    private final MessageDetailFragment fragment;

    ReplySendConsumer(MessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Response<?> response) {
        if (this.fragment.getActivity() != null) {
            if (response.isSuccessful()) {
                AnalyticsEvents.trackChatMessageSent(ToastUtils2.toInt(this.fragment.message.getReplyPrice()), this.fragment.sender.getUsername(), this.fragment.sender.getUserId());
                Toast.makeText(this.fragment.getActivity(), R.string.notification_message_on_its_way, Toast.LENGTH_LONG).show();
                return;
            }
            // A failure is thrown as ApiRequestException carrying only the status code as text,
            // for example "500". A detached fragment ignores the response.
            throw new ApiRequestException(String.valueOf(response.code()));
        }
    }
}
