/*
 * Handles instance-ID token refreshes by asking the repository to register the push token, only
 * when a new token exists and the user already holds an auth token.
 */
package com.ixberel.swag.firebase;

import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.data.Repository;

public class FcmTokenService extends FirebaseInstanceIdService {
    @Override
    public final void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Repository repository = RepositoryProvider.createRepository();

        if (!TextUtils.isEmpty(refreshedToken) && !TextUtils.isEmpty(repository.getAuthManager().getToken()))
            repository.registerFcmToken();
    }
}
