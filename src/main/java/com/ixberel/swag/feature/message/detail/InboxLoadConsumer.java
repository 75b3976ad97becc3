/*
 * Handles a loaded inbox response for the activity. It stores the next-page cursor from the
 * headers and appends each message id to the pager adapter. It then notifies the adapter, hides
 * the progress view, sets up the pager and updates the indicator, in that order.
 */
package com.ixberel.swag.feature.message.detail;

import android.view.View;

import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.HttpUtils;

import java.util.List;

import io.reactivex.functions.Consumer;
import retrofit2.Response;

final class InboxLoadConsumer implements Consumer<Response<List<InboxMessage>>> {
    private final MessageDetailActivity activity;

    InboxLoadConsumer(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Response<List<InboxMessage>> response) {
        if (response.isSuccessful()) {
            this.activity.nextCursor = HttpUtils.getNextLink(response.headers());
            for (int i = 0; i < response.body().size(); i++) {
                this.activity.pagerAdapter.messageIds.add(response.body().get(i).getMessageId());
            }
            this.activity.pagerAdapter.notifyDataSetChanged();
            this.activity.mProgress.setVisibility(View.GONE);
            this.activity.setupPager();
            this.activity.updateIndicator();
            return;
        }
        // A failed response is thrown as ApiRequestException, so the stream's error handler
        // receives it and the pager stays as it was.
        throw new ApiRequestException(response);
    }
}
