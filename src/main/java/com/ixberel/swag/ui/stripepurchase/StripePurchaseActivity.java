/*
 * Drives the checkout screen for one product. onCreate reads the product from the intent, hands it
 * to a presenter, immediately asks it to create an order, and then fills the toolbar, name, cost
 * and pay-button label. The presenter reports back through the View methods: sources loaded,
 * progress, order processing, failure and errors. Typed text, card widget events and payment list
 * events all funnel into updatePayButtonState, which decides whether the pay button is enabled.
 * Pressing pay opens a confirmation dialog, and the country and state rows open pick lists whose
 * callbacks live in separate classes.
 */
package com.ixberel.swag.ui.stripepurchase;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixberel.swag.ActivityComponent;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.DiamondsProduct;
import com.ixberel.swag.data.api.model.StripeCustomer;
import com.ixberel.swag.ui.purchase.stripe.StripePurchaseContract;
import com.ixberel.swag.ui.purchase.stripe.StripePurchasePresenter;
import com.stripe.android.Stripe;
import com.stripe.android.view.CardInputListener;
import com.stripe.android.view.CardInputWidget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class StripePurchaseActivity extends AppCompatActivity
        implements StripePurchaseContract.View, PaymentView.OnPaymentViewListener, TextWatcher, CardInputListener {

    /**
     * Created in onCreate and replaceable through setPresenter; each presenter call in this class
     * goes through this field, so it has to be set before any click or callback arrives.
     */
    StripePurchaseContract.Presenter presenter;
    @BindView(R.id.toolbar_stripe_purchase)
    Toolbar mToolbar;
    @BindView(R.id.text_view_toolbar_title)
    TextView mTextViewToolbarTitle;
    @BindView(R.id.text_view_stripe_purchase_product_name)
    TextView mTextViewProductName;
    @BindView(R.id.text_view_stripe_purchase_product_cost)
    TextView mTextViewProductCost;
    @BindView(R.id.text_view_stripe_purchase_country)
    TextView mTextViewCountry;
    @BindView(R.id.text_view_stripe_purchase_state)
    TextView mTextViewState;
    @BindView(R.id.button_stripe_purchase_pay)
    Button mButtonPay;
    @BindView(R.id.button_network_connection_retry)
    Button mButtonRetry;
    @BindView(R.id.edit_text_stripe_purchase_email)
    EditText mEditTextEmail;
    @BindView(R.id.edit_text_stripe_purchase_name)
    EditText mEditTextName;
    @BindView(R.id.edit_text_stripe_purchase_city)
    EditText mEditTextCity;
    @BindView(R.id.edit_text_stripe_purchase_address)
    EditText mEditTextAddress;
    @BindView(R.id.edit_text_stripe_purchase_postcode)
    EditText mEditTextPostcode;
    @BindView(R.id.card_input_widget_stripe_purchase)
    CardInputWidget mCardInputWidget;
    @BindView(R.id.view_group_stripe_purchase_credit_card_container)
    ViewGroup mViewGroupCreditCardContainer;
    @BindView(R.id.view_group_stripe_purchase_country)
    ViewGroup mViewGroupCountry;
    @BindView(R.id.view_group_stripe_purchase_state)
    ViewGroup mViewGroupState;
    @BindView(R.id.view_group_stripe_purchase_retry_container)
    ViewGroup mViewGroupRetryContainer;
    @BindView(R.id.view_group_stripe_purchase_pay_container)
    ViewGroup mViewGroupPayContainer;
    @BindView(R.id.divider_stripe_purchase_country_state)
    View mDividerCountryState;
    @BindView(R.id.payment_view_stripe_purchase)
    PaymentView mPaymentView;

    /**
     * Holds the dialog most recently opened by showProgress; each call overwrites it.
     */
    MaterialDialog progressDialog;

    /**
     * Last enabled state pushed to mButtonPay. updatePayButtonState compares the new result
     * against it and only touches the button when the two differ, so starting at false means the
     * first evaluation that finds every input ready turns the button on and colours it.
     */
    private boolean payEnabled = false;

    Stripe stripe;

    @Override
    public final void setPresenter(Object presenter) {
        // The argument is cast unchecked, so anything that is not a
        // StripePurchaseContract.Presenter throws ClassCastException here.
        this.presenter = (StripePurchaseContract.Presenter) presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stripe_purchase);
        // Must run before any use of the @BindView fields below; until it does, they are null.
        ButterKnife.bind(this);
        // The presenter has to exist before setProduct and createOrder below, which both go
        // through it.
        this.presenter = new StripePurchasePresenter(ActivityComponent.from(this), this);
        // The publishable key is read at run time from Firebase Remote Config under
        // STRIPE_PUBLISHABLE_KEY rather than being held in this class.
        this.stripe = new Stripe(this, FirebaseRemoteConfig.getInstance().getString("STRIPE_PUBLISHABLE_KEY"));
        DiamondsProduct product = getIntent().getParcelableExtra("product");
        this.presenter.setProduct(product);
        // createOrder takes a list, but this screen always orders exactly the one product;
        // retryNetworkConnection repeats these same three steps.
        ArrayList products = new ArrayList();
        products.add(this.presenter.getProduct());
        this.presenter.createOrder(products);
        this.setSupportActionBar(this.mToolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.a(true);
            actionBar.b();
        }

        this.mTextViewToolbarTitle.setText(this.getString(R.string.stripe_checkout_title));
        // All five text fields share this activity as their watcher, so each edit re-runs
        // updatePayButtonState through afterTextChanged.
        this.mEditTextEmail.addTextChangedListener(this);
        this.mEditTextName.addTextChangedListener(this);
        this.mEditTextCity.addTextChangedListener(this);
        this.mEditTextAddress.addTextChangedListener(this);
        this.mEditTextPostcode.addTextChangedListener(this);
        this.mCardInputWidget.setCardInputListener(this);
        this.mPaymentView.setOnPaymentViewListener(this);
        // The shown name is the sum of points and bonus; for example, 100 points plus a 20 bonus
        // displays "120".
        String productName = String.valueOf(this.presenter.getProduct().getMetaData().getPoints() + this.presenter.getProduct().getMetaData().getBonus());
        this.mTextViewProductName.setText(productName);
        // The cost is the upper-cased currency, a dollar sign and the price, so currency "usd"
        // with a price printed as 4.99 gives "USD$4.99"; the same string is formatted into the pay
        // button label.
        String productCost = this.presenter.getProduct().getSku().getCurrency().toUpperCase() + "$" + this.presenter.getProduct().getSku().getPrice();
        this.mTextViewProductCost.setText(productCost);
        String label = this.getString(R.string.stripe_checkout_confirm_button_format, productCost);
        this.mButtonPay.setText(label);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Only the one id in the case below closes the screen; every other menu item goes to the
        // superclass.
        switch (item.getItemId()) {
            case 16908332:
                this.finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public final void onSourcesLoaded(List<StripeCustomer.Source> sources) {
        // Sources whose type is "alipay" are skipped. The rest are appended to the payment view's
        // list, which is not cleared here, so a repeated load adds to what is already there.
        Iterator<StripeCustomer.Source> iterator = sources.iterator();

        while (iterator.hasNext()) {
            StripeCustomer.Source source = iterator.next();
            if (!source.getType().equals("alipay")) {
                this.mPaymentView.sources.add(source);
            }
        }

        this.mPaymentView.updateItems(false);
        // The payment list has just been refreshed, so the pay button is re-evaluated against it.
        this.updatePayButtonState();
    }

    @Override
    public final void setEmail(String email) {
        this.mEditTextEmail.setText(email);
    }

    @Override
    public final void showOrderProcessing(String orderId) {
        // The dialog is full-screen and not cancelable, so the back key and outside taps cannot
        // close it; the done button, whose listener receives this dialog, is the way out offered
        // here.
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_stripe_processing_order);
        dialog.setCancelable(false);
        dialog.show();
        Button button = (Button) dialog.findViewById(R.id.button_stripe_purchase_done);
        button.setOnClickListener(new OrderDoneClickListener(this, dialog));
        TextView textView = (TextView) dialog.findViewById(R.id.text_view_stripe_purchase_processing_order_id);
        textView.setText(this.getString(R.string.order_id, orderId));
    }

    @Override
    public final void showProgress(StripePurchasePresenter.Action action) {
        // Order creation and checkout each get their own message; any other action falls back to
        // the shared progress dialog from GlobalContext.
        if (action == StripePurchasePresenter.Action.CREATE_ORDER) {
            progressDialog = (new MaterialDialog.Builder(this)).a(R.string.app_name)
                    .b(R.string.stripe_order_creation_loading).c()
                    .d().f();
        } else if (action == StripePurchasePresenter.Action.CHECKOUT) {
            progressDialog = (new MaterialDialog.Builder(this)).a(R.string.app_name)
                    .b(R.string.submitting_order).c().d().f();
        } else {
            this.progressDialog = GlobalContext.showProgressDialog(this);
        }
    }

    @Override
    public final void onOrderFailed() {
        // runOnUiThread runs the work at once on the UI thread or posts it there from any other
        // thread. Callers such as the failure branch of StripePurchaseActivity$1 therefore need
        // not know which thread they are on.
        this.runOnUiThread(new OrderFailedRunnable(this));
    }

    @Override
    public final void showRetryButton() {
        // Only shows the retry container; nothing in this class hides it again.
        this.mViewGroupRetryContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showError(String message) {
        Toast.makeText(this, "Error: " + message, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onPaymentListChanged() {
        // Hiding the card form switches updatePayButtonState to its saved-source branch, which
        // needs only a valid email and a selected source.
        this.mViewGroupCreditCardContainer.setVisibility(View.GONE);
        this.updatePayButtonState();
    }

    @Override
    public final void onSetCreditCardRequested() {
        // Showing the card form switches the check to its full branch: card, name, country, city,
        // address, postcode and, for the US, a state.
        this.mViewGroupCreditCardContainer.setVisibility(View.VISIBLE);
        this.updatePayButtonState();
    }

    @OnClick({R.id.button_stripe_purchase_pay})
    public void purchaseWithStripe() {
        (new AlertDialog.Builder(this, 4)).setTitle(R.string.order_confirmation_title)
                .setMessage(R.string.order_confirmation_message)
                .setPositiveButton(R.string.general_confirm, new ConfirmPurchaseClickListener(this))
                .setNegativeButton(R.string.general_cancel, CancelPurchaseClickListener.INSTANCE).show();
    }

    static final void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }

    @OnClick({R.id.button_network_connection_retry})
    public void retryNetworkConnection() {
        // Sends the same single-product order request that onCreate sends, for use once the retry
        // container has been shown.
        ArrayList products = new ArrayList();
        products.add(this.presenter.getProduct());
        this.presenter.createOrder(products);
    }

    @OnClick({R.id.view_group_stripe_purchase_country})
    public void showCountryDialog() {
        (new MaterialDialog.Builder(this)).a("Country/Region")
                .a(GlobalContext.getCountryNames()).a(new CountrySelectionCallback(this))
                .f();
    }

    @OnClick({R.id.view_group_stripe_purchase_state})
    public void showStateDialog() {
        (new MaterialDialog.Builder(this)).a("State")
                .c(R.array.united_states_state_names)
                .a(new StateSelectionCallback(this))
                .f();
    }

    final boolean isUnitedStatesSelected() {
        // Compares the shown country with the name of the United States in the device's default
        // display locale, for example "United States" in English. The country list must produce
        // that same localized name for the state rule in updatePayButtonState to apply.
        return Locale.US.getDisplayCountry().equals(this.mTextViewCountry.getText());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.updatePayButtonState();
    }

    final void updatePayButtonState() {
        boolean firstCondition = Patterns.EMAIL_ADDRESS.matcher(this.mEditTextEmail.getText().toString()).matches();
        boolean readyToPay;
        // The card container's visibility alone picks the branch, and only onPaymentListChanged
        // and onSetCreditCardRequested change it here.
        if (this.mViewGroupCreditCardContainer.getVisibility() == View.VISIBLE) {
            // Country counts as chosen only when its text no longer equals the country_region
            // placeholder string. The card widget must return a non-null card, and the name, city,
            // address and postcode must be non-empty.
            readyToPay = firstCondition && this.mCardInputWidget.getCard() != null && !TextUtils.isEmpty(this.mEditTextName.getText().toString()) && !this.mTextViewCountry.getText().equals(this.getString(R.string.country_region)) && !TextUtils.isEmpty(this.mEditTextCity.getText().toString()) && !TextUtils.isEmpty(this.mEditTextAddress.getText().toString()) && !TextUtils.isEmpty(this.mEditTextPostcode.getText().toString());
            // US addresses also need a state chosen
            if (this.isUnitedStatesSelected()) {
                // For example, with country "United States" and the state text still equal to the
                // us_state placeholder, readyToPay becomes false even when every other field is
                // filled.
                readyToPay = readyToPay && !this.mTextViewState.getText().equals(this.getString(R.string.us_state));
            }
        } else {
            // With a valid email and a selectedSource set on the payment view, the result is true
            // whatever the address fields hold.
            readyToPay = firstCondition && this.mPaymentView.selectedSource != null;
        }

        // Only a change in the computed state touches the button, so the frequent calls from text
        // and card listeners do not reapply the same colour each time.
        if (readyToPay != this.payEnabled) {
            if (readyToPay) {
                this.payEnabled = true;
                this.mButtonPay.setEnabled(true);
                this.mButtonPay.setBackgroundColor(this.getResources().getColor(R.color.background_stripe_purchase_pay_button_valid));
            } else {
                this.payEnabled = false;
                this.mButtonPay.setEnabled(false);
                this.mButtonPay.setBackgroundColor(this.getResources().getColor(R.color.background_stripe_purchase_pay_button_invalid));
            }
        }

    }

    /**
     * This and the following overrides only re-run updatePayButtonState, so the button follows
     * card widget and payment view changes.
     */
    @Override
    public final void g() {
        this.updatePayButtonState();
    }

    @Override
    public final void onPaymentSourceChanged() {
        this.updatePayButtonState();
    }

    @Override
    public final void i() {
        this.updatePayButtonState();
    }

    @Override
    public final void onPaymentViewUpdated() {
        this.updatePayButtonState();
    }

    @Override
    public final void k() {
        this.updatePayButtonState();
    }
}
