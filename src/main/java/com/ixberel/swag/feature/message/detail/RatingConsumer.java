package com.ixberel.swag.feature.message.detail;

import com.google.gson.JsonObject;

import io.reactivex.functions.Consumer;
import retrofit2.Response;

/**
 * Sets the message rating only while attached, with a non-null body that has a "rating" field.
 * Otherwise nothing changes.
 */
final class RatingConsumer implements Consumer<Response<?>> {
    private final MessageDetailFragment fragment;

    RatingConsumer(MessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Response<?> response) {
        if (this.fragment.getActivity() != null && response.body() != null && ((JsonObject) response.body()).has("rating")) {
            this.fragment.message.setRating(((JsonObject) response.body()).get("rating").getAsInt());
        }
    }
}
