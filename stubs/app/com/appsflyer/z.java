// Stand-in for AppsFlyer's internal property store (not served here): a(key) names the last property set,
// b says whether sessions are reported.
package com.appsflyer;

public class z {
    private static final z INSTANCE = new z();
    public boolean b = true;
    String key;

    public static z a() {
        return INSTANCE;
    }

    public void a(String key) {
        this.key = key;
    }

    /** Notes a call made for the debug log: the call's name and its arguments. */
    public void a(String call, String... args) {
        this.key = call;
    }
}
