package com.ixberel.swag.feature.explore.v2;

import android.view.View;
import io.reactivex.functions.Consumer;

/**
 * When the online lookup fails, the label is hidden (View.GONE).
 */
final class OnlineErrorConsumer implements Consumer {
    private final ExploreUserHorizontalAdapter.ViewHolder holder;

    OnlineErrorConsumer(ExploreUserHorizontalAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void accept(Object it) {
        holder.mTextOnline.setVisibility(View.GONE);
    }
}
