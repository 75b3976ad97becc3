/*
 * Screen where the user enters the SMS code sent to a phone number. newInstance stores the number
 * in the arguments. onViewCreated reads it back, builds a VerifySmsPresenter that requests a code
 * at once, and wires resend, back, modify-phone and a watcher that submits the field on each edit.
 * The presenter reports through LoginView callbacks: two toggle the wrong-code text, onBackPressed
 * and dismissLoading bracket the request with a loading dialog, and cancelLogin opens the main
 * screen. Each resume or resend clears the field and hides back and modify-phone for three
 * seconds.
 */
package com.ixberel.swag.feature.login.phone.verifysms;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.BaseFragment2;
import com.ixberel.swag.data.api.request.AuthRequest;
import com.ixberel.swag.feature.login.LoginContract;
import com.ixberel.swag.feature.login.LoginFlowView;
import com.ixberel.swag.utils.DialogFactory;

public class VerifySmsFragment extends BaseFragment2 implements LoginContract.LoginView{

    @BindView(R.id.button_back) ImageButton mButtonBack;
    @BindView(R.id.text_title) TextView mTextLoginTitle;
    @BindView(R.id.text_phone) TextView mTextPhone;
    @BindView(R.id.text_verify_code) EditText mInputVerifyCode;
    @BindView(R.id.button_resend_code) Button mButtonResendCode;
    @BindView(R.id.text_modify_phone) TextView mTextModifyPhone;
    @BindView(R.id.text_wrong_verify_code) TextView mTextWrongCode;
    @BindView(R.id.layout_verify_code_hint) LinearLayout mLayoutVerifyCodeHint;

    /**
     * Host activity cast in onAttach; it must implement LoginFlowView.
     */
    LoginFlowView navigator;
    private MaterialDialog progressDialog;

    /**
     * At most one timer runs: startCountdown cancels the previous one and onDestroy cancels the
     * last.
     */
    private CountDownTimer countDownTimer;
    private LoginContract.LoginPresenter presenter;

    @Override
    public void setPresenter(LoginContract.LoginPresenter presenter) {
        this.presenter = (LoginContract.LoginPresenter) presenter;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_verify_phone;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        navigator = (LoginFlowView) context;
    }

    /**
     * One shared listener for back, modify-phone and the re-attach in the countdown's onFinish.
     */
    private final View.OnClickListener backClickListener = new ModifyPhoneClickListener(this);

    /**
     * The number travels as a Serializable argument under key "phone", so it is kept when the
     * fragment is recreated.
     */
    public static VerifySmsFragment newInstance(Phonenumber.PhoneNumber phoneNumber) {
        VerifySmsFragment fragment = new VerifySmsFragment();
        Bundle data = new Bundle();
        data.putSerializable("phone", phoneNumber);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            Phonenumber.PhoneNumber phoneNumber = (Phonenumber.PhoneNumber) getArguments().getSerializable("phone");
            // Without this argument no presenter is built here, so one must already be set through
            // setPresenter before clearDisposables below.
            if (phoneNumber != null) {
                AuthRequest request = new AuthRequest();
                // The E.164 form is a plus sign followed by country code and national digits with
                // no spaces or punctuation.
                request.setUid(PhoneNumberUtil.getInstance().format(
                        phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164));

                presenter = new VerifySmsPresenter(RepositoryProvider.createRepository(),
                        phoneNumber, request, this);
                mTextPhone.setText(PhoneNumberUtil.getInstance().format(
                        phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164));
            }
        }

        // Triggers the first SMS request as soon as the view exists.
        presenter.clearDisposables();

        mTextLoginTitle.setText(getResources().getString(R.string.login4_title));
        mButtonResendCode.setOnClickListener(new ResendCodeClickListener(this));
        mTextModifyPhone.setOnClickListener(backClickListener);
        mButtonBack.setOnClickListener(backClickListener);
        mInputVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // resetState's setText("") also fires this watcher; the empty check keeps that
                // from reaching the presenter.
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }

                // Sends the whole field on every change. The presenter acts only at exactly six
                // characters: typing "12345" hides the error, and "123456" starts the login
                // request.
                presenter.verifyCode(mInputVerifyCode.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mInputVerifyCode.requestFocus();
        // INVISIBLE keeps the text's space in the layout until a failure shows it.
        mTextWrongCode.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void startPhoneLogin() {
        // Called when the login request fails; the view may already be unbound.
        if (mTextWrongCode != null) {
            mTextWrongCode.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void startSocialLogin() {
        // Called by the presenter whenever the field does not hold exactly six characters.
        mTextWrongCode.setVisibility(View.GONE);
    }

    @Override
    public final void cancelLogin() {
        if (navigator != null) {
            // Reached from a successful login in the presenter's result observer.
            navigator.openMain();
        }
    }

    @Override
    public final void onBackPressed() {
        // Creates the loading dialog through DialogFactory before the login request; the reference
        // is kept so dismissLoading can close it.
        progressDialog = DialogFactory.createLoadingDialog(getActivity());
    }

    @Override
    public final void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Returning to the screen clears any partial code and restarts the three-second lockout.
        resetState();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    final void onResendRequested() {
        // Asks the presenter for a fresh code, then clears the field and restarts the countdown.
        presenter.resendCode();
        resetState();
    }

    // Back and modify-phone controls stay hidden for three seconds
    private void startCountdown() {
        mButtonBack.setVisibility(View.INVISIBLE);
        mTextModifyPhone.setVisibility(View.INVISIBLE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs 3000 ms with 1000 ms ticks. onTick is empty, so only onFinish acts.
        countDownTimer = new CountDownTimer(3000L, 1000L) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // Views may be unbound by the time the timer ends, hence the null checks.
                if (mTextModifyPhone != null) {
                    mTextModifyPhone.setVisibility(View.VISIBLE);
                }
                if (mButtonBack != null) {
                    mButtonBack.setVisibility(View.VISIBLE);
                    mButtonBack.setOnClickListener(backClickListener);
                }
            }
        }.start();
    }

    private void resetState() {
        mInputVerifyCode.setText("");
        // The resend button is drawn grey with a grey border on each reset.
        mButtonResendCode.setTextColor(ContextCompat.getColor(context, R.color.grey));
        mButtonResendCode.setBackground(ContextCompat.getDrawable(context, R.drawable.button_border_grey));
        startCountdown();
    }
}
