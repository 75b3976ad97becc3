/*
 * Measures the soft keyboard's height with an invisible popup window and reports each new value to
 * a listener. The popup has zero width and full height, so its window resizes when the keyboard
 * appears. On every layout pass of the popup's content, the gap between the screen height and the
 * bottom of the visible frame is taken as the keyboard height. That height is remembered per
 * orientation and passed to the public listener, which callers set after construction.
 */
package com.ixberel.swag.utils.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ixberel.swag.R;

public final class KeyboardHeightProvider extends PopupWindow {

    public KeyboardHeightListener listener;
    private Activity activity;
    private View popupView;
    public View parentView;

    private int portraitKeyboardHeight;
    private int landscapeKeyboardHeight;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);

        this.activity = activity;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.popupView = inflater.inflate(R.layout.keyboard_height_dummy_layout, null, false);

        setContentView(popupView);

        // ADJUST_RESIZE makes the popup shrink above the keyboard instead of being covered, which
        // is what lets the frame bottom reveal the keyboard's top edge.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(INPUT_METHOD_NEEDED);

        parentView = activity.findViewById(android.R.id.content);

        // Zero width keeps the popup invisible while full height lets its visible frame span the
        // whole screen.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (popupView != null) {
                    Point screenSize = new Point();
                    KeyboardHeightProvider.this.activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
                    Rect rect = new Rect();
                    popupView.getWindowVisibleDisplayFrame(rect);

                    int orientation = KeyboardHeightProvider.this.activity.getResources().getConfiguration().orientation;

                    // For example, a 1920 pixel tall screen with a visible frame ending at 1200
                    // gives a keyboard height of 720.
                    int keyboardHeight = screenSize.y - rect.bottom;

                    // A zero gap means no keyboard, so zero is reported without overwriting either
                    // stored orientation height.
                    if (keyboardHeight == 0) {
                        notifyKeyboardHeight(0);
                    } else {
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            portraitKeyboardHeight = keyboardHeight;
                            notifyKeyboardHeight(portraitKeyboardHeight);
                        } else {
                            landscapeKeyboardHeight = keyboardHeight;
                            notifyKeyboardHeight(landscapeKeyboardHeight);
                        }
                    }
                }
            }
        });
    }

    /**
     * Reports are dropped while no listener is set.
     */
    private void notifyKeyboardHeight(int keyboardHeight) {
        if (listener != null)
            listener.onKeyboardHeightChanged(keyboardHeight);
    }


}
