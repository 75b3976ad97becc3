package com.ixberel.swag.utils;

import android.os.AsyncTask;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Runs after an app update: fetches the remote config again, so the new version's keys are there
 * before its screens read them.
 */
public final class PreloadTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... voids) {
        FirebaseRemoteConfig.getInstance().fetch().addOnCompleteListener(task -> {
            if (task.isSuccessful()) FirebaseRemoteConfig.getInstance().activateFetched();
        });
        return null;
    }
}
