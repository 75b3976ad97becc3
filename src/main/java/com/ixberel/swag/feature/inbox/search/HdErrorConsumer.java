/*
 * Error handler for a row's HD lookup: any failure hides the HD badge, so a row whose HD status is
 * unknown shows no HD mark.
 */
package com.ixberel.swag.feature.inbox.search;

import android.view.View;
import io.reactivex.functions.Consumer;

final class HdErrorConsumer implements Consumer<Throwable> {
    private final InboxSearchAdapter.ViewHolder holder;

    HdErrorConsumer(InboxSearchAdapter.ViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public final void accept(Throwable error) {
        this.holder.mImageMessageHD.setVisibility(View.GONE);
    }
}
