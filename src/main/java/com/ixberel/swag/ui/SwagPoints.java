/*
 * Draws a circular or partial-circle seek control and turns touches into an integer progress
 * value. init reads and clamps the style attributes. onMeasure fixes the arc rectangle, radius,
 * thumb offset and touch radius, and onDraw paints a background arc, a progress arc of
 * progressSweep degrees and the thumb at its end. Each DOWN or MOVE touch becomes an angle, then a
 * value in min..max, which updateProgress filters: when consecutive values jump between the top 5%
 * and bottom 5% it pins progress at max or min instead of wrapping. The listener gets values
 * rounded down to a multiple of step.
 */
package com.ixberel.swag.ui;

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
    private final int initialAngle = -90;
    /**
     * Marks a touch outside min..max, which updateProgress drops; it is also the starting value of
     * previousValue.
     */
    private static int unsetValue = -1;

    private Paint arcPaint, progressPaint;
    private Drawable thumb;
    private RectF arcRect;

    private int min = 0, max = 100, progress = 0;
    private int progressWidth = 4;
    private int arcWidth = 2;
    private int startAngle = 0, sweepAngle = 360, arcRotation = 0;
    private boolean roundedEdges = false;
    private boolean touchInside = true;
    private boolean clockwise = true;
    private boolean enabled = true;
    /**
     * Used only to round the value handed to the listener.
     */
    private int step = 10;
    private int radius = 0;
    /**
     * Degrees of the progress arc, derived from progress; both the arc and the thumb position
     * follow it.
     */
    private float progressSweep = 0;
    /**
     * Touches closer to the center than this are ignored; set by setTouchInSide.
     */
    private float touchRadius;
    private int centerX, centerY;
    /**
     * Thumb offset from the view center; onDraw subtracts it from the center.
     */
    private int thumbX, thumbY;
    private ChangeListener changeListener;
    /**
     * Last touch angle before scaling, used only in updateProgress's debug print.
     */
    private double angle;

    /**
     * Counts every updateProgress call, rejected ones included.
     */
    private int changeCount = 0;
    /**
     * The value accepted before currentValue; stays at -1 until a second value is accepted.
     */
    private float previousValue = -1f;
    private float currentValue = 0f;
    /**
     * Latches set when the value wraps past max or min; while either is set, normal updates are
     * skipped.
     */
    private boolean maxReached = false;
    private boolean minReached = false;

    /**
     * Inflation constructor; defaults resolve through the swagPointsStyle theme attribute.
     */
    public SwagPoints(Context context, AttributeSet attrs) {
        super(context, attrs);

        arcRect = new RectF();
        init(context, attrs, R.attr.swagPointsStyle);
    }

    public SwagPoints(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        arcRect = new RectF();
        init(context, attrs, defStyleAttr);
    }

    public SwagPoints(Context context) {
        super(context);
        arcRect = new RectF();
        init(context, null, 0);
    }

    /**
     * progressWidth is scaled by density before attributes are read, so an XML width from
     * getDimension replaces it in pixels, while arcWidth's default of 2 stays raw pixels.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        final Resources res = getResources();
        float density = context.getResources().getDisplayMetrics().density;

        int arcColor = res.getColor(R.color.progress_gray);
        int progressColor = res.getColor(R.color.default_blue_light);

        thumb = res.getDrawable(R.drawable.point_1);
        progressWidth *= density;

        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwagPoints, defStyle, 0);

            Drawable thumbDrawable = a.getDrawable(R.styleable.SwagPoints_swagThumb);
            if (thumbDrawable != null)
                thumb = thumbDrawable;

            min = a.getInteger(R.styleable.SwagPoints_swagMin, min);
            max = a.getInteger(R.styleable.SwagPoints_swagMax, max);
            progress = a.getInteger(R.styleable.SwagPoints_swagProgress, progress);
            progressWidth = (int) a.getDimension(R.styleable.SwagPoints_swagProgressWidth, progressWidth);
            arcWidth = (int) a.getDimension(R.styleable.SwagPoints_swagArcWidth, arcWidth);
            startAngle = a.getInt(R.styleable.SwagPoints_swagStartAngle, startAngle);
            sweepAngle = a.getInt(R.styleable.SwagPoints_swagSweepAngle, sweepAngle);
            arcRotation = a.getInt(R.styleable.SwagPoints_swagRotation, arcRotation);
            roundedEdges = a.getBoolean(R.styleable.SwagPoints_swagRoundEdges, roundedEdges);
            touchInside = a.getBoolean(R.styleable.SwagPoints_swagTouchInside, touchInside);
            clockwise = a.getBoolean(R.styleable.SwagPoints_swagClockwise, clockwise);
            enabled = a.getBoolean(R.styleable.SwagPoints_swagEnabled, enabled);
            arcColor = a.getColor(R.styleable.SwagPoints_swagArcColor, arcColor);
            progressColor = a.getColor(R.styleable.SwagPoints_swagProgressColor, progressColor);
            step = a.getInteger(R.styleable.SwagPoints_swagStep, step);

            a.recycle();
        }

        int thumbHalfHeight = thumb.getIntrinsicHeight() / 2;
        int thumbHalfWidth = thumb.getIntrinsicWidth() / 2;
        // Bounds centered on (0,0) let onDraw draw the thumb centered on the point it translates
        // to.
        thumb.setBounds(-thumbHalfWidth, -thumbHalfHeight, thumbHalfWidth, thumbHalfHeight);

        sweepAngle = (sweepAngle > 360) ? 360 : sweepAngle;
        sweepAngle = (sweepAngle < 0) ? 0 : sweepAngle;
        // Progress is clamped into min..max before it becomes degrees; the division below needs
        // max greater than min.
        progress = (progress > max) ? max : progress;
        progress = (progress < min) ? min : progress;
        // Example: progress 25 of 0..100, sweep 360 gives 90 degrees.
        progressSweep = (float) (progress - min) / (max - min) * sweepAngle;
        // An angle above 360 resets to 0 rather than wrapping, e.g. 400 becomes 0.
        startAngle = (startAngle > 360) ? 0 : startAngle;
        startAngle = (startAngle < 0) ? 0 : startAngle;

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

        // Counter-clockwise mode mirrors the canvas left-right around the arc center, so arcs and
        // thumb are drawn clockwise and then flipped; handleTouch negates dx to match.
        if (!clockwise) {
            canvas.scale(-1, 1, arcRect.centerX(), arcRect.centerY());
        }

        // Canvas angles start at 3 o'clock, so subtracting 90 starts the arc at 12 o'clock when
        // startAngle and arcRotation are 0.
        int angle = startAngle + arcRotation - 90;
        int sweep = sweepAngle;

        canvas.drawArc(arcRect, angle, sweep, false, arcPaint);
        canvas.drawArc(arcRect, angle, progressSweep, false, progressPaint);

        // With progressSweep 0 the offset is (0, radius), placing the thumb at (centerX, centerY -
        // radius), the top; with 90 it is (-radius, 0), the right side.
        if (enabled) {
            canvas.translate(centerX - thumbX, centerY - thumbY);
            thumb.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        int min = Math.min(width, height);

        centerX = (int) (width * 0.5f);
        centerY = (int) (height * 0.5f);

        // Only the left padding is taken off. Example: 400x300 with paddingLeft 20 gives diameter
        // 280, radius 140, top 10, left 60.
        int arcDiameter = min - getPaddingLeft();
        radius = arcDiameter / 2;
        float top = (height / 2) - (arcDiameter / 2);
        float left = (width / 2) - (arcDiameter / 2);
        arcRect.set(left, top, left + arcDiameter, top + arcDiameter);

        // Same formula as updateThumb, so the thumb is placed again after each measure.
        int arcStart = (int) progressSweep + startAngle + arcRotation + 90;
        thumbX = (int) (radius * Math.cos(Math.toRadians(arcStart)));
        thumbY = (int) (radius * Math.sin(Math.toRadians(arcStart)));

        // touchRadius depends on radius, so it is recomputed on every measure.
        setTouchInSide(touchInside);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While enabled, every event is consumed and the parent may not intercept until UP or
        // CANCEL; returning false when disabled lets events pass on.
        if (enabled) {
            // Disallow the touch request for parent scroll on touch of child view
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

        return false;
    }

    /**
     * Forwards the view state, such as pressed set in handleTouch, to a stateful thumb and
     * redraws.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        int[] state = getDrawableState();

        if (thumb != null && thumb.isStateful())
            thumb.setState(state);

        invalidate();
    }

    private void handleTouch(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();

        float dx = eventX - centerX;
        float dy = eventY - centerY;
        float r = (float) Math.sqrt((dx * dx) + (dy * dy));
        // isOnArc is true for touches inside touchRadius, and those are ignored.
        boolean isOnArc = r < touchRadius;

        if (!isOnArc) {
            setPressed(true);

            double touchAngle;
            // Angle of the touch point in degrees, measured from the top of the arc
            eventX = event.getX();
            eventY = event.getY();

            dx = eventX - centerX;
            if (!clockwise) {
                dx = -dx;
            }

            dy = eventY - centerY;
            // Adding 90 degrees to atan2 gives the clockwise angle from 12 o'clock in screen
            // coordinates: straight right of center is 90, straight below is 180; arcRotation is
            // then taken off.
            touchAngle = Math.toDegrees((Math.atan2(dy, dx) + (Math.PI / 2)) - Math.toRadians(arcRotation));

            touchAngle = (touchAngle < 0.0f) ? (touchAngle + 360) : touchAngle;
            // After startAngle is removed the angle can be negative again; it then maps below min
            // and is rejected.
            touchAngle = touchAngle - startAngle;
            angle = touchAngle;
            // With min 0, max 100 and sweepAngle 360, a touch at 90 degrees maps to 25 and one at
            // 270 to 75; sweepAngle must be above 0.
            touchAngle = touchAngle * ((float) (max - min) / (float) sweepAngle);

            int newProgress = (int) Math.round(touchAngle) + min;
            // Check we are not setting the progress over the limits
            newProgress = newProgress < min ? unsetValue : newProgress;
            // Example: with a 270-degree sweep over 0..100, a touch at 300 degrees maps to 111 and
            // becomes unsetValue.
            newProgress = newProgress > max ? unsetValue : newProgress;
            updateProgress(newProgress);
        }
    }

    /**
     * Uses radius from the last measure and does not redraw by itself.
     */
    private void updateThumb() {
        int arcStart = (int) (startAngle + progressSweep + 90 + arcRotation);
        thumbX = (int) (radius * Math.cos(Math.toRadians(arcStart)));
        thumbY = (int) (radius * Math.sin(Math.toRadians(arcStart)));
    }

    /**
     * Touches and setProgress share this method, so both run through the same previous/current
     * history and the same max/min latches.
     */
    private void updateProgress(int newProgress) {
        // Both limits come from max, not from the range: 0..100 gives 95 and 5, and 20..100 gives
        // 95 and 25.
        int highLimit = (int) (max * 0.95);
        int lowLimit = min+((int) (max * 0.05));

        System.out.printf("(%d, %d) / (%d, %d)\n", max, min, highLimit, lowLimit);

        changeCount++;

        // Besides rejected touches, values above highLimit are dropped while previousValue is
        // still -1, e.g. a first touch at 97 is ignored.
        if (newProgress == unsetValue
                || (newProgress > highLimit && previousValue == unsetValue)) {
            return;
        } else {

            if (previousValue != currentValue) {
                System.out.printf("Progress (%d)(%f) %.0f -> %.0f (%s, %s)\n",
                        newProgress,
                        angle,
                        previousValue,
                        currentValue,
                        (maxReached) ? "Max" : "",
                        (minReached) ? "Min" : "");
            }

            // The first call only fills currentValue; later accepted calls shift it into
            // previousValue, so the pair holds the last two accepted values.
            if(changeCount == 1) {
                currentValue = newProgress;
            } else {
                previousValue = currentValue;
                currentValue = newProgress;
            }

            System.out.printf("New value (%.0f, %.0f)\n", previousValue, currentValue);

            // Max case on 0..100: previous 97 and current 2 mean the finger crossed the end going
            // forward, so progress is pinned at 100 instead of dropping to 2.
            if( changeCount > 1 && (!minReached && !maxReached)) {
                if(previousValue >= highLimit && currentValue <= lowLimit
                        && previousValue > currentValue) {
                    maxReached = true;
                    newProgress = max;
                    progress = max;
                    progressSweep = sweepAngle;
                    updateThumb();
                    invalidate();

                    // The listener receives max exactly, without step rounding.
                    if (changeListener != null) {
                        changeListener.onProgressChanged(newProgress);
                        // Without a listener the code falls through, and the latch just set skips
                        // the regular update.
                        return;
                    }

                } else if (currentValue >= highLimit && previousValue <= lowLimit
                        && currentValue > previousValue) {
                    // Mirror case: previous 3 and current 98 mean the finger crossed backwards
                    // past min, so progress is pinned at min.
                    minReached = true;
                    newProgress = min;
                    progress = min;
                    progressSweep = 0;
                    updateThumb();
                    invalidate();

                    if (changeListener != null) {
                        changeListener.onProgressChanged(newProgress);
                        return;
                    }
                }
            }

            // The max latch clears only when the value is back in the top band and falling, e.g.
            // 99 then 97.
            if (currentValue < previousValue
                    && maxReached && currentValue >= highLimit) {
                maxReached = false;
            }

            // The min latch clears when the previous value was in the low band and the value
            // rises, e.g. 2 then 4.
            if (minReached && previousValue < currentValue
                    && previousValue <= lowLimit) {
                minReached = false;
            }

            if(!maxReached && !minReached) {
                newProgress = (newProgress > max) ? max : newProgress;
                newProgress = (newProgress < min) ? min : newProgress;

                progress = newProgress;

                // With a listener, the arc and thumb follow the rounded value while progress keeps
                // the exact one: step 10 and 47 give 40 to the listener and arc, and 47 to
                // getProgress. step must not be 0.
                if (changeListener != null) {
                    newProgress = newProgress - (newProgress % step);
                    changeListener.onProgressChanged(newProgress);
                }

                progressSweep = (float) (newProgress - min) / (max - min) * sweepAngle;
                updateThumb();
                invalidate();
            }
        }
    }

    public void setOnSwagPointsChangeListener(ChangeListener onChangeListener) {
        changeListener = onChangeListener;
    }

    /**
     * Subject to the same drop and latch rules as touches, and it notifies the listener, so a
     * value above highLimit before two values were accepted is ignored.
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

    /**
     * Takes pixels and does not redraw; the new width shows at the next draw.
     */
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

    /**
     * These angle setters move the thumb but do not redraw; progressSweep is recomputed only in
     * init and updateProgress.
     */
    public void setArcRotation(int arcRotation) {
        this.arcRotation = arcRotation;
        updateThumb();
    }

    public int getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        updateThumb();
    }

    public int getSweepAngle() {
        return sweepAngle;
    }

    /**
     * No clamping to 0..360 here, unlike init.
     */
    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        updateThumb();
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
     * Inside mode accepts touches beyond a quarter of the radius; otherwise only near the ring,
     * e.g. radius 140 and a 40x40 thumb give 120. Before the first measure radius is 0.
     */
    public void setTouchInSide(boolean isEnabled) {
        int thumbHalfHeight = thumb.getIntrinsicHeight() / 2;
        int thumbHalfWidth = thumb.getIntrinsicWidth() / 2;
        touchInside = isEnabled;
        if (touchInside) {
            touchRadius = radius / 4.0f;
        } else {
            // Shrink the touch radius by half the thumb size
            touchRadius = radius
                    - Math.min(thumbHalfWidth, thumbHalfHeight);
        }
    }

    public void setClockwise(boolean isClockwise) {
        clockwise = isClockwise;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Only the local flag changes: onDraw hides the thumb and onTouchEvent stops consuming events,
     * without a redraw here.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getProgressColor() {
        return progressPaint.getColor();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public int getArcColor() {
        return arcPaint.getColor();
    }

    public void setArcColor(int color) {
        arcPaint.setColor(color);
        invalidate();
    }

    public int getMax() {
        return max;
    }

    /**
     * setMax and setMin only store the bound; progress and progressSweep are not re-clamped until
     * updateProgress runs.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    /**
     * Receives max or min exactly when a latch engages, and otherwise the value rounded down to a
     * multiple of step.
     */
    public interface ChangeListener {
        void onProgressChanged(int progress);
    }
}
