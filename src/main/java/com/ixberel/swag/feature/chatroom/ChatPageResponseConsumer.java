/*
 * Reads one HTTP page of chat history into the chat room activity. It takes the "prev" and "next"
 * URLs from the Link headers and stores them on the activity. It then parses the JSON body as a
 * list of chat messages and stores that list on the activity.
 */
package com.ixberel.swag.feature.chatroom;

import com.google.gson.Gson;
import com.ixberel.swag.utils.HttpUtils;

import io.reactivex.functions.Consumer;

import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

final class ChatPageResponseConsumer implements Consumer<Response> {
    private final ChatRoomActivity activity;

    ChatPageResponseConsumer(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Response response) throws IOException {
        ChatRoomActivity activity = this.activity;
        Map links = HttpUtils.parseLinkHeaders(response.headers());
        // A relation absent from the headers sets the matching page field to null, so a stale URL
        // from an earlier page never survives.
        activity.initialPrevPage = links.containsKey("prev") ? (String) links.get("prev") : null;
        activity.initialNextPage = links.containsKey("next") ? (String) links.get("next") : null;
        Gson gson = new Gson();
        Type type = new com.google.gson.reflect.TypeToken<ArrayList<com.ixberel.swag.data.api.model.ChatMessage>>() {}.getType();
        ResponseBody body = response.body();
        // The page URLs are already written before this check. A missing body throws with the HTTP
        // status message, and the activity keeps its old message list.
        if (body == null) {
            throw new NullPointerException(response.message());
        }
        // OkHttp lets a body be read only once, so string() consumes it here.
        activity.messages = (ArrayList) gson.fromJson(body.string(), type);
    }
}
