/*
 * Shows one purchased product row: an image that Glide loads from the item, the item's description
 * as the name, a formatted price and an optional divider. The constructor binds the annotated view
 * fields through ButterKnife, which must happen before bind runs. It also keeps the Context that
 * bind passes to Glide.
 */
package com.ixberel.swag.feature.purchase.stripe.result.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.ixberel.swag.R;
import com.ixberel.swag.feature.purchase.stripe.result.adapter.PurchaseProductItem;
import com.ixberel.swag.utils.CurrencyUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class PurchaseProductsProductViewHolder extends PurchaseProductsBaseViewHolder {
    /**
     * Context handed to Glide.with on each image load in bind.
     */
    private final Context context;
    @BindView(R.id.rounded_image_view_purchase_success_product_item_image)
    public RoundedImageView mRoundedImageViewProductImage;
    @BindView(R.id.text_view_purchase_success_product_item_name)
    public TextView mTextViewProductName;
    @BindView(R.id.text_view_purchase_success_product_item_price)
    public TextView mTextViewProductPrice;
    @BindView(R.id.view_purchase_success_product_item_divider)
    public View mViewDivider;

    public PurchaseProductsProductViewHolder(Context context, View itemView) {
        super(itemView);
        // ButterKnife.bind finds the generated PurchaseProductsProductViewHolder_ViewBinding and
        // fills the four view fields; without it bind would dereference null fields.
        ButterKnife.bind(this, itemView);
        this.context = context;
    }

    /**
     * title is used as the image source. When it is empty no load starts and the row shows the
     * placeholder image. The signature key is millis / 600000; for example, 1,800,000 to
     * 2,399,999 all give "3".
     */
    @Override
    public final void bind(PurchaseProductItem item) {
        // The signature changes every 10 minutes, so the cached image is refreshed periodically
        if (!TextUtils.isEmpty(item.title))
            Glide.with(context)
                    .load(item.title)
                    .placeholder(R.drawable.stripe_orders_empty)
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis() / 600000L)))
                    .into(mRoundedImageViewProductImage);
        else {
            // Holders are recycled, so clearing cancels any load still pending from an earlier
            // item; otherwise that load could finish later and replace the placeholder set next.
            Glide.clear(mRoundedImageViewProductImage);
            mRoundedImageViewProductImage.setImageResource(R.drawable.stripe_orders_empty);
        }
        mTextViewProductName.setText(item.description);
        // The price comes from amount, not quantity; CurrencyUtils formats it with the item's
        // currency.
        mTextViewProductPrice.setText(CurrencyUtils.formatCurrency(item.currency, item.amount));
        // GONE rather than INVISIBLE, so a row without a divider reserves no space for it.
        mViewDivider.setVisibility(item.showDivider ? View.VISIBLE : View.GONE);
    }
}
