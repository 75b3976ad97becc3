/*
 * For each pack delivered by loadPacks, asks the repository to remove the cart product keyed by
 * the pack's message id, then adds the pack to the view.
 */
package com.ixberel.swag.feature.profile.collection;

import com.ixberel.swag.data.api.model.PurchasedMessagePack;

final class PackPurchaseConsumer implements io.reactivex.functions.Consumer<PurchasedMessagePack> {
    @Override
    public final void accept(PurchasedMessagePack pack) {
        presenter.repository.removeStripeCartProduct(pack.getMessageId());
        presenter.view.addPack(pack);
    }

    PackPurchaseConsumer(CollectionsPresenterImpl presenter) {
        this.presenter = presenter;
    }

    private final CollectionsPresenterImpl presenter;
}
