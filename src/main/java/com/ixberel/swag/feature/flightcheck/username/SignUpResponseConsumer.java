/*
 * Handles each sign-up HTTP response: the presenter first updates its status from the response,
 * then a successful response logs an Answers sign-up event and hides the keyboard, and any other
 * response becomes an ApiRequestException.
 */
package com.ixberel.swag.feature.flightcheck.username;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SignUpEvent;
import com.ixberel.swag.utils.ApiRequestException;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

final class SignUpResponseConsumer implements Consumer<Response> {
    private final UsernameInputPresenter presenter;

    @Override
    public final void accept(Response response) {
        presenter.updateStatusFromResponse(response);
        if (response.isSuccessful()) {
            Answers.getInstance().logSignUp(new SignUpEvent().putCustomAttribute("device_type", "Android").putSuccess(true));
            presenter.view.hideKeyboard();
            return;
        }
        // In RxJava 2, an exception thrown by an onNext consumer goes to the subscriber's error
        // consumer, so the response's status message reaches the error path this way.
        throw new ApiRequestException(response.message());
    }

    SignUpResponseConsumer(UsernameInputPresenter usernameInputPresenter) {
        this.presenter = usernameInputPresenter;
    }
}
