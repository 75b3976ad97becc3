/*
 * Back-button handler that asks the hosting login flow to close the country-code screen.
 */
package com.ixberel.swag.feature.login.phone.countrycode;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    private final CountryCodeFragment fragment;

    BackClickListener(CountryCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CountryCodeFragment fragment = this.fragment;
        // loginListener is assigned only in onAttach, so it is null before the fragment attaches.
        if (fragment.loginListener != null) {
            fragment.loginListener.closeCountryCodeScreen(fragment);
        }
    }
}
