/*
 * Feeds a GridView one cell per LotteryCard and draws each cell from that card's current fields.
 * The list is shared with the fragment and activity, which change cards in place and then call
 * notifyDataSetChanged. A cell shows the price-specific card back and a selection mark until its
 * prize is set, and then shows the prize text.
 */
package com.ixberel.swag.feature.game.lottery;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixberel.swag.R;
import com.ixberel.swag.utils.NumberFormatUtil;
import com.ixberel.swag.utils.StringResources;

import java.util.List;

public final class LotteryCardAdapter extends BaseAdapter {

    /**
     * Package-visible so the fragment and activity can edit cards in place; its size is the item
     * count.
     */
    final List<LotteryCard> cards;
    private final Context context;
    private final int gamePrice;

    public LotteryCardAdapter(Context context, List<LotteryCard> cards, int gamePrice) {
        this.context = context;
        this.cards = cards;
        this.gamePrice = gamePrice;
    }

    @Override
    public final int getCount() {
        return cards.size();
    }

    @Override
    public final Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LotteryCard card = cards.get(position);
        // convertView is ignored: every call inflates and binds a new cell, so no view state
        // carries over between cells.
        View view = View.inflate(context, R.layout.item_lottery_card, null);
        ViewHolder viewHolder = new ViewHolder(view);

        // The card back is found by name from the price, e.g. price 50 looks up drawable
        // img_game_feb_placeholder_50; getIdentifier returns 0 when no such drawable exists.
        viewHolder.mImageCard.setImageDrawable(ContextCompat.getDrawable(context,
                context.getResources().getIdentifier("img_game_feb_placeholder_" + gamePrice,
                        "drawable", context.getPackageName())));
        viewHolder.mImageSelected.setVisibility(card.selected ? View.VISIBLE : View.GONE);

        // -1 leaves the card face down; 0 shows the no-prize text in grey; a positive prize is
        // formatted with the shared decimal format into lottery_card_prizes, with image spans, in
        // the prize colour.
        if (card.prize != -1) {
            if (card.prize > 0) {
                viewHolder.mTextPrizes.setText(StringResources.INSTANCE.spanImages(
                        StringResources.INSTANCE.getFormattedString(R.string.lottery_card_prizes,
                                NumberFormatUtil.INSTANCE.getDecimalFormat().format(card.prize))));
                viewHolder.mTextPrizes.setTextColor(ContextCompat.getColor(context, R.color.lottery_prizes));
            } else {
                viewHolder.mTextPrizes.setText(R.string.lottery_card_result_no_prizes);
                viewHolder.mTextPrizes.setTextColor(ContextCompat.getColor(context, R.color.grey4));
            }
            // INVISIBLE rather than GONE keeps the images' space in the cell layout.
            viewHolder.mImageCard.setVisibility(View.INVISIBLE);
            viewHolder.mImageSelected.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    class ViewHolder {

        @BindView(R.id.image_lottery_card)
        ImageView mImageCard;

        @BindView(R.id.image_lottery_card_selected)
        ImageView mImageSelected;

        @BindView(R.id.text_lottery_card_prizes)
        TextView mTextPrizes;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
