/*
 * Provides a freehand drawing surface. A finger stroke is built as a Path of quadratic segments
 * and drawn into a backing bitmap through its canvas, while onDraw paints that bitmap and then the
 * current path on screen. The bitmap and canvas are created in onSizeChanged or supplied through
 * setBitmap, and one of these must happen before any touch, because every touch branch draws into
 * the canvas. penPaint carries the colour and stroke width for both the live and the committed
 * stroke.
 */
package com.ixberel.swag.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixberel.swag.R;

public class DrawingView extends View {
    private Path path;
    private Paint bitmapPaint;
    private Bitmap bitmap;
    private Canvas canvas;
    private Paint penPaint;
    private float penSize = 10;
    private final int defaultPenColor;
    private float lastX;
    private float lastY;
    /**
     * Set to true in the constructor; while it is true, ACTION_MOVE keeps extending one path for
     * the whole stroke.
     */
    private boolean penDown;

    public DrawingView(Context context) {
        this(context, null);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        defaultPenColor = ContextCompat.getColor(context, R.color.green);

        path = new Path();

        bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        penPaint = new Paint();

        initPaint();

        penDown = true;

    }

    private void initPaint() {

        penPaint.setAntiAlias(true);
        penPaint.setDither(true);
        penPaint.setColor(defaultPenColor);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setStrokeWidth(penSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new bitmap is made on every size change, so anything drawn before is dropped;
        // ARGB_8888 keeps the transparent background.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bitmap holds what has already been drawn, and the path is painted over it so the
        // stroke in progress shows as well.
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.drawPath(path, penPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // The action is not masked, so secondary-pointer actions match no case and only the first
        // finger draws.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                canvas.drawPath(path, penPaint);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - lastX);
                float dy = Math.abs(y - lastY);
                // Movement under 4 px on both axes is ignored. Example: from (10, 10), a move to
                // (12, 13) is skipped, but a move to (16, 10) adds a curve with control (10, 10)
                // ending at (13, 10).
                if (dx >= 4 || dy >= 4) {
                    path.quadTo(lastX, lastY,(lastX + x)/2,(lastY + y)/2);
                    lastX = x;
                    lastY = y;
                }

                canvas.drawPath(path, penPaint);

                if (!penDown) {
                    path.lineTo(lastX, lastY);
                    path.reset();
                    path.moveTo(x, y);
                }
                canvas.drawPath(path, penPaint);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // On lift the path is closed to the last point, committed to the bitmap and reset,
                // so onDraw then shows only the bitmap.
                path.lineTo(lastX, lastY);
                canvas.drawPath(path, penPaint);
                path.reset();
                invalidate();
                break;
        }

        return true;
    }

    public float getPenSize() {
        return penSize;
    }

    public void setPenSize(float penSize) {
        this.penSize = penSize;
        // Only the stroke width changes; the current colour is kept.
        penPaint.setStrokeWidth(penSize);
    }

    public int getPenColor() {
        return penPaint.getColor();
    }

    /**
     * Applies to the live path and to later commits; strokes already in the bitmap keep their
     * colour.
     */
    public void setPenColor(int penColor) {
        penPaint.setColor(penColor);
    }

    /**
     * Later strokes are drawn into the given bitmap, which must be mutable for a Canvas to wrap
     * it; the next size change replaces it.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.canvas = new Canvas(bitmap);
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

}
