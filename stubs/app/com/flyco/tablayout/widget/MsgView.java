// Stand-in for FlycoTabLayout's badge view (library not served here): a round text view with a fill and a stroke.
package com.flyco.tablayout.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

public class MsgView extends TextView {
    private final GradientDrawable shape = new GradientDrawable();
    private int strokeWidth, strokeColor;

    public MsgView(Context context) {
        super(context);
        shape.setShape(GradientDrawable.OVAL);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setBackground(shape);
    }

    @Override
    public void setBackgroundColor(int color) {
        shape.setColor(color);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        shape.setStroke(strokeWidth, strokeColor);
    }

    /** Width in dp. */
    public void setStrokeWidth(int width) {
        strokeWidth = (int) (width * getResources().getDisplayMetrics().density + 0.5f);
        shape.setStroke(strokeWidth, strokeColor);
    }
}
