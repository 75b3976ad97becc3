/*
 * Draws a filled, anti-aliased circle behind the label's text whenever drawIndicator is set, and
 * copies that flag into the view's selected state on every draw. The circle is centred in the view
 * and its diameter is the view's shorter side.
 */
package com.lanrinex.smoothdaterangepicker.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A year label that draws a filled circle behind its text when it is the selected year.
 */
public class TextViewWithCircularIndicator extends AppCompatTextView {
    public final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int indicatorColor;
    public boolean drawIndicator;

    public TextViewWithCircularIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawIndicator) {
            // Half the shorter side: a 120×80 view gets a radius of 40, so the circle touches the
            // top and bottom edges.
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, indicatorPaint);
        }
        setSelected(drawIndicator);
        // The text is drawn after the circle so that it sits on top of it.
        super.onDraw(canvas);
    }
}
