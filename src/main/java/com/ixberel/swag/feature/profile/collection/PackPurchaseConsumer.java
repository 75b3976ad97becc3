package com.ixberel.swag.feature.profile.collection;

import com.ixberel.swag.data.api.model.PurchasedMessagePack;

final class PackPurchaseConsumer implements io.reactivex.functions.Consumer {
    @Override
    public final void accept(Object o) {
        final CollectionsPresenterImpl presenter = this.presenter;
        final PurchasedMessagePack result = (PurchasedMessagePack) o;

        // Each pack is taken out of the Stripe cart by its message id before it is added to the
        // view.
        presenter.repository.removeStripeCartProduct(result.getMessageId());
        presenter.view.addPack(result);
    }

    PackPurchaseConsumer(CollectionsPresenterImpl presenter) {
        this.presenter = presenter;
    }

    private final CollectionsPresenterImpl presenter;
}
