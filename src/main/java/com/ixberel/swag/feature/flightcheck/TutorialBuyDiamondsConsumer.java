/*
 * Copies a freshly fetched buy-diamonds tutorial into the manager's shared tutorial state, marking
 * every inbox message locked at the server's per-message price before saving.
 */
package com.ixberel.swag.feature.flightcheck;

import com.ixberel.swag.data.TutorialUnlockManager;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.TutorialBuyDiamondsResponse;
import com.ixberel.swag.data.api.model.purchase.PromotionProduct;

import io.reactivex.functions.Consumer;

import java.util.List;

import retrofit2.Response;

final class TutorialBuyDiamondsConsumer implements Consumer<Response> {

    private final FlightCheckManager manager;

    TutorialBuyDiamondsConsumer(FlightCheckManager manager) {
        this.manager = manager;
    }

    @Override
    public final void accept(Response response) {
        TutorialBuyDiamondsResponse body = (TutorialBuyDiamondsResponse) response.body();
        List<InboxMessage> inbox = body.getInbox();
        int pricePerMessage = body.getPricePerMessage();
        // Every message gets the same price: a price of 10 with three messages leaves all three
        // locked at 10.
        for (InboxMessage message : inbox) {
            message.setUnlockPrice(pricePerMessage);
            message.setUnlocked(Boolean.FALSE);
        }

        TutorialUnlockManager flightState = manager.flightState;
        List<InboxMessage> progressInbox = body.getInbox();
        PromotionProduct promotionProduct = body.getPromotionProduct();
        int requiredUnlockCount = body.getRequiredUnlockCount();
        int progressUnlockPrice = body.getPricePerMessage();
        // Values other than -1 in unlockPrice and unlockProgress make the manager treat tutorial
        // data as loaded on later checks and skip this fetch; save runs on the io thread, because
        // this consumer is chained before the switch to the main thread.
        flightState.progress.inboxMessages = progressInbox;
        flightState.progress.promotionProduct = promotionProduct;
        flightState.progress.unlockProgress = requiredUnlockCount;
        flightState.progress.unlockPrice = progressUnlockPrice;
        flightState.save();
    }
}
