/*
 * Callback that receives a keyboard height in pixels, zero when hidden.
 */
package com.ixberel.swag.utils.keyboard;

public interface KeyboardHeightListener {
    void onKeyboardHeightChanged(int height);
}
