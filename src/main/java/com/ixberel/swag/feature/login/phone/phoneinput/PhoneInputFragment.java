/*
 * Screen where the user picks a country dial code and types a phone number. When the view is
 * created it builds a PhoneInputPresenter and wires the click listeners and text watcher. It then
 * has the presenter load the sorted country list, preselect one entry and focus the input. Each
 * text change or country pick re-parses dial code plus digits through the presenter, which toggles
 * the error text and verify button and returns the number kept in phoneNumber. The receive-code
 * button hands that number back to the presenter, which reaches the host login flow through
 * sendSmsCode.
 */
package com.ixberel.swag.feature.login.phone.phoneinput;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.i18n.phonenumbers.Phonenumber;
import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseFragment2;
import com.ixberel.swag.feature.login.LoginContract;
import com.ixberel.swag.feature.login.LoginFlowView;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneInputFragment extends BaseFragment2 implements LoginContract.PhoneLoginView {

    @BindView(R.id.button_back) ImageButton mButtonBack;
    @BindView(R.id.text_title) TextView mTextLoginTitle;
    @BindView(R.id.button_next) ImageView mButtonNext;
    @BindView(R.id.layout_country_code) RelativeLayout mLayoutCountryCode;
    @BindView(R.id.text_country_name) TextView mTextCountryName;
    @BindView(R.id.text_country_code) TextView mTextCountryCode;
    @BindView(R.id.text_phone_code) EditText mInputPhone;
    @BindView(R.id.text_wrong_phone_format) TextView mTextWrongPhoneFormat;
    @BindView(R.id.button_receive_verify_code) Button mButtonReceiveVerifyCode;

    /**
     * Last result of parsePhoneNumber: null after invalid or unparseable input.
     * ReceiveCodeClickListener reads it when the verify button is tapped.
     */
    Phonenumber.PhoneNumber phoneNumber;

    /**
     * Host activity cast in onAttach; it must implement LoginFlowView or the cast throws
     * ClassCastException.
     */
    LoginFlowView listener;

    LoginContract.PhoneLoginPresenter presenter;

    private Context attachedContext;

    @Override
    public void setPresenter(LoginContract.PhoneLoginPresenter presenter) {
        this.presenter = (LoginContract.PhoneLoginPresenter) presenter;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_phone_input;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        attachedContext = context;
        listener = (LoginFlowView) context;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the keyboard only if the phone field actually took focus.
        if (mInputPhone.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) attachedContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }

            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which the back
            // button does through HideKeyboardCallback.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Replaces any presenter given through setPresenter, so this screen uses its own
        // PhoneInputPresenter bound to this view.
        presenter = new PhoneInputPresenter(this);

        mTextLoginTitle.setText(getResources().getString(R.string.login1_title));

        mInputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field only hides the hints; phoneNumber keeps whatever was parsed
                // last.
                if (s.toString().isEmpty()) {
                    resetPhoneHints();
                    return;
                }

                // Reads the dial code shown at this moment; a country chosen later re-checks the
                // text already typed in onCountrySelected.
                phoneNumber = presenter.parsePhoneNumber(mTextCountryCode.getText().toString(), s.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mLayoutCountryCode.setOnClickListener(new CountryCodeClickListener(this));
        mButtonBack.setOnClickListener(new BackClickListener(this));
        mButtonReceiveVerifyCode.setOnClickListener(new ReceiveCodeClickListener(this));
        // Runs last so the views and listeners are set up before the presenter calls back into
        // onCountrySelected and loadCountryCodes.
        presenter.clearDisposables();
    }

    @Override
    public final void loadCountryCodes() {
        mInputPhone.requestFocus();
    }

    @Override
    public final void onCountrySelected(JSONObject data) {
        try {
            // Expects string keys name and dial_code. A missing key prints the stack trace and
            // stops the label updates at that point, and the number is still re-parsed below.
            mTextCountryName.setText(data.getString("name"));
            mTextCountryCode.setText(data.getString("dial_code"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Re-checks the typed digits against the new dial code. With an empty field this only
        // resets the hints and stores null.
        phoneNumber = presenter.parsePhoneNumber(mTextCountryCode.getText().toString(), mInputPhone.getText().toString());
    }

    @Override
    public final void showPhoneInput() {
        // Asks the login flow to open the country-code screen; reached from showCountryCodePicker
        // in the presenter.
        if (listener != null) {
            listener.showCountryCodeScreen();
        }
    }

    @Override
    public final void showVerifyButton() {
        // Valid-number state, set by parsePhoneNumber after isValidNumber passes.
        mButtonReceiveVerifyCode.setVisibility(View.VISIBLE);
        mTextWrongPhoneFormat.setVisibility(View.GONE);
    }

    @Override
    public final void resetPhoneHints() {
        mTextWrongPhoneFormat.setVisibility(View.GONE);
        mButtonReceiveVerifyCode.setVisibility(View.GONE);
    }

    @Override
    public final void goBack() {
        // Invalid-number state: shows the wrong-format text and hides the verify button; called by
        // parsePhoneNumber when isValidNumber fails.
        mTextWrongPhoneFormat.setVisibility(View.VISIBLE);
        mButtonReceiveVerifyCode.setVisibility(View.GONE);
    }

    @Override
    public final void sendSmsCode(Phonenumber.PhoneNumber phoneNumber) {
        // Passes the parsed number to the host's showPhoneNumber; called from the presenter's
        // verifyPhoneNumber.
        if (listener != null) {
            listener.showPhoneNumber(phoneNumber);
        }
    }
}
