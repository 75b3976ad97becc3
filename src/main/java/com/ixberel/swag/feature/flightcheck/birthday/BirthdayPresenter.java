/*
 * Presenter for the birthday dialog: relays picker and confirm requests straight back to the view
 * and submits the birthday to the repository, reporting results through BirthdaySuccessConsumer
 * and BirthdayErrorConsumer.
 */
package com.ixberel.swag.feature.flightcheck.birthday;

import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.data.Repository;

import io.reactivex.android.schedulers.AndroidSchedulers;

public final class BirthdayPresenter implements BirthdayFragmentCallback.Presenter {

    /**
     * Package-visible so both consumers can reach the view.
     */
    BirthdayFragmentCallback.BirthdayView view;
    private Repository repository;

    public BirthdayPresenter(BirthdayFragmentCallback.BirthdayView view, Repository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void showDatePicker() {
        view.showDatePicker();
    }

    @Override
    public final void onBirthdayConfirmed() {
        view.onBirthdayConfirmed();
    }

    @Override
    public final void submitBirthday(int birthdate) {
        // The error consumer hides the progress again; on success the manager decides what happens
        // to the dialog. The subscription goes into the shared holder rather than a field here.
        view.showProgress();
        Disposer.DisposableHolder.getDisposables().add(
                repository.updateBirthdate(birthdate)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new BirthdaySuccessConsumer(this),
                                new BirthdayErrorConsumer(this)
                        )
        );
    }
}
