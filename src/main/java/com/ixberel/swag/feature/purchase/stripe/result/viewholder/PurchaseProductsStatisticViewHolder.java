/*
 * Shows the order summary row, with a discount line and the total price. The item's quantity field
 * carries the discount value and its sign, amount carries the total, and currency is used to
 * format both. The Context kept from the constructor resolves the text colours.
 */
package com.ixberel.swag.feature.purchase.stripe.result.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixberel.swag.R;
import com.ixberel.swag.feature.purchase.stripe.result.adapter.PurchaseProductItem;
import com.ixberel.swag.utils.CurrencyUtils;

public class PurchaseProductsStatisticViewHolder extends PurchaseProductsBaseViewHolder {
    private final Context context;
    @BindView(R.id.view_group_featured_collection_statistic_discount_container)
    public ViewGroup mViewGroupDiscountContainer;
    @BindView(R.id.text_view_featured_collection_statistic_discount_title)
    public TextView mTextViewDiscountTitle;
    @BindView(R.id.text_view_featured_collection_statistic_discount)
    public TextView mTextViewDiscount;
    @BindView(R.id.text_view_featured_collection_statistic_total_price)
    public TextView mTextViewTotalPrice;

    public PurchaseProductsStatisticViewHolder(Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
    }

    @Override
    public final void bind(PurchaseProductItem item) {
        // A zero discount hides the whole discount block; any other value shows it.
        mViewGroupDiscountContainer.setVisibility(item.quantity == 0 ? View.GONE : View.VISIBLE);
        // A negative quantity colours both the title and the value red, and zero or positive
        // colours them gray; for example, -500 gives red and 200 gives gray.
        mTextViewDiscountTitle.setTextColor(context.getResources().getColor(
                item.quantity < 0 ? R.color.text_color_purchase_success_dialog_red: R.color.text_color_purchase_success_dialog_gray)
        );
        mTextViewDiscount.setTextColor(context.getResources().getColor(
                item.quantity < 0 ? R.color.text_color_purchase_success_dialog_red : R.color.text_color_purchase_success_dialog_gray)
        );
        // The sign prefix is chosen here from quantity, and formatCurrency still gets the signed
        // value; for example, -500 yields "- " followed by formatCurrency(currency, -500).
        mTextViewDiscount.setText((item.quantity < 0 ? "- " : "+ ") + CurrencyUtils.formatCurrency(item.currency, item.quantity));
        // The total comes from amount and is formatted with the same currency as the discount.
        mTextViewTotalPrice.setText(CurrencyUtils.formatCurrency(item.currency, item.amount));
    }
}
