/*
 * A circular slider that draws a background arc, a progress arc covering the current value's share
 * of the sweep, and a thumb at the progress arc's end. onMeasure derives the center, radius, arc
 * rectangle, thumb position and touch radius from the view size, and drawing and touch handling
 * read those values. A touch outside the touch radius becomes an angle from the arc start, then a
 * value between min and max, which goes to updateProgress. updateProgress detects a drag across
 * the seam between the two ends and locks the value at max or min until the drag moves back. It
 * reports values to the listener rounded down to a multiple of step.
 */
package com.ixberel.swag.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixberel.swag.R;

public class SwagPoints extends View {
    private Drawable thumbDrawable;
    private Paint arcPaint, progressPaint;
    private OnSwagPointsChangeListener listener;

    /**
     * Angles are in degrees, with 0 at the top of the circle once onDraw's offset is applied.
     * centerX, centerY and radius are in pixels and are filled by onMeasure.
     */
    private int
            min = 0,
            max = 100,
            progress = 0,
            progressWidth = 4,
            arcWidth = 2,
            startAngle = 0,
            sweepAngle = 360,
            arcRotation = 0,
            centerX = 0,
            centerY = 0,
            radius = 0;

    /**
     * progressAngle is the progress arc's sweep in degrees, kept in step with progress by
     * showProgressAt. touchRadius is the distance from center within which touches are ignored.
     */
    private float
            progressAngle = 0,
            touchRadius;

    private boolean
            roundedEdges = false,
            touchInside = true,
            clockwise = true,
            enabled = true;

    private final RectF arcRect = new RectF();

    private int thumbXPos, thumbYPos;

    private double touchAngle;

    // Default radius of the touch area is a quarter of the total radius
    private static final float TOUCH_RADIUS_DIVISOR = 4f;

    /**
     * Counts every updateProgress call, including ones later dropped, so the first call only seeds
     * currentValue.
     */
    private int updateCount = 0;
    /**
     * lastValue starts at -1 to mean no earlier value is stored yet. The two values hold the last
     * two readings, which the seam check compares.
     */
    private float lastValue = -1f, currentValue = 0f;
    /**
     * Set when a drag crosses from one end of the arc to the other. While either is set, new
     * readings do not change progress.
     */
    private boolean maxReached = false, minReached = false;
    private int step = 10;

    public SwagPoints(Context context) {
        super(context);

        init(context, null, 0);
    }

