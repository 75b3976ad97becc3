package com.ixberel.swag.widget.superrecyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list row that slides open to show the view below it (the library's swipe layout).
 */
public class SwipeLayout extends com.malinskiy.superrecyclerview.swipe.SwipeLayout {

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
