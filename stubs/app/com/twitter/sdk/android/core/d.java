// Stand-in for Twitter Kit's default logger (not served here).
package com.twitter.sdk.android.core;

public class d {
}
