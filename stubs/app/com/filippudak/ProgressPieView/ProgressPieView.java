// Stand-in for ProgressPieView (not served here): a round pie that fills clockwise from the top with the
// progress, out of a maximum of 100.
package com.filippudak.ProgressPieView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressPieView extends View {
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pie = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private static final int MAX = 100;

    public ProgressPieView(Context context) {
        this(context, null);
    }

    public ProgressPieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressPieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        background.setColor(Color.LTGRAY);
        pie.setColor(Color.DKGRAY);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped to 0..100 here; the library's setProgress throws
        // IllegalArgumentException outside 0 to its max.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawOval(bounds, background);
        canvas.drawArc(bounds, -90, 360f * progress / MAX, true, pie);
    }
}
