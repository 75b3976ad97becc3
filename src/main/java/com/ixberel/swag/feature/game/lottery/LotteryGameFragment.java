/*
 * Shows one price's nine-card grid and reports each selection change to the host activity through
 * OnSelectionChangedListener. The price comes in the arguments, is read in onCreate, and is used
 * in onActivityCreated to build the adapter and the maximum-prize text. Card state lives in the
 * adapter's list, which the activity also edits when it reveals prizes.
 */
package com.ixberel.swag.feature.game.lottery;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseFragment2;
import com.ixberel.swag.utils.NumberFormatUtil;
import com.ixberel.swag.utils.StringResources;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LotteryGameFragment extends BaseFragment2 {

    @BindView(R.id.button_select_all)
    Button mButtonSelectAll;

    @BindView(R.id.grid_view_lottery_card)
    GridView mGridViewLotteryCard;

    @BindView(R.id.text_lottery_max_prize)
    TextView mTextLotteryMaxPrize;

    /**
     * Package-visible so the activity can reveal prizes and detach handlers; null until
     * onActivityCreated.
     */
    LotteryCardAdapter adapter;

    /**
     * The attached activity; null after onDetach, when changes are no longer reported.
     */
    private OnSelectionChangedListener listener;


    private int gamePrice;


    public static LotteryGameFragment newInstance(int priceInPoints) {
        LotteryGameFragment lotteryGameFragment = new LotteryGameFragment();
        Bundle bundle = new Bundle();
        // The key must match the one onCreate reads.
        bundle.putInt("gamePrice", priceInPoints);
        lotteryGameFragment.setArguments(bundle);
        return lotteryGameFragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // gamePrice stays 0 when the arguments are null.
        if (getArguments() != null) {
            gamePrice = getArguments().getInt("gamePrice", 0);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_lottery_game;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Always nine fresh cards, all unselected with prize -1.
        List<LotteryCard> cards = new ArrayList<>(9);
        for (int i = 0; i < 9; i++) {
            cards.add(new LotteryCard());
        }

        adapter = new LotteryCardAdapter(getContext(), cards, gamePrice);
        mGridViewLotteryCard.setAdapter(adapter);
        mGridViewLotteryCard.setOnItemClickListener(new LotteryItemClickListener(this));

        // The max prize is read from remote config by price, e.g. price 100 reads
        // GAME_SCRATCH_CARD_PRICES_100_MAX_PRIZE, and is parsed and formatted; Locale.ROOT keeps
        // the key's digits ASCII whatever the device locale.
        mTextLotteryMaxPrize.setText(StringResources.INSTANCE.spanImages(
                getString(R.string.lottery_max_prize,
                        NumberFormatUtil.INSTANCE.getDecimalFormat()
                                .format(Integer.parseInt(
                                        FirebaseRemoteConfig.getInstance().getString(String.format(Locale.ROOT,
                                                "GAME_SCRATCH_CARD_PRICES_%d_MAX_PRIZE", gamePrice)))))));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // Attaching fails with a RuntimeException unless the host implements
        // OnSelectionChangedListener.
        if (context instanceof OnSelectionChangedListener) {
            listener = (OnSelectionChangedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
    }

    @OnClick
    public void selectAll() {
        // Selects cards one at a time, so the listener fires once per card; the last call reports
        // all nine.
        for (int i = 0; i < adapter.getCount(); i++) {
            setCardSelected(i, true);
        }
    }

    final void setCardSelected(int position, boolean selected) {
        LotteryCard card = adapter.cards.get(position);
        // Changed in place and the whole grid redrawn; setting an already selected card still
        // notifies the listener.
        card.selected = selected;
        adapter.notifyDataSetChanged();

        if (listener != null) {
            // Sends the recounted total, e.g. selecting a third card sends (price, 3).
            listener.onSelectionChanged(gamePrice, countSelected());
        }
    }

    private int countSelected() {
        // Covers calls made before onActivityCreated has built the adapter.
        if (adapter == null) {
            return 0;
        }

        int count = 0;
        final List<LotteryCard> cards = adapter.cards;
        for (int i = 0; i < cards.size(); i++) {
            LotteryCard card = cards.get(i);
            count += card.selected ? 1 : 0;
        }

        return count;
    }

    public interface OnSelectionChangedListener {

        /**
         * Receives the fragment's price and the number of selected cards.
         */
        void onSelectionChanged(int pAmount, int pSelected);
    }
}
