/*
 * Inflates one product row of an order summary and fills it from a StripeOrder.Item. The image is
 * loaded through Glide, the description is shown, the amount is formatted in the order currency,
 * and a divider is shown or removed. StripeOrderWidget creates one holder per item and adds its
 * itemView to a list.
 */
package com.ixberel.swag.feature.purchase.stripe.order;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.purchase.stripe.StripeOrder;
import com.ixberel.swag.utils.CurrencyUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class StripeOrderProductViewHolder {

    @BindView(R.id.image_product)
    public RoundedImageView mRoundedImageView;

    @BindView(R.id.text_product_name)
    public TextView mTextViewProductName;

    @BindView(R.id.text_product_price)
    public TextView mTextViewProductCost;

    @BindView(R.id.divider_stripe_purchase_product)
    public View mDivider;

    final View itemView;

    public StripeOrderProductViewHolder(ViewGroup parent) {
        // attachToRoot is false, so the parent's layout params apply but adding the view is left
        // to the caller; binding must follow inflation so the fields exist before bind runs.
        this.itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopping_card_product, parent, false);
        ButterKnife.bind(this, itemView);
    }

    final public void bind(StripeOrder.Item item, String currency, boolean isVisible) {
        // A null or empty image URL skips loading and leaves the view as it was. The signature key
        // is milliseconds divided by 600000, so at 1,200,000 ms the key is "2" and stays so until
        // 1,800,000 ms.
        if (!TextUtils.isEmpty(item.getImage())) {
            // The signature changes every ten minutes so the cached image gets refreshed
            Glide.with(mRoundedImageView.getContext()).load(item.getImage()).placeholder(R.drawable.stripe_orders_empty).signature(new StringSignature(String.valueOf(System.currentTimeMillis() / 10 / 60000))).into(mRoundedImageView);
        }
        mTextViewProductName.setText(item.getDescription());
        mTextViewProductCost.setText(CurrencyUtils.formatCurrency(currency, item.getAmount()));
        // GONE also drops the divider's space, so the last row ends without a gap.
        mDivider.setVisibility(
                isVisible ? View.VISIBLE : View.GONE
        );
    }
}
