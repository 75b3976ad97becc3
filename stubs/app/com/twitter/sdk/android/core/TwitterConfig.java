// Stand-in for Twitter Kit's configuration (not served here): a = context, b = logger, c = auth config,
// d = executor, e = debug.
package com.twitter.sdk.android.core;

import android.content.Context;

import java.util.concurrent.ExecutorService;

public class TwitterConfig {
    final Context context;
    final TwitterAuthConfig authConfig;
    final boolean debug;

    public TwitterConfig(Context a, d b, TwitterAuthConfig c, ExecutorService d, Boolean e, byte unused) {
        context = a;
        authConfig = c;
        debug = Boolean.TRUE.equals(e);
    }

    public static class Builder {
        public Context a;
        public d b;
        public TwitterAuthConfig c;
        public ExecutorService d;
        public Boolean e;

        public Builder(Context context) {
            a = context.getApplicationContext();
        }
    }
}
