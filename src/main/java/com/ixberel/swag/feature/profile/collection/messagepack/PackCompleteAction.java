package com.ixberel.swag.feature.profile.collection.messagepack;

import java.util.List;

/**
 * On completion, posts the ids collected for that page only.
 */
final class PackCompleteAction implements io.reactivex.functions.Action {
    private final PurchasedPackFragment presenter;
    private final List list;

    @Override
    public final void run() {
        PurchasedPackFragment.postCollectionEvent(list);
    }

    PackCompleteAction(PurchasedPackFragment presenter, List list) {
        this.presenter = presenter;
        this.list = list;
    }
}
