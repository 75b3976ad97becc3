/*
 * Custom vertical LinearLayout that lists a customer's Stripe payment sources, with a show-more
 * button and a set-credit-card button. updateItems rebuilds the rows. Collapsed, it shows only the
 * selected source, defaulting to the first, plus a show-more button when there is more than one.
 * Expanded, it shows every source and replaces show-more with set-credit-card. The row carrying
 * the check mark is tracked in selectedView and the chosen source in selectedSource, which
 * getSelectedPayment returns. Choosing set-credit-card clears the source selection and notifies
 * the listener.
 */
package com.ixberel.swag.ui.stripepurchase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.StripeCustomer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PaymentView extends LinearLayout {

    /**
     * Package-visible and starts as an empty list; updateItems reads whatever it holds at the time
     * of the call.
     */
    List<StripeCustomer.Source> sources;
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

    /**
     * The chosen source; null when the set-credit-card option is chosen or there are no sources.
     */
    StripeCustomer.Source selectedSource;
    /**
     * The row, or the set-credit-card container, that currently shows the check mark, so that
     * setViewSelected can clear it first.
     */
    private View selectedView;

    OnPaymentViewListener listener;
    private Context context;

    public PaymentView(Context context) {
        super(context);
        this.context = context;
        initView();
    }
    public PaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
    public PaymentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_payment_view, this);
        // Binding has to follow inflation because the bound ids live in the inflated layout;
        // ButterKnife.bind locates PaymentView_ViewBinding for this class.
        ButterKnife.bind(this);

        sources = new ArrayList<>();
        setOrientation(VERTICAL);
    }

    public void setOnPaymentViewListener(OnPaymentViewListener listener) {
        this.listener = listener;
    }

    public final void updateItems(boolean showAll) {
        // Rows are rebuilt from scratch, so the reference to the old highlighted row is dropped as
        // well.
        mPaymentItemContainer.removeAllViews();
        selectedView = null;

        // Take the source flagged as selected; if none is flagged, the current selection is kept
        if (sources.size() != 0) {
            Iterator iterator = sources.iterator();

            while (iterator.hasNext()) {
                StripeCustomer.Source src = (StripeCustomer.Source) iterator.next();
                if (src.isSelected()) {
                    selectedSource = src;
                    break;
                }
            }
        } else {
            selectedSource = null;
        }

        if (showAll) {
            for (int i = 0; i < sources.size(); i++) {
                addPaymentItem(sources.get(i));
            }
            // In expanded mode the show-more container is hidden and the set-credit-card container
            // is shown instead.
            setCreditButtonAndShowMoreButtonVisibility(false);
        } else {
            // Collapsed with no flagged source, the first source is chosen and flagged. For
            // example, with sources [A, B, C] and none flagged, A is flagged and shown alone, and
            // show-more appears because 3 > 1.
            if (selectedSource == null) {
                if (sources.size() > 0) {
                    selectedSource = sources.get(0);
                    selectedSource.setSelected(true);
                }
            }
            if (selectedSource != null) addPaymentItem(selectedSource);
            setCreditButtonAndShowMoreButtonVisibility(sources.size()>1);

            // With no sources at all, the set-credit-card option is selected automatically and the
            // listener is asked for a card.
            if (selectedSource == null) {
                clickSetCreditCardButton();
            }
        }

    }

    private void addPaymentItem(StripeCustomer.Source source) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_payment, mPaymentItemContainer, false);

        TextView nameTextView = (TextView)view.findViewById(R.id.text_view_payment_item_name);
        // Alipay sources get a fixed label; cards show their brand followed by
        // last_four_card_digits_format filled with getLast4.
        if(source.getType().equals("alipay")){
            nameTextView.setText(R.string.alipay);
        }else {
            nameTextView.setText(source.getBrand() + " "
                    + getResources().getString(R.string.last_four_card_digits_format, source.getLast4()));
        }
        // A brand found by this lookup supplies the left icon; otherwise only alipay sources get
        // an icon, and other brands get none.
        if (com.stripe.android.model.b.a.containsKey(source.getBrand())) {
            nameTextView.setCompoundDrawablesWithIntrinsicBounds(com.stripe.android.model.b.a.get(source.getBrand()), 0, 0, 0);
        }else if(source.getType().equals("alipay")){
            nameTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_alipay, 0, 0, 0);
        }
        view.setOnClickListener(new PaymentItemClickListener(PaymentView.this));
        // A flagged source receives its check mark as it is added, which also sets selectedView.
        if(source.isSelected()){
            setViewSelected(view);
        }
        mPaymentItemContainer.addView(view);
    }

    /**
     * Keeps at most one check mark by clearing the previous holder first. Any view passed in must
     * contain image_view_payment_item_selected_icon, and that includes the set-credit-card
     * container.
     */
    void setViewSelected(View view) {
        if (selectedView != null) {
            selectedView.setSelected(false);
            ((ImageView) selectedView.findViewById(R.id.image_view_payment_item_selected_icon)).setImageDrawable(null);
        }
        view.setSelected(true);
        ((ImageView) view.findViewById(R.id.image_view_payment_item_selected_icon)).setImageResource(R.drawable.ic_check);

        selectedView = view;
    }

    private void setCreditButtonAndShowMoreButtonVisibility(boolean showMore) {
        // Exactly one of the two containers ends up visible after each call.
        mViewGroupShowMoreContainer.setVisibility(showMore ? View.VISIBLE : View.GONE);
        mViewGroupSetCreditCardContainer.setVisibility(showMore ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.button_payment_view_show_more)
    public void clickShowMoreButton() {
        updateItems(true);
    }

    @OnClick(R.id.button_payment_view_set_credit_card)
    public void clickSetCreditCardButton() {
        // getSelectedPayment returns null while the card option is chosen; the container then
        // holds the check mark.
        selectedSource = null;
        setViewSelected(mViewGroupSetCreditCardContainer);
        if (listener != null) {
            listener.onSetCreditCardRequested();
        }
    }

    public StripeCustomer.Source getSelectedPayment() {
        return selectedSource;
    }

    public interface OnPaymentViewListener {
        void onPaymentListChanged();
        void onSetCreditCardRequested();
    }
}
