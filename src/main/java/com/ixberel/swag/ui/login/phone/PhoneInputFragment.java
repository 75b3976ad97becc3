/*
 * Collects the phone number for login: the user picks a country, types a number and asks for a
 * verification code. onCreateView builds a PhoneInputPresenterImpl with this fragment as its view.
 * Text edits and country picks call presenter.parsePhoneNumber with the displayed dial code, and
 * the PhoneInputView methods update the error text, the receive button and the screen changes. The
 * fragment is also the CountryPickListener handed to CountryCodeFragment, so a pick comes back
 * through onCountrySelected. The parsed phoneNumber is the state shared by the text watcher, the
 * country callback and the receive button.
 */
package com.ixberel.swag.ui.login.phone;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.i18n.phonenumbers.Phonenumber;
import com.ixberel.swag.R;
import com.ixberel.swag.ui.login.contract.PhoneInputPresenter;
import com.ixberel.swag.ui.login.contract.PhoneInputView;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneInputFragment extends Fragment implements PhoneInputView, CountryCodeFragment.CountryPickListener {

    @BindView(R.id.text_title) TextView mTextLoginTitle;
    @BindView(R.id.button_next) ImageView mButtonNext;
    @BindView(R.id.layout_country_code) RelativeLayout mLayoutCountryCode;
    @BindView(R.id.text_country_name) TextView mTextCountryName;
    @BindView(R.id.text_country_code) TextView mTextCountryCode;
    @BindView(R.id.text_phone_code) EditText mInputPhone;
    @BindView(R.id.text_wrong_phone_format) TextView mTextWrongPhoneFormat;
    @BindView(R.id.button_receive_verify_code) Button mButtonReceiveVerifyCode;
    @BindView(R.id.button_back) ImageButton mButtonBack;

    private PhoneInputPresenter presenter;

    /**
     * Holds the last value returned by parsePhoneNumber. It is updated when the number text
     * changes and when a country is picked while a number is entered.
     */
    private Phonenumber.PhoneNumber phoneNumber;

    Unbinder unbinder;

    /**
     * Replaces whatever presenter is held; the argument must be a PhoneInputPresenter or the cast
     * throws ClassCastException.
     */
    @Override public void setPresenter(Object presenter) {
        this.presenter = (PhoneInputPresenter) presenter;
    }

    public PhoneInputFragment() {
        // Required empty public constructor
    }

    /**
     * Runs after onCreateView in the fragment lifecycle, so mInputPhone is already bound when the
     * keyboard is requested for it.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mInputPhone, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_phone_input, container, false);
        // The Unbinder is kept so that onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, v);

        // Created before the listeners below, which all call through presenter, and before
        // presenter.start at the end of this method.
        presenter = new PhoneInputPresenterImpl(getContext(), this);


        mTextLoginTitle.setText(getResources().getString(R.string.login1_title));

        mInputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text hides both the error and the receive button, and leaves phoneNumber
                // unchanged.
                if (charSequence.toString().isEmpty()) {
                    hideWrongFormat();
                } else {
                    // Parses with the dial code as it is currently displayed; a country picked
                    // after typing is applied in onCountrySelected.
                    phoneNumber = presenter.parsePhoneNumber(mTextCountryCode.getText().toString(), charSequence.toString());
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mLayoutCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onCountryCodeClicked();
            }
        });

        mButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getView is null once the view is gone; the keyboard is hidden only when there is
                // a window token to hide it from.
                if (PhoneInputFragment.this.getView() != null) {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(PhoneInputFragment.this.getView().getWindowToken(), 0);
                }
                PhoneInputFragment.this.getActivity().getSupportFragmentManager().beginTransaction()
                        .a(PhoneInputFragment.this).b();
            }
        });

        mButtonReceiveVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the last parsed number, which stays null until text has been parsed by an
                // edit or by a country pick.
                presenter.requestVerifyCode(phoneNumber);
            }
        });

        presenter.start();

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; a second unbind on the same Unbinder would throw
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public final void showCountry(JSONObject country) {
        // A missing "name" throws before either label changes; a missing "dial_code" leaves the
        // new name next to the old dial code.
        try {
            mTextCountryName.setText(country.getString("name"));
            mTextCountryCode.setText(country.getString("dial_code"));
        } catch (JSONException e) {
            com.google.a.a.a.a.a.a_2.a(e);
        }
    }

    @Override
    public final void showWrongFormat() {
        mTextWrongPhoneFormat.setVisibility(View.VISIBLE);
        mButtonReceiveVerifyCode.setVisibility(View.GONE);
    }

    @Override
    public final void hideWrongFormat() {
        mTextWrongPhoneFormat.setVisibility(View.GONE);
        // Hides the receive button as well, so with empty input neither the error nor the button
        // is shown.
        mButtonReceiveVerifyCode.setVisibility(View.GONE);
    }

    @Override
    public final void showReceiveButton() {
        mButtonReceiveVerifyCode.setVisibility(View.VISIBLE);
        mTextWrongPhoneFormat.setVisibility(View.GONE);
    }

    @Override
    public final void focusInput() {
        mInputPhone.requestFocus();
    }

    @Override
    public final void openCountryPicker() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Passes this fragment as the CountryPickListener, so the picker's row click calls
        // onCountrySelected here.
        fragmentTransaction.a(R.id.login_container, CountryCodeFragment.newInstance(PhoneInputFragment.this)).b();
    }

    @Override
    public final void openVerifySms(Phonenumber.PhoneNumber phoneNumber) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.a(R.id.login_container, VerifySmsFragment.newInstance(phoneNumber)).b();
    }

    @Override
    public final void onCountrySelected(JSONObject country) {
        // showCountry must run first, because the reparse below reads the dial code from
        // mTextCountryCode. For example, switching from +1 to +44 with "7911123456" typed parses
        // with "+44"; in the reverse order it would still use "+1".
        showCountry(country);
        String input = mInputPhone.getText().toString();
        if (!input.isEmpty()) {
            phoneNumber = presenter.parsePhoneNumber(mTextCountryCode.getText().toString(), input);
        }
    }
}
