package com.ixberel.swag.feature.login;

import com.google.i18n.phonenumbers.Phonenumber;
import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.base.MvpView;
import com.twitter.sdk.android.core.j;
import com.twitter.sdk.android.core.s;

import org.json.JSONObject;

/**
 * Presenter and view contracts for each login screen: home, phone, social and login action. Each
 * presenter extends Disposer, and each view is an MvpView typed to its own presenter, so one
 * presenter type fits one view type. The country code and number reach parsePhoneNumber as
 * separate strings.
 */
public interface LoginContract {

    interface LoginHomePresenter extends Disposer{
        void dismissLoading();
        void showError(String error);
    }

    interface LoginHomeView extends MvpView<LoginHomePresenter> {
        void startPhoneLogin();
        void showSocialLogin();
        void hideSocialLogin();
        void onBackPressed();
        void onDestroy();
    }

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
        void onResume();
        void onPause();
    }

    interface SocialLoginPresenter extends Disposer{
        void onLoginWay(LoginPresenter.LoginWay loginWay);
        void startSocialLogin();
        void cancelLogin();
        void onFacebookResult(com.facebook.d result);
        void onTwitterSession(j<s> result);
        void onLoginError(Exception e);
    }

    interface SocialLoginView extends MvpView<SocialLoginPresenter>{
        void onFacebookLoginClick();
        void onTwitterLoginClick();
        void onGoogleLoginClick();
        void onStart();
        void onStop();
        void onDestroy();
        void onLoginCancel();
        void onLoginSuccess();
        void onLoginFailure();
    }

    interface LoginActionPresenter extends Disposer {
        void register();
        void unregister();
    }

    interface LoginActionView extends MvpView<LoginActionPresenter> {

    }

}
