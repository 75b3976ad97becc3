package com.ixberel.swag.feature.profile.self;

import com.ixberel.swag.utils.ApiRequestException;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * Runs on the update's answer; one that the server refused goes to the error consumer. It stores the
 * field text as read when the consumer is created with the request, not as read when the response arrives.
 */
final class BioSaveConsumer implements Consumer<Response<Void>> {

    private final BioEditActivity activity;

    private final String sentBio;

    @Override
    public void accept(Response<Void> response) {
        if (!response.isSuccessful()) {
            throw new ApiRequestException(response);
        }
        activity.user.setBio(sentBio);
    }

    BioSaveConsumer(BioEditActivity bioEditActivity) {
        this.activity = bioEditActivity;
        this.sentBio = bioEditActivity.mInputAboutMe.getText().toString();
    }
}
