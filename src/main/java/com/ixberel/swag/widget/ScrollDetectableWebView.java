/*
 * Passes every change of the web view's scroll position to an optional callback. The callback gets
 * no offsets, so a listener that needs them reads getScrollX or getScrollY itself.
 */
package com.ixberel.swag.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that tells a callback whenever its content scrolls.
 */
public class ScrollDetectableWebView extends WebView {
    private OnScrollChangedCallback onScrollChangedCallback;

    public interface OnScrollChangedCallback {
        void onScrollChanged();
    }

    public ScrollDetectableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        onScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a callback set, scrolling only does what WebView does.
        if (onScrollChangedCallback != null) onScrollChangedCallback.onScrollChanged();
    }
}
