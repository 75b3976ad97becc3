/*
 * Presenter for the phone-input screen. clearDisposables loads the country-code list, sorts it by
 * name and preselects one entry in the view. parsePhoneNumber checks dial code plus digits with
 * libphonenumber and sets the view's hint state. The remaining methods forward clicks to view
 * navigation.
 */
package com.ixberel.swag.feature.login.phone.phoneinput;

import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.ixberel.swag.feature.login.LoginContract;
import com.ixberel.swag.utils.CountryCodeLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PhoneInputPresenter implements LoginContract.PhoneLoginPresenter {

    private final LoginContract.PhoneLoginView view;

    public PhoneInputPresenter(final LoginContract.PhoneLoginView view) {
        this.view = view;
    }

    @Override
    public final void clearDisposables() {
        JSONArray countryCodes = CountryCodeLoader.loadCountryCodes();
        // With no list loaded there is no preselection and no focus request.
        if (countryCodes == null) {
            return;
        }

        JSONArray ordered_list = new JSONArray();
        List<JSONObject> jsons = new ArrayList();

        for (int i = 0; i < countryCodes.length(); i++) {
            try {
                // An element that is not a JSON object is skipped with a printed stack trace, so
                // later entries move down one index.
                JSONObject country = countryCodes.getJSONObject(i);
                jsons.add(country);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Sort List
        Collections.sort(jsons, (first, second) -> {
            try {
                String firstName = first.getString("name");
                String secondName = second.getString("name");
                // Plain case-sensitive String order. When either entry lacks name, the first is
                // placed after the second.
                return firstName.compareTo(secondName);
            } catch (JSONException e) {
                return 1;
            }
        });
        for (int i = 0; i < jsons.size(); i++) {
            ordered_list.put(jsons.get(i));
        }


        // Preselects a fixed entry of the name-sorted list
        try {
            // getJSONObject throws JSONException when the sorted list has fewer than 210 entries.
            // The view's labels then stay unchanged, and loadCountryCodes still runs.
            view.onCountrySelected(ordered_list.getJSONObject(209));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        view.loadCountryCodes();
    }

    @Override
    public final void showCountryCodePicker() {
        view.showPhoneInput();
    }

    @Override
    public final Phonenumber.PhoneNumber parsePhoneNumber(final String countryCode, final String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            view.resetPhoneHints();
        } else {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            try {
                // Joins the two strings; for example "+44" and "7700" become "+447700". The region
                // argument applies only when the joined text lacks a leading plus.
                Phonenumber.PhoneNumber number = util.parse(countryCode + phoneNumber, "TW");
                if (util.isValidNumber(number)) {
                    view.showVerifyButton();
                    return number;
                } else {
                    view.goBack();
                }
            } catch (NumberParseException e) {
                // Input that cannot be parsed yet resets the hints like empty input
                view.resetPhoneHints();
            }
        }
        // Null for empty, invalid or unparseable input; only a number passing isValidNumber is
        // returned.
        return null;
    }

    @Override
    public final void verifyPhoneNumber(Phonenumber.PhoneNumber phoneNumber) {
        view.sendSmsCode(phoneNumber);
    }

    @Override
    public final void subscribe() {
    }
}
