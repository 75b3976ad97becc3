// Stand-in for Firebase Remote Config's internal marker of applied defaults (not served here):
// a = the defaults' XML resource id, b = the generation they were applied in.
package com.google.android.gms.internal.config;

public class j {
    public final int a;
    public final long b;

    public j(int a, long b) {
        this.a = a;
        this.b = b;
    }
}
