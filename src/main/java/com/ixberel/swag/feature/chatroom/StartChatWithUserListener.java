/*
 * Opens the chat room with a given user on click. If MessageOutbox already has a chat with that
 * sender, that chat is opened directly. Otherwise the API is asked for the user's chat on an io
 * thread, and the new chat id is read from the response's Location header on the main thread. Both
 * paths end in startChatRoom, which passes the chat id, source and sticker keyboard flag to
 * ChatRoomActivity. A 403, an empty header or a request error is shown as a short toast.
 */
package com.ixberel.swag.feature.chatroom;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.Chat;
import com.ixberel.swag.data.local.MessageOutbox;
import com.ixberel.swag.utils.ApiRequestException;

import java.util.Arrays;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Response;

public final class StartChatWithUserListener implements View.OnClickListener {
    private final Context context;
    private final boolean launchWithStickerKeyboard;
    private final String source;
    private final String userId;

    public StartChatWithUserListener(Context context, String userId, String source) {
        this.context = context;
        this.userId = userId;
        this.source = source;
        this.launchWithStickerKeyboard = false;
    }

    /**
     * The byte argument only tells this overload apart from the other. This one opens the room
     * with the sticker keyboard.
     */
    public StartChatWithUserListener(Context context, String userId, String source, byte unused) {
        this.context = context;
        this.userId = userId;
        this.source = source;
        this.launchWithStickerKeyboard = true;
    }

    @Override
    public final void onClick(View view) {
        // Chats are matched by sender user id, and the first match wins.
        for (Chat chat : MessageOutbox.getChats()) {
            if (chat.getSenderInfo().getUserId().equals(this.userId)) {
                startChatRoom(chat.getChatId());
                return;
            }
        }
        OkHttpClient.Builder builder = ApiHelper.getHttpClientInstance(this.context).newBuilder();
        // Redirects are turned off on a copy of the shared client. This way the redirect response
        // itself, with its Location header, reaches onNext instead of the page it points to.
        builder.followSslRedirects(false);
        builder.followRedirects(false);
        ApiHelper.buildApiService(builder.build()).getChatWithUser(this.userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.observers.DisposableObserver<Response<Void>>() {
            @Override
            public final void onNext(Response<Void> response) {
                // A 403 becomes an error carrying the response message. Other codes go on to the
                // header check.
                if (response.code() == 403) {
                    onError(new ApiRequestException(response.message()));
                    return;
                }
                String location = response.headers().get("Location");
                if (TextUtils.isEmpty(location)) {
                    onError(new NullPointerException("Location header is empty"));
                    return;
                }
                // The chat id is the last path segment: a Location ending in /chats/abc gives abc.
                // split drops trailing empty strings, so for a Location ending in /chats/abc/ the
                // segment abc is still used.
                List<String> parts = Arrays.asList(location.split("/"));
                StartChatWithUserListener.this.startChatRoom(parts.get(parts.size() - 1));
            }

            @Override
            public final void onError(Throwable e) {
                // onNext calls this method directly for its own error cases, and that only shows
                // the toast. The subscription is not ended by it.
                Toast.makeText(StartChatWithUserListener.this.context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public final void onComplete() {
            }
        });
    }

    private void startChatRoom(String chatId) {
        Intent intent = new Intent(this.context, ChatRoomActivity.class);
        intent.putExtra("id", chatId);
        intent.putExtra("com.ixberel.swag.EXTRA_FROM", this.source);
        intent.putExtra("launch_with_sticker_keyboard", this.launchWithStickerKeyboard);
        this.context.startActivity(intent);
    }
}
