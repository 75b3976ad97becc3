/*
 * Groups the MVP contracts for the login feature. Each view interface extends MvpView typed by its
 * presenter, and each presenter extends Disposer. There are separate pairs for the top-level
 * login, phone-number entry, social sign-in and login-action event screens.
 */
package com.ixberel.swag.feature.login;

import com.google.i18n.phonenumbers.Phonenumber;
import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.base.MvpView;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterSession;

import org.json.JSONObject;

public interface LoginContract {

    /**
     * Presenter for code verification: verifyCode takes the user's code, and resendCode asks for a
     * new one.
     */
    interface LoginPresenter extends Disposer{
        void verifyCode(String code);
        void resendCode();
    }

    interface LoginView extends MvpView<LoginPresenter> {
        void startPhoneLogin();
        void startSocialLogin();
        void cancelLogin();
        void onBackPressed();
        void dismissLoading();
    }

    /**
     * parsePhoneNumber returns a libphonenumber PhoneNumber, which is then passed to
     * verifyPhoneNumber.
     */
    interface PhoneLoginPresenter extends Disposer{
        void showCountryCodePicker();
        Phonenumber.PhoneNumber parsePhoneNumber(String countryCode, String phoneNumber);
        void verifyPhoneNumber(Phonenumber.PhoneNumber phoneNumber);
    }

    interface PhoneLoginView extends MvpView<PhoneLoginPresenter>{
        void loadCountryCodes();
        void onCountrySelected(JSONObject countryCode);
        void showPhoneInput();
        void sendSmsCode(Phonenumber.PhoneNumber phoneNumber);
        void goBack();
        void showVerifyButton();
        void resetPhoneHints();
        void onResume();
        void onPause();
    }

    interface SocialLoginPresenter extends Disposer{
        /**
         * The fully qualified name points at the LoginWay type nested in the LoginPresenter class
         * in this package, not at the LoginPresenter interface declared above.
         */
        void onLoginWay(com.ixberel.swag.feature.login.LoginPresenter.LoginWay loginWay);
        void startSocialLogin();
        void cancelLogin();
        /**
         * Facebook and Twitter results come in through separate callbacks. Any failure is routed
         * to onLoginError.
         */
        void onFacebookResult(com.facebook.CallbackManager result);
        void onTwitterSession(Result<TwitterSession> result);
        void onLoginError(Exception e);
        void dispose();
    }

    interface SocialLoginView extends MvpView<SocialLoginPresenter>{
        void onFacebookLoginClick();
        void onTwitterLoginClick();
        void onPhoneLoginClick();
        void onStart();
        void onStop();
        void onDestroy();
        void onLoginCancel();
        void onLoginSuccess();
        void onLoginFailure();
        void onLoginCompleted();
        void animateLogo();
        void openTermsOfService();
    }

    /**
     * register and unregister bracket the period when the presenter receives events.
     */
    interface LoginActionPresenter extends Disposer {
        void register();
        void unregister();
    }

    interface LoginActionView extends MvpView<LoginActionPresenter> {

    }

}
