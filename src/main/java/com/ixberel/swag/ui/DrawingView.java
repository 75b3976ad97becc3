/*
 * Finger-drawing surface: finished strokes are rendered into an offscreen bitmap sized to the
 * view, while the stroke in progress is kept as a Path. onTouchEvent builds the path from touch
 * events and paints it into that bitmap. onDraw copies the bitmap to the screen and then draws the
 * current path over it. setBitmap swaps in another bitmap to draw on, and getBitmap returns the
 * one holding the drawing.
 */
package com.ixberel.swag.ui;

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
    //画笔颜色
    private int penColor;

    //画布位图
    private Bitmap bitmap;

    private Canvas canvas;

    //当前笔迹
    private Path path;

    //画布的画笔
    private Paint bitmapPaint;

    //画笔
    private Paint paint;

    private float penSize = 10.0f;

    /**
     * Set to true in the constructor. When false, each move event starts a new path at the current
     * point instead of extending one stroke.
     */
    private boolean continuousStroke;

    public DrawingView(Context context) {
        this(context, null);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        penColor = ContextCompat.c(context, R.color.green);

        path = new Path();

        bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        paint = new Paint();

        setupPaint();

        continuousStroke = true;
    }

    private void setupPaint() {
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(penColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(penSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //创建bitmap属性区域，且设置透明度
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        // Strokes are drawn through this canvas into the new bitmap. Because each size change
        // makes a fresh blank bitmap, earlier strokes and any bitmap given to setBitmap are
        // dropped.
        canvas = new Canvas(bitmap);

        canvas.drawColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmap holds committed strokes; the path drawn after it is the live stroke, so it
        // appears on top.
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.drawPath(path, paint);
    }

    //追踪手势
    private float lastX;
    private float lastY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts a fresh path at the touch point, and lastX and lastY anchor
                // the next curve segment.
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                canvas.drawPath(path, paint);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - lastX);
                float dy = Math.abs(y - lastY);

                // Moves under 4 px on both axes are skipped so tiny jitters add no segments. lastX
                // and lastY stay put meanwhile, so the distance builds up until it passes the
                // threshold.
                if (dx >= 4 || dy >= 4) {
                    // The previous point becomes the control point and the midpoint becomes the
                    // end, which smooths the line. For example, moving from (10, 10) to (20, 10)
                    // adds a curve ending at (15, 10).
                    path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                }
                // The whole path so far is painted into the bitmap on every move, not just the new
                // segment.
                canvas.drawPath(path, paint);

                if (!continuousStroke) {
                    path.lineTo(lastX, lastY);
                    path.reset();
                    path.moveTo(x, y);
                }

                canvas.drawPath(path, paint);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Ends the stroke at the last accepted point, commits it to the bitmap and clears
                // the path, so afterwards only the bitmap shows it.
                path.lineTo(lastX, lastY);
                canvas.drawPath(path, paint);
                path.reset();
                invalidate();
                break;
        }
        // Returning true for every event, including the down event, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    public float getPenSize() {
        return penSize;
    }

    /**
     * setupPaint reapplies penColor, which setPenColor keeps current, so the chosen color is kept
     * when the size changes.
     */
    public void setPenSize(float penSize) {
        this.penSize = penSize;
        setupPaint();
    }

    public int getPenColor() {
        // Reads the color from the paint, which setupPaint and setPenColor keep equal to penColor.
        return paint.getColor();
    }

    public void setPenColor(int color) {
        this.penColor = color;
        // Only the color changes here, so the current pen size stays as it is.
        this.paint.setColor(color);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Strokes are drawn onto this bitmap from now on, and Canvas requires it to be mutable.
        this.canvas = new Canvas(bitmap);
        invalidate();
    }

    public Bitmap getBitmap() {
        // Returns the live drawing bitmap, which later strokes keep changing.
        return bitmap;
    }
}
