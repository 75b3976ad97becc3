/*
 * Holds one archive grid cell's views, bound by Butter Knife, plus the four cover mask drawables
 * that the adapter cycles through by position. Item clicks are debounced through RxBinding and
 * forwarded to the adapter's listener.
 */
package com.ixberel.swag.feature.profile.archive;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseAdapter;
import com.ixberel.swag.base.BaseViewHolder;
import com.ixberel.swag.data.api.model.Archive;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

public class ArchiveViewHolder extends BaseViewHolder<Archive> {
    @BindView(R.id.image_cover)
    public ImageView mImageCover;
    @BindView(R.id.image_cover_mask)
    public ImageView mImageCoverMask;
    @BindView(R.id.text_message_count)
    public TextView mTextMessageCount;
    @BindView(R.id.text_username)
    public TextView mTextUsername;
    /**
     * Order matters: the adapter picks index position % 4, so reordering this array changes which
     * cover each cell gets.
     */
    public final int[] coverResIds = new int[]{R.drawable.covergrid_1, R.drawable.covergrid_2, R.drawable.covergrid_3, R.drawable.covergrid_4};
    /**
     * Collects the click subscriptions made in setOnItemClickListener; calling that method again
     * adds a second subscription next to the first.
     */
    final CompositeDisposable subscriptions = new CompositeDisposable();

    public ArchiveViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void setOnItemClickListener(BaseAdapter.OnItemClickListener listener) {
        // The 300 ms debounce delivers only the last click of a burst, 300 ms later, and the
        // click is handed back to the main thread before it reaches the listener.
        this.subscriptions.add(RxView.clicks(this.itemView).debounce(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new ArchiveItemClickConsumer(this, listener)));
    }
}
