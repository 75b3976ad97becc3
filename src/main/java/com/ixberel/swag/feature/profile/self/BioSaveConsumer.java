package com.ixberel.swag.feature.profile.self;

import com.ixberel.swag.utils.ApiRequestException;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * Runs on the update's answer; one that the server refused goes to the error consumer. It stores the
 * field text as read when the consumer is created with the request, not as read when the response arrives.
 */
final class BioSaveConsumer implements Consumer {

    private final BioEditActivity activity;

    private final String sentBio;

    @Override
    public void accept(Object o) {
        if (!((Response<?>) o).isSuccessful()) {
            throw new ApiRequestException((Response<?>) o);
        }
        BioEditActivity bioEditActivity = activity;
        bioEditActivity.user.setBio(sentBio);
    }

    BioSaveConsumer(BioEditActivity bioEditActivity) {
        this.activity = bioEditActivity;
        this.sentBio = bioEditActivity.mInputAboutMe.getText().toString();
    }
}
