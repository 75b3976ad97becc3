package com.ixberel.swag.feature.flightcheck.birthday;

import com.ixberel.swag.base.MvpView;

/**
 * The birthday form and its presenter: the presenter submits the date, the view shows the picker,
 * the progress and the outcome.
 */
public interface BirthdayFragmentCallback {

    interface Presenter {
        void onStart();

        void onStop();

        void showDatePicker();

        void onBirthdayConfirmed();

        void submitBirthday(int birthdate);
    }

    interface BirthdayView extends MvpView<Presenter> {
        void showDatePicker();

        void onUpdateSuccess();

        void onBirthdayConfirmed();

        void showNetworkError();

        void showProgress();

        void hideProgress();
    }
}
