package com.ixberel.swag.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Small helpers for screens: toasts of string resources, the soft keyboard, intents and optional
 * numbers.
 */
public final class ToastUtils2 {

    private ToastUtils2() {
    }

    /**
     * Shows the string resource as a short toast; nothing is shown without a context.
     */
    public static void show(Context context, int resId) {
        if (context == null) return;
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showKeyboard(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Readies an intent to be started from the given context: outside an activity it needs a task
     * of its own.
     */
    public static Intent prepareIntent(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * An optional number, such as a price or a count, with null read as 0.
     */
    public static int toInt(Integer value) {
        return value == null ? 0 : value;
    }
}
