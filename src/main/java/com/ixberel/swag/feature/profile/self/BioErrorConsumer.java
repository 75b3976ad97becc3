/*
 * Error handler for the bio update, also reached when BioSaveConsumer throws for a refused
 * response: it prints the stack trace and shows the error message in a long Snackbar on the bio
 * field.
 */
package com.ixberel.swag.feature.profile.self;

import android.support.design.widget.Snackbar;

import io.reactivex.functions.Consumer;

final class BioErrorConsumer implements Consumer<Throwable> {

    private final BioEditActivity activity;

    @Override
    public void accept(Throwable e) {
        e.printStackTrace();
        Snackbar.make(this.activity.mInputAboutMe, e.getMessage(), Snackbar.LENGTH_LONG).show();
    }

    BioErrorConsumer(BioEditActivity bioEditActivity) {
        this.activity = bioEditActivity;
    }
}
