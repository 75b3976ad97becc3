// Stand-in for Twitter Kit's call result (not served here): the data a successful call brings.
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
