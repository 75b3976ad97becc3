package com.ixberel.swag.feature.game.lottery;

import android.view.View;
import android.widget.AdapterView;

final class LotteryItemClickListener implements AdapterView.OnItemClickListener {
    private final LotteryGameFragment fragment;

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long l) {
        // Toggles the tapped card by passing the opposite of its current checked flag.
        fragment.setCardSelected(position, !fragment.adapter.items.get(position).checked);
    }

    LotteryItemClickListener(LotteryGameFragment fragment) {
        this.fragment = fragment;
    }
}
