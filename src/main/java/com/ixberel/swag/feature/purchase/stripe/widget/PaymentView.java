/*
 * Lets the user pick a payment method from a list of StripeSource entries, or choose to set a
 * credit card instead. clickShowMoreButton rebuilds one row per source, and each row gets a
 * PaymentItemClickListener that updates selectedPayment and the highlight.
 * clickSetCreditCardButton clears the selection and highlights the credit card block.
 * selectedPayment, sources and mPaymentItemContainer are package-private so the listener can read
 * and change them, and getSelectedPayment exposes the current choice.
 */
package com.ixberel.swag.feature.purchase.stripe.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.purchase.stripe.StripeSource;
import com.stripe.android.model.Card;

import java.util.List;

public class PaymentView extends LinearLayout {
    /**
     * The source the user picked; null after the credit card option is chosen, or after an empty
     * list is shown.
     */
    StripeSource selectedPayment;
    /**
     * Must be set before clickShowMoreButton runs; the row order in the container mirrors this
     * list.
     */
    List<StripeSource> sources;
    /**
     * The currently highlighted view, kept so the next selection can clear its highlight and check
     * icon.
     */
    private View selectedView;
    private Context context;
    private OnPaymentViewListener listener;
    @BindView(R.id.view_group_payment_view_payment_container)
    ViewGroup mPaymentItemContainer;
    @BindView(R.id.view_group_payment_view_show_more)
    ViewGroup mViewGroupShowMoreContainer;
    @BindView(R.id.view_group_payment_view_set_credit_card)
    ViewGroup mViewGroupSetCreditCardContainer;
    @BindView(R.id.button_payment_view_show_more)
    Button mButtonShowMore;
    @BindView(R.id.button_payment_view_set_credit_card)
    Button mButtonSetCreditCard;

    protected PaymentView() {
        super(null);
    }

    public void setOnPaymentViewListener(OnPaymentViewListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the highlight by clearing the old view's selected state and check icon, then setting
     * both on the new view. Any view passed in, including the credit card container, must contain
     * an ImageView with id image_view_payment_item_selected_icon.
     */
    void setViewSelected(View view) {
        if (this.selectedView != null) {
            this.selectedView.setSelected(false);
            ((ImageView) this.selectedView.findViewById(R.id.image_view_payment_item_selected_icon)).setImageDrawable(null);
        }
        view.setSelected(true);
        ((ImageView) view.findViewById(R.id.image_view_payment_item_selected_icon)).setImageResource( R.drawable.ic_check);
        this.selectedView = view;
    }

    private void setCreditButtonAndShowMoreButtonVisibility(boolean fullPaymentCardList) {
        // true shows the show-more block and hides the credit card block, and false does the
        // reverse, so exactly one of the two is visible.
        mViewGroupShowMoreContainer.setVisibility(fullPaymentCardList ? View.VISIBLE : View.GONE);
        mViewGroupSetCreditCardContainer.setVisibility(fullPaymentCardList ? View.GONE : View.VISIBLE);
    }

    @OnClick
    public void clickSetCreditCardButton() {
        // Clearing the source makes getSelectedPayment return null while the credit card block is
        // highlighted.
        selectedPayment = null;
        setViewSelected(mViewGroupSetCreditCardContainer);
        if (listener == null) {
            return;
        }
    }

    public StripeSource getSelectedPayment() {
        return this.selectedPayment;
    }

    @OnClick
    public void clickShowMoreButton(){
        mPaymentItemContainer.removeAllViews();
        // The old rows were just removed, so forgetting selectedView stops setViewSelected from
        // touching a detached row.
        selectedView = null;
        // With a non-empty list, the first source flagged as selected becomes selectedPayment, and
        // if none is flagged the previous value is kept; an empty list resets it to null.
        if (sources.size() != 0) {
            for (StripeSource source : sources) {
                if (source.isSelected()) {
                    selectedPayment = source;
                    break;
                }
            }
        } else {
            selectedPayment = null;
        }
        for (int i = 0; i < sources.size(); i++) {
            StripeSource stripeSource = sources.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.item_payment, mPaymentItemContainer, false);
            TextView textViewName = (TextView) view.findViewById(R.id.text_view_payment_item_name);

            // An alipay source gets a fixed label, any other source with card details shows its
            // brand plus the last four digits, and a source with neither keeps the layout's text.
            if (stripeSource.getType().equals("alipay")) {
                textViewName.setText(R.string.alipay);
            } else if (stripeSource.getContext() != null) {
                textViewName.setText(stripeSource.getContext().getBrand() + " " + getResources().getString(R.string.last_four_card_digits_format, stripeSource.getContext().getLast4()));
            }

            boolean showIcon;
            // A brand icon is shown only when Card.BRAND_RESOURCE_MAP knows the brand; otherwise
            // an alipay source falls back to the Alipay icon and other sources get no icon.
            if (stripeSource.getContext() != null && Card.BRAND_RESOURCE_MAP.containsKey(stripeSource.getContext().getBrand())) {
                showIcon = true;
            } else {
                showIcon = false;
            }

            if (showIcon) {
                textViewName.setCompoundDrawablesWithIntrinsicBounds(Card.BRAND_RESOURCE_MAP.get(stripeSource.getContext().getBrand()).intValue(), 0, 0, 0);
            } else if (!TextUtils.isEmpty(stripeSource.getType()) && stripeSource.getType().equals("alipay")) {
                textViewName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_alipay, 0, 0, 0);
            }

            // Each row gets its own listener, which finds the row's source by the row's index when
            // it is clicked.
            view.setOnClickListener(new PaymentItemClickListener(this));
            // Flagged rows are highlighted as they are built; since setViewSelected clears the
            // previous highlight, only the last flagged row keeps it.
            if (stripeSource.isSelected()) {
                setViewSelected(view);
            }
            mPaymentItemContainer.addView(view);
        }
        // Once the full list is shown, the show-more block is hidden and the credit card block is
        // shown.
        setCreditButtonAndShowMoreButtonVisibility(false);
    }

    public interface OnPaymentViewListener {
    }
}
