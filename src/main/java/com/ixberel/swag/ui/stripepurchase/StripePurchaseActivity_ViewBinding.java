/*
 * Connects StripePurchaseActivity to its layout. The constructor looks up each required view by
 * id, casts it to the field's type, stores it in the activity, and attaches debounced click
 * listeners that call the pay, retry, country and state methods. The four clickable views are also
 * kept here so unbind can detach their listeners. unbind clears every view field and may run only
 * once, since a second call throws.
 */
package com.ixberel.swag.ui.stripepurchase;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.stripe.android.view.CardInputWidget;

public class StripePurchaseActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target is how a repeated unbind is detected.
     */
    private StripePurchaseActivity target;
    /**
     * The clickable views are held apart from the activity's fields so unbind can still reach them
     * after those fields have been nulled.
     */
    private View payButtonView;
    private View retryButtonView;
    private View countryView;
    private View stateView;

    /**
     * ButterKnife.bind(this) in onCreate builds this with the activity's window view as source, so
     * every id below must exist in the layout set just before it.
     */
    public StripePurchaseActivity_ViewBinding(StripePurchaseActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is absent or the view has another type; the
        // quoted field name serves only that error message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_stripe_purchase, "field 'mToolbar'", Toolbar.class);
        target.mTextViewToolbarTitle = Utils.findRequiredViewAsType(source, R.id.text_view_toolbar_title, "field 'mTextViewToolbarTitle'", TextView.class);
        target.mTextViewProductName = Utils.findRequiredViewAsType(source, R.id.text_view_stripe_purchase_product_name, "field 'mTextViewProductName'", TextView.class);
        target.mTextViewProductCost = Utils.findRequiredViewAsType(source, R.id.text_view_stripe_purchase_product_cost, "field 'mTextViewProductCost'", TextView.class);
        target.mTextViewCountry = Utils.findRequiredViewAsType(source, R.id.text_view_stripe_purchase_country, "field 'mTextViewCountry'", TextView.class);
        target.mTextViewState = Utils.findRequiredViewAsType(source, R.id.text_view_stripe_purchase_state, "field 'mTextViewState'", TextView.class);
        // A view that is both a field and a click target is fetched once and then cast. The same
        // View object therefore gets the listener and is kept for unbind, and the description
        // names both uses for the error message.
        View view = Utils.findRequiredView(source, R.id.button_stripe_purchase_pay, "field 'mButtonPay' and method 'purchaseWithStripe'");
        target.mButtonPay = Utils.castView(view, R.id.button_stripe_purchase_pay, "field 'mButtonPay'", Button.class);
        this.payButtonView = view;
        // ButterKnife's DebouncingOnClickListener runs doClick for the first click and drops
        // further clicks until a reset posted to the main thread runs, so a fast double tap opens
        // one confirmation dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                // The listener captures the activity and keeps it reachable from the view until
                // unbind removes the listener.
                target.purchaseWithStripe();
            }
        });
        // The local view is reused for each clickable view, which is why each one is copied into
        // its own field first.
        view = Utils.findRequiredView(source, R.id.button_network_connection_retry, "field 'mButtonRetry' and method 'retryNetworkConnection'");
        target.mButtonRetry = Utils.castView(view, R.id.button_network_connection_retry, "field 'mButtonRetry'", Button.class);
        this.retryButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.retryNetworkConnection();
            }
        });
        // These views are only stored; no listeners are attached to them.
        target.mEditTextEmail = Utils.findRequiredViewAsType(source, R.id.edit_text_stripe_purchase_email, "field 'mEditTextEmail'", EditText.class);
        target.mEditTextName = Utils.findRequiredViewAsType(source, R.id.edit_text_stripe_purchase_name, "field 'mEditTextName'", EditText.class);
        target.mEditTextCity = Utils.findRequiredViewAsType(source, R.id.edit_text_stripe_purchase_city, "field 'mEditTextCity'", EditText.class);
        target.mEditTextAddress = Utils.findRequiredViewAsType(source, R.id.edit_text_stripe_purchase_address, "field 'mEditTextAddress'", EditText.class);
        target.mEditTextPostcode = Utils.findRequiredViewAsType(source, R.id.edit_text_stripe_purchase_postcode, "field 'mEditTextPostcode'", EditText.class);
        target.mCardInputWidget = Utils.findRequiredViewAsType(source, R.id.card_input_widget_stripe_purchase, "field 'mCardInputWidget'", CardInputWidget.class);
        target.mViewGroupCreditCardContainer = Utils.findRequiredViewAsType(source, R.id.view_group_stripe_purchase_credit_card_container, "field 'mViewGroupCreditCardContainer'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.view_group_stripe_purchase_country, "field 'mViewGroupCountry' and method 'showCountryDialog'");
        target.mViewGroupCountry = Utils.castView(view, R.id.view_group_stripe_purchase_country, "field 'mViewGroupCountry'", ViewGroup.class);
        this.countryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.showCountryDialog();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_group_stripe_purchase_state, "field 'mViewGroupState' and method 'showStateDialog'");
        target.mViewGroupState = Utils.castView(view, R.id.view_group_stripe_purchase_state, "field 'mViewGroupState'", ViewGroup.class);
        this.stateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.showStateDialog();
            }
        });
        target.mViewGroupRetryContainer = Utils.findRequiredViewAsType(source, R.id.view_group_stripe_purchase_retry_container, "field 'mViewGroupRetryContainer'", ViewGroup.class);
        target.mViewGroupPayContainer = Utils.findRequiredViewAsType(source, R.id.view_group_stripe_purchase_pay_container, "field 'mViewGroupPayContainer'", ViewGroup.class);
        // The divider is taken as a plain View, so only its presence is checked, not its type.
        target.mDividerCountryState = Utils.findRequiredView(source, R.id.divider_stripe_purchase_country_state, "field 'mDividerCountryState'");
        // PaymentView is a class from this package, and the layout must declare that exact type or
        // the cast fails.
        target.mPaymentView = Utils.findRequiredViewAsType(source, R.id.payment_view_stripe_purchase, "field 'mPaymentView'", PaymentView.class);
    }

    @Override
    public final void unbind() {
        StripePurchaseActivity target = this.target;
        // A second call throws IllegalStateException instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared first so that any later call takes the throwing branch above.
            this.target = null;
            // Nulling the fields drops the activity's references to the views in its layout.
            target.mToolbar = null;
            target.mTextViewToolbarTitle = null;
            target.mTextViewProductName = null;
            target.mTextViewProductCost = null;
            target.mTextViewCountry = null;
            target.mTextViewState = null;
            target.mButtonPay = null;
            target.mButtonRetry = null;
            target.mEditTextEmail = null;
            target.mEditTextName = null;
            target.mEditTextCity = null;
            target.mEditTextAddress = null;
            target.mEditTextPostcode = null;
            target.mCardInputWidget = null;
            target.mViewGroupCreditCardContainer = null;
            target.mViewGroupCountry = null;
            target.mViewGroupState = null;
            target.mViewGroupRetryContainer = null;
            target.mViewGroupPayContainer = null;
            target.mDividerCountryState = null;
            target.mPaymentView = null;
            // Each listener captured the activity, so removing them stops the views from pointing
            // back to it. This goes through the fields held here because the activity's own fields
            // are already null by this point.
            this.payButtonView.setOnClickListener(null);
            this.payButtonView = null;
            this.retryButtonView.setOnClickListener(null);
            this.retryButtonView = null;
            this.countryView.setOnClickListener(null);
            this.countryView = null;
            this.stateView.setOnClickListener(null);
            this.stateView = null;
        }
    }
}
