/*
 * Binds PaymentView's three containers and two buttons to their layout ids and wires each button
 * to its click method. On unbind it nulls those fields and removes both click listeners, using
 * view references it saved during binding.
 */
package com.ixberel.swag.ui.stripepurchase;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class PaymentView_ViewBinding implements Unbinder {
    private PaymentView target;

    private View showMoreButtonView;
    private View setCreditCardButtonView;

    public PaymentView_ViewBinding(final PaymentView target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has the wrong type, and
        // names the field in its message.
        target.mPaymentItemContainer = Utils.findRequiredViewAsType(source, R.id.view_group_payment_view_payment_container, "field 'mPaymentItemContainer'", ViewGroup.class);
        target.mViewGroupShowMoreContainer = Utils.findRequiredViewAsType(source, R.id.view_group_payment_view_show_more, "field 'mViewGroupShowMoreContainer'", ViewGroup.class);
        target.mViewGroupSetCreditCardContainer = Utils.findRequiredViewAsType(source, R.id.view_group_payment_view_set_credit_card, "field 'mViewGroupSetCreditCardContainer'", ViewGroup.class);
        // The show-more button is both a field and a click target, so it is looked up once, cast
        // for the field, and saved for unbind.
        view = Utils.findRequiredView(source, R.id.button_payment_view_show_more, "field 'mButtonShowMore' and method 'clickShowMoreButton'");
        target.mButtonShowMore = Utils.castView(view, R.id.button_payment_view_show_more, "field 'mButtonShowMore'", Button.class);
        showMoreButtonView = view;
        // Debounced, so only the first of several rapid taps reaches clickShowMoreButton, which
        // expands the list.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickShowMoreButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_payment_view_set_credit_card, "field 'mButtonSetCreditCard' and method 'clickSetCreditCardButton'");
        target.mButtonSetCreditCard = Utils.castView(view, R.id.button_payment_view_set_credit_card, "field 'mButtonSetCreditCard'", Button.class);
        setCreditCardButtonView = view;
        // Same pattern for the set-credit-card button, whose handler clears the chosen source and
        // notifies the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickSetCreditCardButton();
            }
        });
    }

    @Override
    public void unbind() {
        PaymentView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a second unbind throw instead of clearing the fields twice.
        this.target = null;

        target.mPaymentItemContainer = null;
        target.mViewGroupShowMoreContainer = null;
        target.mViewGroupSetCreditCardContainer = null;
        target.mButtonShowMore = null;
        target.mButtonSetCreditCard = null;

        // The listeners are removed through the saved views because the target's button fields
        // have just been set to null.
        showMoreButtonView.setOnClickListener(null);
        showMoreButtonView = null;
        setCreditCardButtonView.setOnClickListener(null);
        setCreditCardButtonView = null;
    }
}
