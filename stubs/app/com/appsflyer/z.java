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
}
