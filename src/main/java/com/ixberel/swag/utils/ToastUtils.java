package com.ixberel.swag.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for messages built at run time (error texts, server messages).
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    /**
     * Shows the text as a short toast; nothing is shown without a context.
     */
    public static void show(Context context, CharSequence text) {
        if (context == null) return;
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
