/*
 * ButterKnife binding for PaymentView. It fills the three container fields and the two button
 * fields from the inflated layout, and routes clicks on the two buttons to clickShowMoreButton and
 * clickSetCreditCardButton. unbind undoes both steps by nulling the fields and detaching the click
 * listeners, and it throws if called a second time.
 */
package com.ixberel.swag.feature.purchase.stripe.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class PaymentView_ViewBinding implements Unbinder {
    private PaymentView target;
    /**
     * Kept so that unbind can remove the click listener from the same view it was set on.
     */
    private View showMoreButtonView;
    private View setCreditCardButtonView;

    public PaymentView_ViewBinding(PaymentView target, View source) {
        this.target = target;
        target.mPaymentItemContainer = Utils.findRequiredViewAsType(source, R.id.view_group_payment_view_payment_container, "field 'mPaymentItemContainer'", ViewGroup.class);
        target.mViewGroupShowMoreContainer = Utils.findRequiredViewAsType(source, R.id.view_group_payment_view_show_more, "field 'mViewGroupShowMoreContainer'", ViewGroup.class);
        target.mViewGroupSetCreditCardContainer = Utils.findRequiredViewAsType(source, R.id.view_group_payment_view_set_credit_card, "field 'mViewGroupSetCreditCardContainer'", ViewGroup.class);
        // One lookup serves both the Button field and the click handler, and the description names
        // both, so an error for a missing id reports each use.
        View action = Utils.findRequiredView(source, R.id.button_payment_view_show_more, "field 'mButtonShowMore' and method 'clickShowMoreButton'");
        target.mButtonShowMore = Utils.castView(action, R.id.button_payment_view_show_more, "field 'mButtonShowMore'", Button.class);
        this.showMoreButtonView = action;
        // DebouncingOnClickListener ignores further clicks until the main thread runs its reset,
        // so a fast double tap does not rebuild the list twice.
        action.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.clickShowMoreButton();
            }
        });
        // The action variable is reused for the second button, and its view is saved separately in
        // setCreditCardButtonView.
        action = Utils.findRequiredView(source, R.id.button_payment_view_set_credit_card, "field 'mButtonSetCreditCard' and method 'clickSetCreditCardButton'");
        target.mButtonSetCreditCard = Utils.castView(action, R.id.button_payment_view_set_credit_card, "field 'mButtonSetCreditCard'", Button.class);
        this.setCreditCardButtonView = action;
        action.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.clickSetCreditCardButton();
            }
        });
    }

    @Override
    public final void unbind() {
        PaymentView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mPaymentItemContainer = null;
        target.mViewGroupShowMoreContainer = null;
        target.mViewGroupSetCreditCardContainer = null;
        target.mButtonShowMore = null;
        target.mButtonSetCreditCard = null;

        // Removing the listeners drops the anonymous handlers that refer to the PaymentView, so
        // the buttons no longer route clicks to it.
        this.showMoreButtonView.setOnClickListener(null);
        this.showMoreButtonView = null;

        this.setCreditCardButtonView.setOnClickListener(null);
        this.setCreditCardButtonView = null;
    }
}
