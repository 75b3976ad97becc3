/*
 * Overrides a() with a single call to e() on the object returned by FirebaseInstanceId.a().
 */
package com.ixberel.swag.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FcmTokenService extends FirebaseInstanceIdService {

    @Override
    public final void a() {
        FirebaseInstanceId.a().e();
    }
}
