// Stand-in for Firebase Remote Config's settings (not served here): a = developer mode.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    public final boolean a;

    public FirebaseRemoteConfigSettings(Builder builder, byte unused) {
        a = builder.a;
    }

    public static class Builder {
        public boolean a;
    }
}
