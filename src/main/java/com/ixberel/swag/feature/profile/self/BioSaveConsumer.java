package com.ixberel.swag.feature.profile.self;

import io.reactivex.functions.Consumer;

/**
 * Runs on a successful update. It stores the field text as read when the response arrives, which
 * can differ from the text that was sent.
 */
final class BioSaveConsumer implements Consumer {

    private final BioEditActivity activity;

    @Override
    public void accept(Object o) {
        BioEditActivity bioEditActivity = activity;
        bioEditActivity.user.setBio(bioEditActivity.mInputAboutMe.getText().toString());
    }

    BioSaveConsumer(BioEditActivity bioEditActivity) {
        this.activity = bioEditActivity;
    }
}
