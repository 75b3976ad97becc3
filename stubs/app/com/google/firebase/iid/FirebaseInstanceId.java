// Stand-in for Firebase Instance ID (the push-token service; not served here). With no messaging service to
// register with, no token is ever issued: getToken() answers null, as the real one does before registration.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
