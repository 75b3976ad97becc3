/*
 * When a later page completes, posts the ids that page's MessageDetailConsumer gathered in pageIds
 * as a featured-collection MessageIdsEvent.
 */
package com.ixberel.swag.feature.profile.collection.messagepack;

import java.util.List;

final class PackCompleteAction implements io.reactivex.functions.Action {
    private final PurchasedPackFragment presenter;
    private final List<String> pageIds;

    @Override
    public final void run() {
        PurchasedPackFragment.postCollectionEvent(pageIds);
    }

    PackCompleteAction(PurchasedPackFragment presenter, List<String> pageIds) {
        this.presenter = presenter;
        this.pageIds = pageIds;
    }
}
