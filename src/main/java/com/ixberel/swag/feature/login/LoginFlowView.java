/*
 * Navigation callbacks for the login flow's screens. CountryCodeFragment casts its attaching
 * context to this type, so an activity that hosts that fragment must implement it.
 */
package com.ixberel.swag.feature.login;

import com.google.i18n.phonenumbers.Phonenumber;
import com.ixberel.swag.feature.login.phone.countrycode.CountryCodeFragment;
import com.ixberel.swag.feature.login.phone.verifysms.VerifySmsFragment;

public interface LoginFlowView {
    void showPhoneNumber(Phonenumber.PhoneNumber phoneNumber);
    void closeCountryCodeScreen(CountryCodeFragment fragment);
    void showVerifySmsScreen(VerifySmsFragment fragment);
    void openMain();
    void showLoginScreen();
    void showPhoneInputScreen();
    void showCountryCodeScreen();
}
