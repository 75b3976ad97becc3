package com.ixberel.swag.feature.game.lottery;

import android.view.View;
import android.widget.AdapterView;

final class LotteryItemClickListener implements AdapterView.OnItemClickListener {
    private final LotteryGameFragment fragment;

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long l) {
        // Toggles the tapped card by passing the opposite of its current selected flag.
        fragment.setCardSelected(position, !fragment.adapter.cards.get(position).selected);
    }

    LotteryItemClickListener(LotteryGameFragment fragment) {
        this.fragment = fragment;
    }
}
