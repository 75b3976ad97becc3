/*
 * Shows purchased message packs as grid cells. The base adapter owns the item list and listener,
 * and this subclass inflates the item layout and fills each cell from the pack at its position.
 * When setOnItemClickListener is called, each holder subscribes its own debounced click stream.
 * ClickPositionConsumer resolves the clicked position from that stream and hands it to the
 * listener.
 */
package com.ixberel.swag.feature.profile.collection;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseAdapter;
import com.ixberel.swag.base.BaseViewHolder;
import com.ixberel.swag.data.api.model.PurchasedMessagePack;

import java.util.concurrent.TimeUnit;

final class CollectionsAdapter extends BaseAdapter<PurchasedMessagePack> {
    public CollectionsAdapter(Context context, OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public final BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent's layout params are applied but the RecyclerView
        // attaches the view itself later.
        return new CollectionsItemViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_message_pack, parent, false));
    }

    @Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CollectionsItemViewHolder itemHolder = (CollectionsItemViewHolder) holder;

        // The pack comes from the base adapter's items list, so position must be within its
        // bounds.
        final PurchasedMessagePack pack = items.get(position);

        // Cover masks cycle through the available drawables by position
        final int[] coverIds = itemHolder.coverResIds;
        // The modulo cycles through the four masks: positions 0 to 3 get masks 1 to 4, and
        // position 5 gets the second mask again because 5 % 4 = 1.
        final int coverId = coverIds[position % coverIds.length];
        itemHolder.mImageCoverMask.setImageResource(coverId);

        final String image = pack.getImage();
        // The placeholder shows until the cover loads, and a recycled holder's earlier request
        // into the same ImageView is replaced by this one.
        Glide.with(itemHolder.itemView.getContext())
                .load(image)
                .placeholder(R.drawable.shop_select_empty)
                .into(itemHolder.mImageCover);

        itemHolder.mTextUsername.setText(pack.getName());

        final int count = pack.getTotal();
        // String.valueOf is needed because setText with a bare int would be treated as a string
        // resource id.
        itemHolder.mTextMessageCount.setText(String.valueOf(count));
    }

    static class CollectionsItemViewHolder extends BaseViewHolder<PurchasedMessagePack> {
        @BindView(R.id.image_cover)
        public ImageView mImageCover;
        @BindView(R.id.image_cover_mask)
        public ImageView mImageCoverMask;
        @BindView(R.id.text_username)
        public TextView mTextUsername;
        @BindView(R.id.text_message_count)
        public TextView mTextMessageCount;
        public final int[] coverResIds = {
                R.drawable.covergrid_1,
                R.drawable.covergrid_2,
                R.drawable.covergrid_3,
                R.drawable.covergrid_4
        };
        /**
         * Holds this holder's click subscriptions, and each call to setOnItemClickListener adds
         * one more.
         */
        final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

        CollectionsItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public final void setOnItemClickListener(OnItemClickListener listener) {
            // debounce passes a click on only after 300 ms without another click, so a quick burst
            // of taps gives one callback 300 ms after the last tap. debounce emits on a
            // computation scheduler, so observeOn brings delivery back to the main thread.
            disposables.add(
                    com.jakewharton.rxbinding2.view.RxView.clicks(this.itemView)
                            .debounce(
                                    300,
                                    TimeUnit.MILLISECONDS
                            )
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new ClickPositionConsumer(
                                    this,
                                    listener
                            )));
        }
    }
}
