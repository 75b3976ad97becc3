package com.ixberel.swag.feature.message.detail;

import com.google.gson.JsonObject;
import com.ixberel.swag.data.api.model.BackpackItem;

import io.reactivex.functions.Consumer;
import retrofit2.Response;

/**
 * Copies the rainbow and messaging diamond counts from a backpack response body into the fragment.
 */
final class DiamondsResponseHandler implements Consumer<Response<?>> {
    private final MessageDetailFragment fragment;

    DiamondsResponseHandler(MessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Response<?> response) {
        try {
            // Each count is set only when the body has a field of its name, so otherwise the
            // earlier value stays.
            if (((JsonObject) response.body()).has(BackpackItem.Name.RAINBOW_DIAMONDS.getName())) {
                fragment.rainbowDiamondCount = ((JsonObject) response.body()).get(BackpackItem.Name.RAINBOW_DIAMONDS.getName()).getAsInt();
            }
            if (((JsonObject) response.body()).has(BackpackItem.Name.MESSAGING_DIAMONDS.getName())) {
                fragment.messagingDiamondCount = ((JsonObject) response.body()).get(BackpackItem.Name.MESSAGING_DIAMONDS.getName()).getAsInt();
            }
        }
        // a missing or unreadable body leaves the counts unchanged
        catch (Exception err) {}
    }
}
