package com.ixberel.swag.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * EditText that lets go of the focus when Back closes the soft keyboard, so the screen's own
 * panels can take the keyboard's place.
 */
public class KeyboardIndependentEditText extends AppCompatEditText {

    public KeyboardIndependentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) clearFocus();
        return super.onKeyPreIme(keyCode, event);
    }
}
