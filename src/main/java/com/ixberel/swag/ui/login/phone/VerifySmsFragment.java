/*
 * Shows the phone number a code was sent to and passes the code to the presenter as it is typed.
 * The back and change-number controls are briefly hidden whenever the screen resumes and on each
 * resend. newInstance stores the parsed number in the arguments; onCreateView formats it as E.164,
 * puts it in an AuthRequest uid and builds a VerifySmsPresenterImpl before calling
 * presenter.start. The class implements VerifySmsView for error display, progress and the move to
 * the main screen or to username entry. startResendCountdown and countDownTimer are shared by
 * onResume, the resend button and onDestroyView.
 */
package com.ixberel.swag.ui.login.phone;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.ixberel.swag.ActivityComponent;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.data.api.request.AuthRequest;
import com.ixberel.swag.ui.login.contract.VerifySmsPresenter;
import com.ixberel.swag.ui.login.contract.VerifySmsView;
import com.ixberel.swag.ui.login.register.UsernameInputFragment;
import com.ixberel.swag.ui.main.MainActivity;

public class VerifySmsFragment extends Fragment implements VerifySmsView {

    @BindView(R.id.text_title) TextView mTextLoginTitle;
    @BindView(R.id.text_phone) TextView mTextPhone;
    @BindView(R.id.text_verify_code) EditText mInputVerifyCode;
    @BindView(R.id.text_wrong_verify_code) TextView mTextWrongCode;
    @BindView(R.id.text_modify_phone) TextView mTextModifyPhone;
    @BindView(R.id.button_back) ImageButton mButtonBack;
    @BindView(R.id.button_resend_code) Button mButtonResendCode;
    @BindView(R.id.layout_verify_code_hint) LinearLayout mLayoutVerifyCodeHint;
    /**
     * Shared by the back button and the change-number link, and set again on the back button when
     * the countdown finishes.
     */
    View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .a(VerifySmsFragment.this).b();
        }
    };

    Unbinder unbinder;

    private VerifySmsPresenter presenter;

    @Override public void setPresenter(Object presenter) {
        this.presenter = (VerifySmsPresenter) presenter;
    }

    private MaterialDialog progressDialog;

    /**
     * At most one timer runs: startResendCountdown cancels the old one before starting a new one,
     * and onDestroyView cancels the last.
     */
    private CountDownTimer countDownTimer;

    public VerifySmsFragment() {
        // Required empty public constructor
    }

    public static VerifySmsFragment newInstance(Phonenumber.PhoneNumber phoneNumber) {
        VerifySmsFragment fragment = new VerifySmsFragment();
        Bundle args = new Bundle();
        args.putSerializable("phone", phoneNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_verify_phone, container, false);
        unbinder = ButterKnife.bind(this, v);

        if (getArguments() != null) {
            Phonenumber.PhoneNumber phoneNumber = (Phonenumber.PhoneNumber) getArguments().getSerializable("phone");
            if (phoneNumber != null) {
                AuthRequest authRequest = new AuthRequest();
                // E.164 gives '+' followed by the country code and number with no spaces, for
                // example +447911123456; the same string is shown in mTextPhone.
                authRequest.setUid(PhoneNumberUtil.getInstance().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164));
                presenter = new VerifySmsPresenterImpl(ActivityComponent.from(getActivity()), phoneNumber, authRequest, this);
                mTextPhone.setText(PhoneNumberUtil.getInstance().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164));
            }
        }
        presenter.start();

        mTextLoginTitle.setText(getResources().getString(R.string.login4_title));

        mButtonResendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A resend also restarts the countdown, which clears the typed code.
                presenter.resendCode();
                startResendCountdown();
            }
        });

        mTextModifyPhone.setOnClickListener(backListener);
        mButtonBack.setOnClickListener(backListener);

        mInputVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the field in startResendCountdown fires this with empty text, and this
                // check keeps that change from reaching verifyCode.
                if (!TextUtils.isEmpty(charSequence.toString())) {
                    presenter.verifyCode(mInputVerifyCode.getText().toString());
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mInputVerifyCode.requestFocus();
        // INVISIBLE keeps the error's space here, while hideWrongCode uses GONE and removes it.
        mTextWrongCode.setVisibility(View.INVISIBLE);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground restarts the countdown and clears any typed code.
        startResendCountdown();
    }

    @Override
    public final void showWrongCode() {
        mTextWrongCode.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideWrongCode() {
        mTextWrongCode.setVisibility(View.GONE);
    }

    @Override
    public final void openMain() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public final void openUsernameInput(String uid) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // This transaction calls b with the container and the fragment, where the other navigation
        // methods in this package call a.
        fragmentTransaction.b(R.id.login_container, UsernameInputFragment.newInstance(uid)).b();
    }

    @Override
    public final void showProgress() {
        // Only the latest dialog is kept; hideProgress dismisses that one and does nothing if none
        // was shown.
        progressDialog = GlobalContext.showProgressDialog(getActivity());
    }

    @Override
    public final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Cancelling stops onFinish from running after unbind has nulled the views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void startResendCountdown() {
        mInputVerifyCode.setText("");
        mButtonResendCode.setTextColor(ContextCompat.c(getActivity(), R.color.grey));
        mButtonResendCode.setBackground(ContextCompat.a(getActivity(), R.drawable.button_border_grey));
        mButtonBack.setVisibility(View.INVISIBLE);
        mTextModifyPhone.setVisibility(View.INVISIBLE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs 3000 ms in total with 1000 ms ticks: onTick does nothing, and onFinish, about three
        // seconds later, shows the back button and the change-number link again.
        countDownTimer = new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                // The null checks cover a finish that comes after unbind has cleared the fields.
                if (mTextModifyPhone != null) {
                    mTextModifyPhone.setVisibility(View.VISIBLE);
                }
                if (mButtonBack != null) {
                    mButtonBack.setVisibility(View.VISIBLE);
                    mButtonBack.setOnClickListener(backListener);
                }
            }
        }.start();
    }
}
