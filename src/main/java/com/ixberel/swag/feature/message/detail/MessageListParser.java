/*
 * Parses a raw OkHttp response that holds the next page of inbox messages. It stores the next
 * cursor from the headers, decodes the JSON body with Gson into a list of InboxMessage, and posts
 * an AddMessageIdsRunnable to the UI thread to append their ids.
 */
package com.ixberel.swag.feature.message.detail;

import com.google.gson.Gson;
import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.HttpUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import io.reactivex.functions.Consumer;
import okhttp3.Response;
import okhttp3.ResponseBody;

final class MessageListParser implements Consumer<Response> {
    private final PageChangeListener host;

    MessageListParser(PageChangeListener host) {
        this.host = host;
    }

    @Override
    public void accept(Response response) throws IOException {
        if (response.isSuccessful()) {
            // The cursor is updated before the body is read, so it moves on even if the body then
            // turns out to be missing.
            this.host.activity.nextCursor = HttpUtils.getNextLink(response.headers());
            Gson gson = new Gson();
            Type listType = new InboxMessageListType(this.host).getType();
            ResponseBody body = response.body();
            List<InboxMessage> messages;
            if (body != null) {
                try {
                    messages = gson.fromJson(body.string(), listType);
                    this.host.activity.runOnUiThread(new AddMessageIdsRunnable(this.host, messages));
                    return;
                } catch (IOException e) {
                    throw e;
                }
            }
            // A successful response without a body fails with a NullPointerException that carries
            // error_empty_response_body. A failed status becomes ApiRequestException.
            throw new NullPointerException(this.host.activity.getResources().getString(R.string.error_empty_response_body));
        }
        throw new ApiRequestException(response);
    }
}
