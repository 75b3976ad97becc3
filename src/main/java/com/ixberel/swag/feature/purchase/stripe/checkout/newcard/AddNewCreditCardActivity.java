/*
 * Collects a buyer's email, name, billing address and card on one checkout screen, and turns the
 * card into a Stripe token. The pay button stays enabled only while every required entry is valid.
 * Each text field and card widget event calls updateButtonState, which re-runs isFormValid and
 * repaints the button only when the result flips. Tapping pay opens a confirmation dialog;
 * confirming goes through the presenter, which calls back submitOrder with the order. submitOrder
 * shows a progress dialog, copies the form into the Card and requests a token, and on success
 * hands the token id and email to the presenter.
 */
package com.ixberel.swag.feature.purchase.stripe.checkout.newcard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.api.model.purchase.stripe.StripeOrder;
import com.ixberel.swag.feature.purchase.stripe.model.ShoppingCart;
import com.ixberel.swag.feature.purchase.stripe.order.StripeOrderWidget;
import com.ixberel.swag.firebase.RemoteConfig;
import com.ixberel.swag.utils.CurrencyUtils;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardInputWidget;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own TextWatcher and CardInputListener, so every input event funnels into the same
 * validation step.
 */
public class AddNewCreditCardActivity extends BaseActivity implements TextWatcher, NewCardContract.View,
    com.stripe.android.view.CardInputListener {
  @BindView(R.id.edit_text_stripe_purchase_email) EditText mEditTextEmail;
  @BindView(R.id.edit_text_stripe_purchase_name) EditText mEditTextName;
  @BindView(R.id.edit_text_stripe_purchase_city) EditText mEditTextCity;
  @BindView(R.id.edit_text_stripe_purchase_address) EditText mEditTextAddress;
  @BindView(R.id.edit_text_stripe_purchase_postcode) EditText mEditTextPostcode;
  @BindView(R.id.card_input_widget_stripe_purchase) CardInputWidget mCardInputWidget;
  @BindView(R.id.text_checkout_info) TextView mTextCheckoutInfo;
  @BindView(R.id.text_view_stripe_purchase_country) TextView mTextViewCountry;
  @BindView(R.id.text_view_stripe_purchase_state) TextView mTextViewState;
  @BindView(R.id.button_stripe_purchase_pay) Button mButtonPay;
  @BindView(R.id.view_group_stripe_purchase_country) ViewGroup mViewGroupCountry;
  @BindView(R.id.view_group_stripe_purchase_state) ViewGroup mViewGroupState;
  @BindView(R.id.divider_stripe_purchase_country_state) View mDividerCountryState;
  @BindView(R.id.view_stripe_order) StripeOrderWidget mStripeOrderWidget;

  /**
   * Set twice: by the presenter's constructor through setPresenter, and by the assignment in
   * onCreate; the dialog listeners read it directly.
   */
  NewCardContract.Presenter presenter;
  /**
   * Created in submitOrder and dismissed by DismissDialogRunnable; it stays null until the first
   * submit, which that runnable checks for.
   */
  MaterialDialog progressDialog;

  private Stripe stripe;
  /**
   * Mirrors the pay button's enabled state so updateButtonState can skip redundant repaints; it
   * starts false, matching a form that is still empty.
   */
  private boolean buttonEnabled = false;

  @Override
  public void setPresenter(NewCardContract.Presenter presenter) {
    this.presenter = (NewCardContract.Presenter)presenter;
  }

  @Override
  public final int getLayoutId() {
    return R.layout.activity_add_new_credit_card;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Both extras come from the launching intent: the order is unwrapped from a Parceler wrapper,
    // while the cart is read as a plain Parcelable.
    StripeOrder order = Parcels.unwrap(getIntent().getParcelableExtra("order"));
    this.stripe = new Stripe(this, RemoteConfig.getStripePublishableKey());
    // The presenter must exist before clearDisposables below, which fills the email field through
    // setEmail.
    this.presenter = new NewCardPresenter(
        RepositoryProvider.createRepository(),
        this,
        (ShoppingCart) getIntent().getParcelableExtra("shoppingCart"),
        order);

    // Runs before the text listeners are attached, so filling the email here does not start a
    // validation pass.
    this.presenter.clearDisposables();
    mEditTextEmail.addTextChangedListener(this);
    mEditTextName.addTextChangedListener(this);
    mEditTextCity.addTextChangedListener(this);
    mEditTextAddress.addTextChangedListener(this);
    mEditTextPostcode.addTextChangedListener(this);
    // Card widget events arrive through the CardInputListener methods, and each of them re-validates the form.
    mCardInputWidget.setCardInputListener(this);

    this.mTextCheckoutInfo.setText(String.format("%s\n%s", getString(R.string.stripe_checkout_condition), getString(R.string.stripe_checkout_disclaimer)));
    mStripeOrderWidget.bindOrder(order);

    int amount = order.getAmount();
    String currency = order.getCurrency();
    // The pay button label shows the order total, formatted from the order's currency and amount.
    mButtonPay.setText(getString(R.string.stripe_checkout_confirm_button_format, CurrencyUtils.formatCurrency(currency, amount)));
  }


  @Override
  public final void close() {
    this.finish();
  }

  @Override
  public final void setEmail(String email) {
    this.mEditTextEmail.setText(email);
  }

  /**
   * Posts to the UI thread because it is called from the token callbacks, so the dismissal works
   * whichever thread they arrive on.
   */
  public final void dismissProgress() {
    this.runOnUiThread(new DismissDialogRunnable(this));
  }

  /**
   * Nothing is charged here; only the positive button of the confirmation dialog continues, via
   * PurchaseClickListener and the presenter, to submitOrder.
   */
  @OnClick({R.id.button_stripe_purchase_pay})
  public void purchaseWithStripe() {
    (new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK))
        .setTitle(R.string.order_confirmation_title)
        .setMessage(R.string.order_confirmation_message)
        .setPositiveButton(R.string.general_confirm, new PurchaseClickListener(this))
        .setNegativeButton(R.string.general_cancel, DismissClickListener.dismissListener)
        .show();
  }

  /**
   * Static, so the single shared DismissClickListener can close any dialog without holding an
   * activity.
   */
  static final void dismissDialog(DialogInterface dialog) {
    dialog.dismiss();
  }

  /**
   * Called back by the presenter once the user confirms. A null card from the widget means its
   * entries do not form a card, so only a toast is shown and no progress dialog appears.
   */
  @Override
  public final void submitOrder(StripeOrder order) {
    Card card = this.mCardInputWidget.getCard();
    if(card == null) {
      this.showToast("Invalid card data");
    } else {
      this.progressDialog = (new MaterialDialog.Builder(this))
              .title(R.string.app_name)
              .content(R.string.submitting_order)
              .progress(true, 0)
              .cancelable(false)
              .show();

      // The billing fields are copied onto the card just before tokenizing, so the token carries
      // what is on screen at submission; the state text is copied even when the state row is
      // hidden.
      card.setName(this.mEditTextName.getText().toString());
      card.setAddressCountry(this.mTextViewCountry.getText().toString());
      card.setAddressState(this.mTextViewState.getText().toString());
      card.setAddressCity(this.mEditTextCity.getText().toString());
      card.setAddressLine1(this.mEditTextAddress.getText().toString());
      card.setAddressZip(this.mEditTextPostcode.getText().toString());
      card.setCurrency(order.getCurrency());

      TokenCallback callback = new TokenCallback() {
        // On failure the error message is toasted and the progress dialog closed, leaving the form
        // filled so the user can try again.
        @Override
        public final void onError(Exception error) {
          error.printStackTrace();
          AddNewCreditCardActivity.this.showToast(error.getMessage());
          AddNewCreditCardActivity.this.dismissProgress();
        }

        @Override
        public final void onSuccess(Token token) {
          AddNewCreditCardActivity.this.dismissProgress();
          AddNewCreditCardActivity.this.presenter.onCardTokenReceived(token.getId(), AddNewCreditCardActivity.this.mEditTextEmail.getText().toString());
        }
      };

      // Builds the card token request and hands it to the Stripe token creator.
      this.stripe.createToken(card, callback);
    }
  }

  /**
   * Builds the country list from every available locale, using display names in the default
   * locale, dropping blanks and duplicates, then sorting. For example, in an English locale en_US
   * and es_US both yield "United States", which is added once, while a language-only locale such
   * as en yields an empty name and is skipped.
   */
  @OnClick({R.id.view_group_stripe_purchase_country})
  public void showCountryDialog() {
    MaterialDialog.Builder builder = (new MaterialDialog.Builder(this))
            .title("Country/Region");
    Locale[] locales = Locale.getAvailableLocales();
    ArrayList countries = new ArrayList();
    Locale[] localeArray = locales;
    int count = locales.length;

    int index;
    for(index = 0; index < count; ++index) {
      Locale locale = localeArray[index];
      String displayCountry = locale.getDisplayCountry();
      if(displayCountry.trim().length() > 0 && !countries.contains(displayCountry)) {
        countries.add(displayCountry);
      }
    }

    Collections.sort(countries);
    builder.items(countries).itemsCallback(new CountrySelectListener(this)).show();
  }

  /**
   * State choices come from a fixed resource array; the row is shown only when the country is the
   * US.
   */
  @OnClick({R.id.view_group_stripe_purchase_state})
  public void showStateDialog() {
    (new MaterialDialog.Builder(this))
            .title("State")
            .items(R.array.united_states_state_names)
            .itemsCallback(new StateSelectListener(this))
            .show();
  }

  /**
   * Compares against Locale.US's display name in the default locale, the same form the country
   * dialog lists, so a picked "United States" matches.
   */
  final boolean isUsCountry() {
    String usCountry = Locale.US.getDisplayCountry();
    return usCountry.contentEquals(this.mTextViewCountry.getText());
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  /**
   * Only afterTextChanged reacts; the other two callbacks are required by TextWatcher and left
   * empty.
   */
  @Override
  public void afterTextChanged(Editable editable) {
    this.updateButtonState();
  }

  /**
   * Touches the button only when validity changes. With the button off, typing into an otherwise
   * empty form still yields false and does nothing, while filling the last required field yields
   * true and enables it.
   */
  final void updateButtonState() {
    boolean valid = this.isFormValid();
    if(valid != this.buttonEnabled) {
      this.setPayButtonEnabled(valid);
    }
  }

  /**
   * The checks run in order and stop at the first failure; the state is required only for the US,
   * so a non-US address is valid without one.
   */
  private boolean isFormValid() {
    boolean valid = this.isEmailValid() && this.hasCard() && this.hasName() && this.hasCountry() && this.hasCity() && this.hasAddress() && this.hasPostcode();
    if(this.isUsCountry()) {
      valid = valid && this.hasState();
    }

    return valid;
  }

  /**
   * Uses the platform email pattern and requires the whole text to match, so an empty field fails.
   */
  private boolean isEmailValid() {
    String email = this.mEditTextEmail.getText().toString();
    Pattern pattern = Patterns.EMAIL_ADDRESS;
    Matcher matcher = pattern.matcher(email);
    return matcher.matches();
  }

  /**
   * The same null test that submitOrder repeats before tokenizing.
   */
  private boolean hasCard() {
    return this.mCardInputWidget.getCard() != null;
  }

  private boolean hasName() {
    return !TextUtils.isEmpty(this.mEditTextName.getText().toString());
  }

  /**
   * The country counts as chosen once its text differs from the placeholder string resource, which
   * happens after a pick in the country dialog.
   */
  private boolean hasCountry() {
    return !this.mTextViewCountry.getText().equals(this.getString(R.string.country_region));
  }

  /**
   * Same placeholder test for the state row.
   */
  private boolean hasState() {
    return !this.mTextViewState.getText().equals(this.getString(R.string.us_state));
  }

  private boolean hasCity() {
    return !TextUtils.isEmpty(this.mEditTextCity.getText().toString());
  }

  private boolean hasAddress() {
    return !TextUtils.isEmpty(this.mEditTextAddress.getText().toString());
  }

  private boolean hasPostcode() {
    return !TextUtils.isEmpty(this.mEditTextPostcode.getText().toString());
  }

  /**
   * Keeps buttonEnabled, the view's enabled flag and the background color in step, using one color
   * resource for valid and one for invalid.
   */
  private void setPayButtonEnabled(boolean enabled) {
    if(enabled) {
      this.buttonEnabled = true;
      this.mButtonPay.setEnabled(true);
      this.mButtonPay.setBackgroundColor(this.getResources().getColor(R.color.background_stripe_purchase_pay_button_valid));
    } else {
      this.buttonEnabled = false;
      this.mButtonPay.setEnabled(false);
      this.mButtonPay.setBackgroundColor(this.getResources().getColor(R.color.background_stripe_purchase_pay_button_invalid));
    }

  }

  /**
   * Each card widget callback re-runs the same check, since a completed card field may change
   * whether getCard returns a card.
   */
  @Override
  public final void onFocusChange(String focusField) {
    this.updateButtonState();
  }

  @Override
  public final void onCardComplete() {
    this.updateButtonState();
  }

  @Override
  public final void onExpirationComplete() {
    this.updateButtonState();
  }

  @Override
  public final void onCvcComplete() {
    this.updateButtonState();
  }

  @Override
  public final void onPostalCodeComplete() {
    this.updateButtonState();
  }
}
