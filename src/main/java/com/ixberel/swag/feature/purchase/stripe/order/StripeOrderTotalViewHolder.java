/*
 * Inflates the total row of an order summary and fills it with the total and an optional discount
 * line. The discount's sign chooses both its colour and its prefix, and a zero discount hides the
 * line and its divider. StripeOrderWidget adds this row after all product rows.
 */
package com.ixberel.swag.feature.purchase.stripe.order;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixberel.swag.R;
import com.ixberel.swag.utils.CurrencyUtils;

public class StripeOrderTotalViewHolder {

    @BindView(R.id.view_group_purchase_discount)
    public ViewGroup mViewGroupDiscountContainer;

    @BindView(R.id.divider_stripe_purchase_collection_statistic_middle)
    public View mDividerDiscount;

    @BindView(R.id.text_purchase_total_amount)
    public TextView mTextViewTotal;

    @BindView(R.id.text_purchase_discount_title)
    public TextView mTextViewDiscountTitle;

    @BindView(R.id.text_purchase_discount_acmount)
    public TextView mTextViewDiscountText;

    final View itemView;

    public StripeOrderTotalViewHolder(ViewGroup parent) {
        this.itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopping_cart_total, parent, false);
        ButterKnife.bind(this, itemView);
    }

    final public void bind(Resources resources, String currency, int amount, int discount) {
        // A discount of 0 removes both the discount line and its divider. A negative discount,
        // such as -500, shows red with "- " and formatCurrency of 500; a positive one shows white
        // with "+ ".
        this.mViewGroupDiscountContainer.setVisibility(discount == 0 ? View.GONE : View.VISIBLE);
        this.mDividerDiscount.setVisibility(discount == 0 ? View.GONE : View.VISIBLE);
        this.mTextViewDiscountTitle.setTextColor(discount < 0 ? resources.getColor(R.color.text_color_purchase_success_dialog_red) : resources.getColor(R.color.white));
        this.mTextViewDiscountText.setTextColor(discount < 0 ? resources.getColor(R.color.text_color_purchase_success_dialog_red) : resources.getColor(R.color.white));
        this.mTextViewDiscountText.setText((discount < 0 ? "- " : "+ ") + CurrencyUtils.formatCurrency(currency, Math.abs(discount)));
        // The total is formatted as given; the discount is not applied to it here.
        this.mTextViewTotal.setText(CurrencyUtils.formatCurrency(currency, amount));
    }

}
