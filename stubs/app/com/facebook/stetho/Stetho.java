// Stand-in for Stetho (a debugging bridge to Chrome DevTools; not served here): nothing to attach to.
package com.facebook.stetho;

import android.content.Context;

public final class Stetho {
    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
    }
}
