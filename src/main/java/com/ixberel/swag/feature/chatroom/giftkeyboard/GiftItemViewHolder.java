/*
 * Holds the image, name and price views of one gift row. ButterKnife fills these fields by their
 * resource ids.
 */
package com.ixberel.swag.feature.chatroom.giftkeyboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseViewHolder;
import com.ixberel.swag.data.api.model.Gift;

import io.reactivex.disposables.CompositeDisposable;

public class GiftItemViewHolder extends BaseViewHolder<Gift> {
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The bound fields are package-private so the generated binding class in the same package can
     * assign them.
     */
    @BindView(R.id.gift_image)
    ImageView mGiftImageView;
    @BindView(R.id.gift_name)
    TextView mGiftName;
    @BindView(R.id.gift_price)
    TextView mGiftPrice;

    public GiftItemViewHolder(View view) {
        super(view);
    }
}