    public SwagPoints(Context context,
                         AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, R.attr.swagPointsStyle);
    }

    public SwagPoints(Context context,
                         AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        Resources res = getResources();

        float density = context.getResources().getDisplayMetrics().density;

        int arcColor = res.getColor(R.color.progress_gray);
        int progressColor = res.getColor(R.color.default_blue_light);
        thumbDrawable = res.getDrawable(R.drawable.point_1);

        // Only the default progress width is scaled by density: 4 at density 2 becomes 8 pixels. A
        // width from XML is used as given, and arcWidth is never scaled.
        progressWidth = (int) (progressWidth * density);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SwagPoints, defStyle, 0);

            // Attributes are read by index into R.styleable.SwagPoints, so these indices
            // must follow that array's order.
            Drawable thumb = array.getDrawable(4);
            if (thumb != null) {
                thumbDrawable = thumb;
            }

            min = array.getInteger(7, min);
            max = array.getInteger(6, max);
            progress = array.getInteger(8, progress);

            progressWidth = (int) array.getDimension(10, progressWidth);
            arcWidth = (int) array.getDimension(1, arcWidth);

            startAngle = array.getInt(13, startAngle);
            sweepAngle = array.getInt(15, sweepAngle);
            arcRotation = array.getInt(11, arcRotation);
            roundedEdges = array.getBoolean(12, roundedEdges);
            touchInside = array.getBoolean(16, touchInside);
            clockwise = array.getBoolean(2, clockwise);
            enabled = array.getBoolean(3, enabled);

            arcColor = array.getColor(0, arcColor);
            progressColor = array.getColor(9, progressColor);

            step = array.getInteger(14, step);

            array.recycle();
        }

        int thumbHalfHeight = thumbDrawable.getIntrinsicHeight() / 2;
        int thumbHalfWidth = thumbDrawable.getIntrinsicWidth() / 2;
        // Bounds are centered on the origin, so after onDraw translates the canvas the drawable's
        // center sits on the thumb point.
        thumbDrawable.setBounds(-thumbHalfWidth, -thumbHalfHeight, thumbHalfWidth, thumbHalfHeight);

        // sweepAngle is clamped to 0..360 and progress to min..max before progressAngle is
        // computed from them.
        sweepAngle = sweepAngle > 360 ? 360 : sweepAngle;
        sweepAngle = sweepAngle < 0 ? 0 : sweepAngle;
        progress = progress > getMax() ? getMax() : progress;
        progress = progress < getMin() ? getMin() : progress;
        // Progress 50 of 0..100 over a sweep of 360 gives 180 degrees.
        progressAngle = ((float) (progress - min) / (float) (max - min)) * sweepAngle;
        // An out-of-range startAngle resets to 0 instead of wrapping: 370 and -10 both become 0.
        startAngle = startAngle > 360 ? 0 : startAngle;
        startAngle = startAngle < 0 ? 0 : startAngle;

        arcPaint = new Paint();
        arcPaint.setColor(arcColor);
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcWidth);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);

        if (roundedEdges) {
            arcPaint.setStrokeCap(Paint.Cap.ROUND);
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Counterclockwise mode mirrors the canvas horizontally around the arc center;
        // getTouchAngle negates dx to match.
        if (!clockwise) {
            canvas.scale(-1, 1, arcRect.centerX(), arcRect.centerY());
        }

        // Canvas angles start at 3 o'clock, so subtracting 90 puts angle 0 at 12 o'clock: with
        // start 0 and rotation 0 the arcs begin at -90.
        int arcStart = startAngle - 90 + arcRotation;
        int arcSweep = sweepAngle;

        canvas.drawArc(arcRect, arcStart, arcSweep, false, arcPaint);
        canvas.drawArc(arcRect, arcStart, progressAngle, false, progressPaint);

        if (enabled) {
            // thumbXPos and thumbYPos are radius times the cos and sin of the angle plus 90, so
            // subtracting them from the center lands the thumb on the arc. At progress angle 0,
            // cos 90 is 0 and sin 90 is radius, so the thumb sits at the top.
            canvas.translate(centerX - thumbXPos, centerY - thumbYPos);
            thumbDrawable.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        final int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        final int min = Math.min(width, height);
        final float top, left;
        int arcDiameter = 0;

        centerX = (int) (width * 0.5f);
        centerY = (int) (height * 0.5f);
        // The diameter is the shorter side minus only the left padding. A 200 by 300 view with 20
        // left padding gives diameter 180, radius 90 and a rect from (10, 60) to (190, 240).
        arcDiameter = min - getPaddingLeft();
        radius = arcDiameter / 2;
        top = height / 2 - (radius);
        left = width / 2 - (radius);

        arcRect.set(left, top, left + arcDiameter, top + arcDiameter);

        // Same thumb placement as updateThumbPosition, repeated here because radius has just
        // changed.
        int arcStart = (int) progressAngle + startAngle + arcRotation + 90;
        thumbXPos = (int) (radius * Math.cos(Math.toRadians(arcStart)));
        thumbYPos = (int) (radius * Math.sin(Math.toRadians(arcStart)));

        // touchRadius depends on radius, so it is recomputed on every measure.
        setTouchInSide(touchInside);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return false;
        }
        // Keeps a scrolling parent from taking over the drag; released again on up or cancel.
        getParent().requestDisallowInterceptTouchEvent(true);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        return true;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (thumbDrawable != null && thumbDrawable.isStateful()) {
            final int[] state = getDrawableState();
            thumbDrawable.setState(state);
        }

        invalidate();
    }

    private void handleTouch(MotionEvent event) {
        // Touches within touchRadius of the center are ignored. With touchInside the inner quarter
        // of the radius does not respond; without it, only a ring near the arc edge does.
        if (isTouchInside(event.getX(), event.getY())) {
            return;
        }

        setPressed(true);

        touchAngle = getTouchAngle(event.getX(), event.getY());

        int progress = getValueAt(touchAngle);

        updateProgress(progress);
    }

    private boolean isTouchInside(float x, float y) {
        float dx = x - centerX;
        float dy = y - centerY;
        float distance = (float) Math.sqrt((dx * dx) + (dy * dy));

        return distance < touchRadius;
    }

    /**
     * @return angle of the touch point in degrees, measured from the start angle
     */
    private double getTouchAngle(float x, float y) {
        float dx = x - centerX;
        float dy = y - centerY;
        // atan2 measures from 3 o'clock, and adding a quarter turn moves zero to 12 o'clock. A
        // touch straight below center gives atan2 of pi/2, so 180 degrees before arcRotation and
        // startAngle are removed.
        double tempAtan = Math.atan2(dy, clockwise ? dx : -dx);
        double tempDegrees = Math.toDegrees(tempAtan + Math.PI / 2 - Math.toRadians(arcRotation));

        // One addition of 360 brings a negative angle into range. Subtracting startAngle
        // afterwards can make it negative again, and getValueAt turns that into -1.
        if (tempDegrees < 0) {
            tempDegrees += 360;
        }

        tempDegrees -= startAngle;

        return tempDegrees;
    }

    private int getValueAt(double angle) {
        // With 0..100 over 360 degrees the scale is about 0.278 per degree, so 180 degrees gives
        // 50. Values outside min..max become -1, which updateProgress drops.
        int value = (int) Math.round(getDegreeScale() * angle) + getMin();

        if (value < this.getMin()) {
            value = -1;
        }

        if (value > this.getMax()) {
            value = -1;
        }

        return value;
    }

    private float getDegreeScale() {
        return (getMax() - getMin()) / (float) sweepAngle;
    }

    private void updateThumbPosition() {
        int thumbAngle = (int) (startAngle + progressAngle + arcRotation + 90);
        thumbXPos = (int) (radius * Math.cos(Math.toRadians(thumbAngle)));
        thumbYPos = (int) (radius * Math.sin(Math.toRadians(thumbAngle)));
    }

    private void updateProgress(int progress) {
        // These are the top and bottom 5 percent zones for seam detection: with 0..100 they are 95
        // and 5. maxCover is taken from max alone, while minCover adds min.
        int maxCover = (int) (max * 0.95);
        int minCover = (int) (max * 0.05) + min;

        System.out.printf("(%d, %d) / (%d, %d)\n", getMax(), getMin(), maxCover, minCover);

        updateCount++;

        if (progress == -1) {
            return;
        }

        // Before any earlier value is stored, a first reading in the top zone is dropped.
        if (progress > maxCover && lastValue == -1) {
            return;
        }

        if (lastValue != currentValue) {
            System.out.printf("Progress (%d)(%f) %.0f -> %.0f (%s, %s)\n", progress, touchAngle, lastValue, currentValue, maxReached ? "Max" : "", minReached ? "Min" : "");
        }

        if (updateCount == 1) {
            currentValue = progress;
        } else {
            lastValue = currentValue;
            currentValue = progress;
        }

        System.out.printf("New value (%.0f, %.0f)\n", lastValue, currentValue);

        if (updateCount > 1 && !minReached && !maxReached) {
            // A clockwise drag past the end onto the start, for example 97 then 3 in 0..100, locks
            // the value at max. The mirrored case, 3 then 97, locks it at min.
            if (lastValue >= maxCover && currentValue <= minCover && lastValue > currentValue) {
                progress = max;

                maxReached = true;
                this.progress = max;
                showProgressAt(max);

                // Without a listener the later lock check returns.
                if (listener != null) {
                    listener.onProgressChanged(progress);
                    return;
                }
            } else if (currentValue >= maxCover && lastValue <= minCover && currentValue > lastValue) {
                progress = min;

                minReached = true;
                this.progress = min;
                showProgressAt(min);

                if (listener != null) {
                    listener.onProgressChanged(progress);
                    return;
                }
            }
        }

        // A max lock clears when readings move back down inside the top zone, for example 98 then
        // 97. A min lock clears on rising readings inside the bottom zone, such as 2 then 3.
        if (maxReached & currentValue < lastValue && currentValue >= maxCover) {
            maxReached = false;
        }

        if (minReached && lastValue < currentValue && lastValue <= minCover) {
            minReached = false;
        }

        // While locked, readings still shift into lastValue and currentValue but leave progress
        // and the drawing unchanged.
        if (maxReached || minReached) {
            return;
        }

        if (progress > this.getMax()) {
            progress = this.getMax();
        }

        if (progress < this.getMin()) {
            progress = getMin();
        }

        this.progress = progress;

        if (listener != null) {
            // The listener gets the value rounded down to step while progress keeps the raw one:
            // 47 with step 10 reports 40 and stores 47.
            int temp = progress % step;
            progress -= temp;

            listener.onProgressChanged(progress);
        }

        // With a listener the arc follows the rounded value, otherwise the raw one.
        showProgressAt(progress);
    }

    /**
     * Draws the arc and the thumb at value: 50 of 0..100 over a sweep of 360 ends at 180 degrees.
     */
    private void showProgressAt(int value) {
        progressAngle = ((float) (value - this.getMin()) / (float) (this.getMax() - this.getMin())) * this.sweepAngle;
        updateThumbPosition();
        invalidate();
    }

    public void setOnSwagPointsChangeListener(OnSwagPointsChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the same path as a touch: -1 is ignored, a first value above maxCover is dropped, and
     * a jump across the seam can lock the value.
     */
    public void setProgress(int progress) {
        updateProgress(progress);
    }

    public int getProgress() {
        return progress;
    }

    public int getProgressWidth() {
        return progressWidth;
    }

    public void setProgressWidth(int progressWidth) {
        this.progressWidth = progressWidth;
        progressPaint.setStrokeWidth(progressWidth);
    }

    public int getArcWidth() {
        return arcWidth;
    }

    public void setArcWidth(int arcWidth) {
        this.arcWidth = arcWidth;
        arcPaint.setStrokeWidth(arcWidth);
    }

    public int getArcRotation() {
        return arcRotation;
    }

    public void setArcRotation(int arcRotation) {
        this.arcRotation = arcRotation;
        updateThumbPosition();
    }

    public int getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        updateThumbPosition();
    }

    public int getSweepAngle() {
        return sweepAngle;
    }

    public void setSweepAngle(int sweepAngle) {
        // The thumb moves, but progressAngle keeps the value computed from the old sweep until the
        // next progress update.
        this.sweepAngle = sweepAngle;
        updateThumbPosition();
    }

    public void setRoundedEdges(boolean isEnabled) {
        roundedEdges = isEnabled;

        if (roundedEdges) {
            arcPaint.setStrokeCap(Paint.Cap.ROUND);
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
        } else {
            arcPaint.setStrokeCap(Paint.Cap.SQUARE);
            progressPaint.setStrokeCap(Paint.Cap.SQUARE);
        }
    }

    /**
     * With touchInside and radius 90 this gives 22.5. Without it, a 24 by 24 thumb gives 90 minus
     * 12, so 78. Before the first measure radius is 0.
     */
    public void setTouchInSide(boolean isEnabled) {
        int thumbHalfheight = thumbDrawable.getIntrinsicHeight() / 2;
        int thumbHalfWidth = thumbDrawable.getIntrinsicWidth() / 2;
        touchInside = isEnabled;

        if (touchInside) {
            touchRadius = ((float) radius) / TOUCH_RADIUS_DIVISOR;
        } else {
            touchRadius = radius - Math.min(thumbHalfWidth, thumbHalfheight);
        }
    }

    public void setClockwise(boolean isClockwise) {
        clockwise = isClockwise;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only this view's own flag changes, with no redraw; onTouchEvent and onDraw read it.
        this.enabled = enabled;
    }

    public int getProgressColor() {
        return this.progressPaint.getColor();
    }

    public void setProgressColor(int color) {
        this.progressPaint.setColor(color);
        invalidate();
    }

    public int getArcColor() {
        return this.arcPaint.getColor();
    }

    public void setArcColor(int color) {
        this.arcPaint.setColor(color);
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Neither setMax nor setMin re-clamps progress or recomputes progressAngle; the new range
        // applies from the next progress update.
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getStep() {
        return this.step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    /**
     * Called with the step-rounded value, or with exactly max or min when a seam lock is set.
     */
    public interface OnSwagPointsChangeListener {
        void onProgressChanged(int progress);
    }
}
