/*
 * Connects the checkout activity's view fields and click handlers to the inflated layout, and
 * later undoes that. The constructor looks up each view by id, casts it to the field's type and
 * assigns it on the activity. The pay button, country row and state row also get click listeners
 * that call purchaseWithStripe, showCountryDialog and showStateDialog. Those three views are kept
 * here so unbind can detach their listeners. unbind must follow the constructor and may run only
 * once.
 */
package com.ixberel.swag.feature.purchase.stripe.checkout.newcard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.feature.purchase.stripe.order.StripeOrderWidget;
import com.stripe.android.view.CardInputWidget;

public class AddNewCreditCardActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks bindings already released.
   */
  private AddNewCreditCardActivity activity;
  /**
   * Held only so unbind can remove the click listener set on it.
   */
  private View payButtonView;
  private View countryView;
  private View stateView;

  public AddNewCreditCardActivity_ViewBinding(AddNewCreditCardActivity activity, View view) {
    this.activity = activity;
    View source;
    // A required lookup stops with an error naming the field if the layout lacks the id or the
    // view has another type, so a renamed layout id fails at bind time rather than later as a null
    // field.
    activity.mTextViewCountry = Utils.findRequiredViewAsType(view, R.id.text_view_stripe_purchase_country, "field 'mTextViewCountry'", TextView.class);
    activity.mTextViewState = Utils.findRequiredViewAsType(view, R.id.text_view_stripe_purchase_state, "field 'mTextViewState'", TextView.class);
    // The same view serves as both a field and a click target, so it is found once and then cast
    // for the field.
    source = Utils.findRequiredView(view, R.id.button_stripe_purchase_pay, "field 'mButtonPay' and method 'purchaseWithStripe'");
    activity.mButtonPay = Utils.castView(source, R.id.button_stripe_purchase_pay, "field 'mButtonPay'", Button.class);
    this.payButtonView = source;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
    // opens one confirmation dialog.
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        activity.purchaseWithStripe();
      }
    });

    activity.mEditTextEmail = Utils.findRequiredViewAsType(view, R.id.edit_text_stripe_purchase_email, "field 'mEditTextEmail'", EditText.class);
    activity.mEditTextName = Utils.findRequiredViewAsType(view, R.id.edit_text_stripe_purchase_name, "field 'mEditTextName'", EditText.class);
    activity.mEditTextCity = Utils.findRequiredViewAsType(view, R.id.edit_text_stripe_purchase_city, "field 'mEditTextCity'", EditText.class);
    activity.mEditTextAddress = Utils.findRequiredViewAsType(view, R.id.edit_text_stripe_purchase_address, "field 'mEditTextAddress'", EditText.class);
    activity.mEditTextPostcode = Utils.findRequiredViewAsType(view, R.id.edit_text_stripe_purchase_postcode, "field 'mEditTextPostcode'", EditText.class);
    activity.mCardInputWidget = Utils.findRequiredViewAsType(view, R.id.card_input_widget_stripe_purchase, "field 'mCardInputWidget'", CardInputWidget.class);
    source = Utils.findRequiredView(view, R.id.view_group_stripe_purchase_country, "field 'mViewGroupCountry' and method 'showCountryDialog'");
    activity.mViewGroupCountry = Utils.castView(source, R.id.view_group_stripe_purchase_country, "field 'mViewGroupCountry'", ViewGroup.class);
    this.countryView = source;
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        activity.showCountryDialog();
      }
    });

    source = Utils.findRequiredView(view, R.id.view_group_stripe_purchase_state, "field 'mViewGroupState' and method 'showStateDialog'");
    activity.mViewGroupState = Utils.castView(source, R.id.view_group_stripe_purchase_state, "field 'mViewGroupState'", ViewGroup.class);
    this.stateView = source;
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        activity.showStateDialog();
      }
    });

    activity.mDividerCountryState = Utils.findRequiredView(view, R.id.divider_stripe_purchase_country_state, "field 'mDividerCountryState'");
    activity.mTextCheckoutInfo = Utils.findRequiredViewAsType(view, R.id.text_checkout_info, "field 'mTextCheckoutInfo'", TextView.class);
    activity.mStripeOrderWidget = Utils.findRequiredViewAsType(view, R.id.view_stripe_order, "field 'mStripeOrderWidget'", StripeOrderWidget.class);
  }

  /**
   * Calling this a second time throws, since the first call clears activity.
   */
  @Override
  public final void unbind() {
    AddNewCreditCardActivity target = this.activity;
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // Cleared before the fields, so a second unbind is caught by the check above.
      this.activity = null;
      target.mTextViewCountry = null;
      target.mTextViewState = null;
      target.mButtonPay = null;
      target.mEditTextEmail = null;
      target.mEditTextName = null;
      target.mEditTextCity = null;
      target.mEditTextAddress = null;
      target.mEditTextPostcode = null;
      target.mCardInputWidget = null;
      target.mViewGroupCountry = null;
      target.mViewGroupState = null;
      target.mDividerCountryState = null;
      target.mTextCheckoutInfo = null;
      target.mStripeOrderWidget = null;
      // Removing the listeners stops these views from calling back into an activity whose fields
      // are now null.
      this.payButtonView.setOnClickListener(null);
      this.payButtonView = null;
      this.countryView.setOnClickListener(null);
      this.countryView = null;
      this.stateView.setOnClickListener(null);
      this.stateView = null;
    }
  }
}
