/*
 * Presenter for the SMS-code screen, holding the phone number and one AuthRequest built by the
 * fragment. clearDisposables and resendCode both request a code for the number. verifyCode puts
 * the code into the same request, sends it to loginSms and reports the outcome through
 * VerifyResultObserver. View callbacks report wrong codes, loading state, SMS errors and a
 * finished login.
 */
package com.ixberel.swag.feature.login.phone.verifysms;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.data.api.request.AuthRequest;
import com.ixberel.swag.feature.login.LoginContract;
import com.ixberel.swag.utils.AnalyticsEvents;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.observer.CallbackObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class VerifySmsPresenter implements LoginContract.LoginPresenter {

    private final Repository repository;
    private final Phonenumber.PhoneNumber phoneNumber;
    /**
     * Mutable request: requestSmsCode sets uid and verifyCode sets code, and both calls send this
     * same object.
     */
    private final AuthRequest request;
    private final LoginContract.LoginView view;

    public VerifySmsPresenter(final Repository repository, Phonenumber.PhoneNumber phoneNumber, AuthRequest request, final LoginContract.LoginView view) {
        this.repository = repository;
        this.phoneNumber = phoneNumber;
        this.request = request;
        this.view = view;
    }

    @Override
    public final void clearDisposables() {
        requestSmsCode();
    }

    @Override
    public final void verifyCode(String code) {
        // Any length other than six only hides the wrong-code text, and no request is sent.
        if (code.length() != 6) {
            view.startSocialLogin();
        } else {
            request.setCode(code);
            view.onBackPressed();
            // Work runs on Schedulers.io() and results return on the main thread because the
            // observer updates views. doOnTerminate closes the loading dialog on success and on
            // error alike.
            repository.loginSms(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate(view::dismissLoading)
                    .subscribe(new VerifyResultObserver());
        }
    }

    private void requestSmsCode() {
        // Sets the uid again on each call, to the E.164 form of the stored number.
        request.setUid(PhoneNumberUtil.getInstance().format(
                phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164));
        // Success needs no view update. Failures are printed, tracked under "sms" and shown
        // through the view.
        repository.verifySms(request, new io.reactivex.observers.DisposableCompletableObserver() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                AnalyticsEvents.trackLoginFailed("sms", throwable.getMessage());
                view.showError(new ApiRequestException("SMS error: " + throwable.getMessage()));
            }
        });
    }

    @Override
    public final void subscribe() {

    }

    @Override
    public final void resendCode() {
        requestSmsCode();
    }

    final class VerifyResultObserver extends CallbackObserver<User> {

        @Override
        public final void onItem(User user) {
            // A null user is handed to onError as an ApiRequestException.
            if (user == null) {
                onError(new ApiRequestException());
            } else {
                String phoneNumber = String.valueOf(VerifySmsPresenter.this.phoneNumber.getNationalNumber());
                if (phoneNumber.length() >= 4) {
                    phoneNumber.substring(phoneNumber.length() - 4, phoneNumber.length());
                }
                // Tracks the phone login, then the view moves on to the main screen.
                AnalyticsEvents.trackLogin("Phone");
                view.cancelLogin();
            }
        }

        @Override
        public final void onFailure(Throwable throwable) {
            throwable.printStackTrace();
            // Any login failure shows the wrong-code text.
            view.startPhoneLogin();
        }

        @Override
        public final void onCompleted() {
        }
    }
}
