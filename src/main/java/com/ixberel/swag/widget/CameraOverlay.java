/*
 * Holds editable text views in a RelativeLayout that the user can drag with one finger, rotate and
 * scale with two, or tap to open for typing. Gestures that start on a text view go to
 * touchListener, which moves the view with setX/setY, animates its rotation and scale, and saves
 * its geometry into the matching TextViewParams entry. Gestures on the empty overlay go to
 * onTouchEvent, whose two-finger down selects the text view whose saved centre is nearest the
 * fingers' midpoint. textViews and textViewParams are parallel lists linked by each view's tag
 * string. inputText, rotation, scale and pinchSpan are shared by both handlers.
 */
package com.ixberel.swag.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixberel.swag.R;

import java.util.ArrayList;
import java.util.List;

// Overlay holding editable text views that can be dragged, rotated and pinch-scaled
public class CameraOverlay extends RelativeLayout {

    /**
     * Last ACTION_DOWN position on the overlay itself; both values are still 0 when the
     * constructor reads them.
     */
    private float lastTouchX;
    private float lastTouchY;
    float savedX, savedY, scale;
    final Context context;
    EditText inputText;
    float rotation;
    private List<EditText> textViews;
    private List<TextViewParams> textViewParams;
    /**
     * Scratch list refilled on each overlay two-finger down, with one entry per textViewParams
     * index: the distance from the fingers' midpoint to that view's saved centre.
     */
    private List<Double> distances;
    /**
     * In touchListener this is a copy of the current event mapped into overlay coordinates; in
     * onTouchEvent it is the raw overlay event.
     */
    private MotionEvent lastEvent;

    /**
     * Pointer ids for gestures on the overlay background; -1 means no pointer.
     */
    private int primaryPointerId;
    private int secondaryPointerId;
    private float downX, downY;
    /**
     * Pointer ids for gestures on a text view; the two-finger block in ACTION_MOVE runs only while
     * neither is -1.
     */
    private int firstPointerId;
    private int secondPointerId;
    private boolean touchActive;

    private boolean dragging = false;
    /**
     * Distance from the view's top-left corner to the finger at ACTION_DOWN, in overlay
     * coordinates, so that dragging keeps the same point of the view under the finger.
     */
    private float dragOffsetX;
    private float dragOffsetY;
    /**
     * Offset from the two-finger midpoint to the view's top-left corner at second-finger down, so
     * the view follows the midpoint without jumping.
     */
    private float pointerOffsetX;
    private float pointerOffsetY;
    private boolean singleTouchActive;
    /**
     * Stays true only while no move has gone more than 2 px from the down point and no second
     * finger has touched; together with singleTouchActive it marks a tap.
     */
    private boolean isStationary = true;
    /**
     * Finger positions at second-finger down, kept as the reference for the rotation angle.
     */
    private float firstPointerX;
    private float firstPointerY;
    private float secondPointerX;
    private float secondPointerY;
    /**
     * Finger spacing at which the last scale step was applied; each new step is measured against
     * it.
     */
    private float pinchSpan = 0.0f;
    /**
     * Index into textViews chosen by the last overlay two-finger down; that view's geometry is
     * saved at the matching pointer up.
     */
    private int selectedIndex = 0;
    /**
     * Rotation at the end of the previous pinch on a text view; adding it lets a new pinch
     * continue from that angle instead of restarting at zero.
     */
    private float rotationOffset = 0;
    private TouchCallback touchCallback;
    float accumulatedScale = 0;
    /**
     * Zero means the size has not been read yet, and onTouchEvent then takes it from inputText.
     */
    private float textSize = 0f;

    public CameraOverlay(Context context) {
        this(context, null);
    }

    public CameraOverlay(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraOverlay(final Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        primaryPointerId = -1;
        secondaryPointerId = -1;
        firstPointerId = -1;
        secondPointerId = -1;

        textViews = new ArrayList<EditText>();
        textViewParams = new ArrayList<TextViewParams>();
        distances = new ArrayList<Double>();
        // With clipping off, a child that is scaled, rotated or moved past its own bounds or the
        // padding is still drawn in full.
        setClipChildren(false);
        setClipToPadding(false);
        // Add the root text view
        EditText tv = new EditText(context);
        inputText = tv;
        tv.setHorizontallyScrolling(false);
        tv.setMaxLines(Integer.MAX_VALUE);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.TRANSPARENT);
        tv.setImeOptions(EditorInfo.IME_ACTION_DONE);
        tv.setInputType(InputType.TYPE_CLASS_TEXT);
        // The creation time in milliseconds is the key that links this view to its TextViewParams
        // entry; both sides compare it as a string.
        tv.setTag(System.currentTimeMillis());
        tv.setText("");
        tv.setTextSize(36);
        tv.setTextColor(Color.WHITE);
        tv.setRotation(0);
        // This runs before layout, so the width, height and lastTouch values are still zero and
        // the first params entry describes a zero-size view at (0, 0); later gestures overwrite it
        // through updateTextViewParams.
        tv.setX(lastTouchX - tv.getWidth());
        tv.setY(lastTouchY - tv.getHeight());
        tv.setPadding(8, 8, 8, 8);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        tv.setLayoutParams(params);
        // Each text view handles its own gestures in touchListener; the listener is removed once
        // the view is opened for editing.
        tv.setOnTouchListener(touchListener);
        tv.setOnEditorActionListener(new OverlayEditorActionListener(this));

        // textViews and textViewParams are filled together so that one index refers to the same
        // view in both, which the overlay pinch selection relies on.
        textViews.add(tv);

        if (tv != null) {
            TextViewParams param = new TextViewParams();
            param.rotation = 0;
            param.posX = tv.getX();
            param.posY = tv.getY();
            param.width = tv.getWidth();
            param.height = tv.getHeight();
            param.content = tv.getText().toString();
            param.midPoint = viewCenter(tv);
            param.scale = 1f;
            param.tag = String.valueOf(tv.getTag());
            param.rotation = rotation;
            param.textColor = tv.getCurrentTextColor();

            textViewParams.add(param);
        }
        addView(tv);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        lastEvent = event;

        // textSize is read lazily: it stays 0 until a gesture arrives, and setTextViewParams can
        // set it back to 0.
        if (textSize == 0f && inputText != null)
            textSize = inputText.getTextSize();

        int action = event.getAction();
        // Masking drops the pointer-index bits, so multi-touch actions match their cases.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                touchActive = true;
                downX = event.getX();
                downY = event.getY();
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                primaryPointerId = event.getPointerId(event.getActionIndex());
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (touchActive) {
                    double distance = distance(downX, downY, event.getX(), event.getY());
                    int relation = distance < 10 ? -1 : ((distance == 10) ? 0 : 1);
                } else if (touchCallback != null) {
                    float deltaX = downX - event.getX();
                    float deltaY = downY - event.getY();
                    boolean isDirectionalDrag = Math.abs(deltaX) > Math.abs(deltaY);
                    if (isDirectionalDrag) {
                        event.getX();
                    }
                }
                primaryPointerId = -1;
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                // A second finger means the gesture is no longer a single touch, so the ACTION_UP
                // branch sees touchActive as false.
                touchActive = false;
                secondaryPointerId = event.getPointerId(event.getActionIndex());
                // Both pointers must still be present in the event; findPointerIndex returns -1
                // for an id that is not.
                float firstX = event.getX(event.findPointerIndex(primaryPointerId));
                float firstY = event.getY(event.findPointerIndex(primaryPointerId));
                float secondX = event.getX(event.findPointerIndex(secondaryPointerId));
                float secondY = event.getY(event.findPointerIndex(secondaryPointerId));


                if (textViewParams != null && !textViewParams.isEmpty()) {
                    distances.clear();
                    for (int i = 0; i < textViewParams.size(); i++) {
                        // Example: fingers at (100, 200) and (300, 200) give a midpoint of (200,
                        // 200), so a saved centre at (200, 260) is 60 away.
                        distances.add(distance(midpoint((int) secondX, (int) secondY, (int) firstX, (int) firstY), textViewParams.get(i).midPoint));
                    }
                    if (textViews != null && !textViews.isEmpty()) {
                        // On a tie the earlier index wins, because only a strictly smaller value
                        // replaces the current one.
                        double smallest = distances.get(0);
                        int index = 0;
                        for (int i = 1; i < distances.size(); i++) {
                            if (smallest > distances.get(i)) {
                                smallest = distances.get(i);
                                index = i;
                            }
                        }
                        selectedIndex = index;
                        inputText = null;
                        // A textViewParams index is used on textViews; this holds because both
                        // lists are appended together and only replaced in place.
                        inputText = textViews.get(index);
                        // Starting finger spacing for later scale steps.
                        pinchSpan = pointerSpan(event, primaryPointerId, secondaryPointerId);

                        TextView tag = inputText;
                        TextViewParams param = null;
                        // The params entry is found by tag rather than by index, and its rotation,
                        // scale and text size are loaded into the shared fields.
                        for (int i = 0; i < textViewParams.size(); i++) {
                            if (textViewParams.get(i).tag.equals(String.valueOf(tag.getTag()))) {
                                param = textViewParams.get(i);
                                break;
                            }
                        }
                        if (param != null) {
                            setTextViewParams(param);
                        }
                    }
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                secondaryPointerId = -1;

                if (textViews != null && !textViews.isEmpty()) {
                    // When either finger lifts, the selected view's geometry is saved with the
                    // shared rotation and scale.
                    updateTextViewParams(textViews.get(selectedIndex), rotation, scale);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                primaryPointerId = -1;
                secondaryPointerId = -1;
                break;
        }
        // Returning true keeps the overlay receiving the rest of the gesture, including the second
        // finger.
        return true;
    }

    // Stores the current geometry of the given text view in its matching params entry
    private void updateTextViewParams(TextView tag, float rotate, float scale) {
        // A new object replaces the old entry rather than editing it, and keeps the old tag so
        // later lookups still match. Fields not set here, such as textSize, fall back to their
        // defaults. Only the first matching entry is written.
        for (int i = 0; i < textViewParams.size(); i++) {
            TextViewParams param = new TextViewParams();
            if (tag.getTag().toString().equals(textViewParams.get(i).tag)) {
                param.rotation = rotate;
                param.midPoint = viewCenter(tag);
                param.scale = scale;
                // The shared textSize field takes half the view's current text size in pixels.
                textSize = tag.getTextSize() / 2;
                param.width = tag.getWidth();
                param.height = tag.getHeight();
                param.posX = tag.getX();
                param.posY = tag.getY();
                param.tag = textViewParams.get(i).tag;
                param.content = tag.getText().toString();
                param.textColor = tag.getCurrentTextColor();
                textViewParams.set(i, param);
                break;
            }

        }
    }

    /**
     * Loads the selected view's saved scale, rotation and text size into the fields the gesture
     * code works on. TextViewParams.textSize is never assigned in this class, so textSize becomes
     * 0 here, and the next onTouchEvent reads it again from inputText.
     */
    private void setTextViewParams(TextViewParams textViewParams) {
        scale = textViewParams.scale;
        textSize = textViewParams.textSize;
        rotation = textViewParams.rotation;
    }

    // given two coordinates (x1, y1), (x2, y2)
    // calculate its midpoint
    private static Point midpoint(int x1, int y1, int x2, int y2) {
        // Integer division truncates: (3, 4) and (6, 9) give (4, 6).
        return new Point((x1 + x2) / 2, (y1 + y2) / 2);
    }

    // get the center of the view
    private static Point viewCenter(View view) {
        // Uses getX and getY, which include translation, plus half the unscaled layout size; scale
        // and rotation are ignored. Example: an x of 100 and a width of 301 give 100 + 150 = 250.
        // A null view gives (0, 0).
        Point center = new Point();
        if (view != null) {
            float startX = view.getX();
            float startY = view.getY();
            center.set((int) (startX + (view.getWidth() / 2)), (int) (startY + (view.getHeight() / 2)));
        } else {
            center.set(0, 0);
        }
        return center;
    }

    /**
     * Straight-line distance between two pointers of one event, and both ids must be present.
     * Example: (0, 0) and (30, 40) give 50.
     */
    private static float pointerSpan(MotionEvent event, int firstId, int secondId) {
        final float x = event.getX(event.findPointerIndex(firstId)) - event.getX(event.findPointerIndex(secondId));
        final float y = event.getY(event.findPointerIndex(firstId)) - event.getY(event.findPointerIndex(secondId));
        return (float) Math.sqrt(x * x + y * y);
    }

    private static double distance(float x1, float y1, float x2, float y2) {
        double x = x1 - x2;
        double y = y1 - y2;
        return Math.sqrt(x * x + y * y);
    }

    private static double distance(Point first, Point second) {
        double x = first.x - second.x;
        double y = first.y - second.y;
        return Math.sqrt(x * x + y * y);
    }

    public TouchCallback getTouchCallback() {
        return touchCallback;
    }

    public void setTouchCallback(TouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    /**
     * Snapshot of one text view's position, size, centre, rotation, scale, text and colour,
     * matched to its view through tag.
     */
    private final class TextViewParams {
        Point midPoint;
        String content;
        String tag;
        int width;
        int height;
        float posX;
        float posY;
        float textSize;

        int textColor;
        float rotation;
        float scale;

        @Override
        public String toString() {
            return "TextViewParams{" +
                    "tag='" + tag + '\'' +
                    ", textSize=" + textSize +
                    ", midPoint=" + midPoint +
                    ", rotation=" + rotation +
                    ", mCurrentScale=" + scale +
                    ", mContent='" + content + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    ", x=" + posX +
                    ", y=" + posY +
                    ", textColor=" + textColor +
                    '}';
        }

    }

    /**
     * This interface has no methods; the overlay only checks whether one is set, in its ACTION_UP
     * branch.
     */
    public interface TouchCallback {

    }

    public EditText getInputText() {
        return inputText;
    }

    /**
     * One finger drags the view, two fingers move, rotate and scale it around their midpoint, and
     * a tap without movement opens it for typing.
     */
    final View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(final View view, MotionEvent event) {
            // The touched view becomes the shared inputText for the rest of this gesture.
            inputText = (EditText) view;
            // The raw event's coordinates are relative to the view. Mapping a copy through the
            // view's matrix and shifting it by the view's layout position gives overlay
            // coordinates, which do not move when the view itself moves or rotates.
            lastEvent = MotionEvent.obtain(event);
            lastEvent.transform(view.getMatrix());
            lastEvent.offsetLocation(view.getLeft(), view.getTop());
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    singleTouchActive = true;
                    isStationary = true;
                    downX = event.getX();
                    downY = event.getY();
                    firstPointerId = event.getPointerId(event.getActionIndex());

                    // this code block for onDown event for the view
                    if (lastEvent != null) {
                        // Example: a view at x 100 grabbed at overlay x 130 gives an offset of 30;
                        // when the finger reaches 180, the drag below moves the view to 150.
                        dragOffsetX = lastEvent.getX() - inputText.getX();
                        dragOffsetY = lastEvent.getY() - inputText.getY();
                    }
                    dragging = true;
                    break;
                case MotionEvent.ACTION_MOVE:

                    // this code block for drag event for the view
                    if (dragging) {
                        if (lastEvent != null) {
                            inputText.setX(lastEvent.getX() - dragOffsetX);
                            inputText.setY(lastEvent.getY() - dragOffsetY);
                        }
                    }

                    // This is measured on the raw, view-relative coordinates; more than 2 px of
                    // movement means the gesture is no longer a tap.
                    double distFromDown = distance(downX, downY, event.getX(),
                            event.getY());
                    if (distFromDown > 2) {
                        isStationary = false;
                    }

                    // this code block for multi-touch event for the view
                    if (firstPointerId != -1 && secondPointerId != -1) {

                        // Positions come from lastEvent so they are in overlay coordinates, while
                        // the indices come from the raw event, which has the same pointer order.
                        final float firstX = lastEvent.getX(
                                event.findPointerIndex(firstPointerId));
                        final float firstY = lastEvent.getY(
                                event.findPointerIndex(firstPointerId));
                        final float secondX = lastEvent.getX(
                                event.findPointerIndex(secondPointerId));
                        final float secondY = lastEvent.getY(
                                event.findPointerIndex(secondPointerId));

                        // Keeps the midpoint-to-corner offset taken at second-finger down, so the
                        // view moves with the fingers' centre.
                        inputText.setX((midpoint(
                                (int) secondX, (int) secondY,
                                (int) firstX, (int) firstY)).x - pointerOffsetX);
                        inputText.setY((midpoint(
                                (int) secondX, (int) secondY,
                                (int) firstX, (int) firstY)).y - pointerOffsetY);

                        // Angle of the line from the first to the second finger at second-finger
                        // down, in radians; rotation1 is the same angle now.
                        final float rotation2 = (float) Math.atan2(secondPointerY
                                - firstPointerY, secondPointerX
                                - firstPointerX);

                        final float rotation1 = (float) Math.atan2(secondY
                                - firstY, secondX - firstX);

                        // The change is turned into degrees and folded into the range -180 to 180,
                        // so crossing the ±180 boundary does not spin the view; a raw difference
                        // of 350 becomes -10.
                        float diffRotation = (float) Math.toDegrees(rotation2 - rotation1) % 360;

                        while (diffRotation < -180) {
                            diffRotation += 360;
                        }
                        while (diffRotation > 180) {
                            diffRotation -= 360;
                        }

                        // The sign is flipped because the difference is start minus current.
                        // Example: the finger line turns from 0 to 30 degrees, diff is -30, so
                        // rotation is rotationOffset + 30.
                        rotation = -diffRotation + rotationOffset;

                        // A zero-length animation applies the angle at once.
                        if (rotation != 0)
                            inputText.animate().rotation(rotation).setDuration(0).start();

                        float span = pointerSpan(event, firstPointerId, secondPointerId);

                        // Relative change since the last applied span. When both spans are 0 the
                        // result is NaN, which is treated as no change.
                        float step = (span / pinchSpan) - 1;

                        if (Float.isNaN(step))
                            step = 0f;

                        // Only changes of more than 1 px are applied, and pinchSpan then moves to
                        // the new span, so each step is measured from the last applied one.
                        // Example: a pinchSpan of 200 and a span of 220 give a step of 0.1;
                        // scaleXBy adds it, so a scale of 1.0 becomes 1.1.
                        if (span > pinchSpan + 1 || span < pinchSpan - 1) {

                            scale += step;
                            accumulatedScale += step;
                            pinchSpan = span;
                            inputText.animate().scaleXBy(step).scaleYBy(step).setDuration(0).start();

                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    firstPointerId = -1;
                    // Lifting the last finger ends the gesture and saves the view's geometry.
                    updateTextViewParams((TextView) view, rotation, scale);

                    // A tap is one finger that never moved more than 2 px.
                    if (singleTouchActive && isStationary) {

                        savedX = inputText.getX();
                        savedY = inputText.getY();


                        final float density = context.getResources().getDisplayMetrics().density;

                        // 122 dp converted to pixels; at density 2 this is 244 px.
                        final float y = density * 122;

                        // setX works by changing translationX, so animating translationX to 0
                        // returns the view to its layout position horizontally. The animation also
                        // resets rotation and scale to 1 and moves the view 122 dp down over 400
                        // ms.
                        inputText.animate()
                                .rotation(0)
                                .scaleX(1)
                                .scaleY(1)
                                .translationX(0)
                                .translationY(y)
                                .setDuration(400)
                                .setListener(new AnimatorListenerAdapter() {


                                    @SuppressLint("ClickableViewAccessibility")
                                    @Override
                                    public void onAnimationEnd(Animator animation) {

                                        // After the move ends, the keyboard is requested for the
                                        // view. The listener then clears itself from the animator
                                        // so later animations on this view do not run it again.
                                        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                        if (imm != null) {
                                            imm.showSoftInput(inputText, InputMethodManager.SHOW_FORCED);
                                        }
                                        inputText.animate().setListener(null);
                                        // Without its touch listener the view no longer drags or
                                        // pinches while it is being edited.
                                        inputText.setOnTouchListener(null);
                                        inputText.setCursorVisible(true);
                                        inputText.setHorizontallyScrolling(false);
                                        inputText.setMaxLines(Integer.MAX_VALUE);
                                        CameraOverlay.this.setBackgroundResource(R.color.dialog_background);
                                    }

                                }).
                                start();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    firstPointerId = -1;
                    secondPointerId = -1;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second finger turns off the tap and the one-finger drag. Its start
                    // positions are captured for the rotation angle and the midpoint offset.
                    singleTouchActive = false;
                    isStationary = false;
                    secondPointerId = event.getPointerId(event.getActionIndex());

                    firstPointerX = lastEvent.getX(event.findPointerIndex(firstPointerId));
                    firstPointerY = lastEvent.getY(event.findPointerIndex(firstPointerId));
                    secondPointerX = lastEvent.getX(event.findPointerIndex(secondPointerId));
                    secondPointerY = lastEvent.getY(event.findPointerIndex(secondPointerId));
                    dragging = false;

                    pointerOffsetX = (midpoint(
                            (int) secondPointerX, (int) secondPointerY,
                            (int) firstPointerX, (int) firstPointerY)).x - inputText.getX();
                    pointerOffsetY = (midpoint(
                            (int) secondPointerX, (int) secondPointerY,
                            (int) firstPointerX, (int) firstPointerY)).y - inputText.getY();

                    // Spacing reference for the first scale step of this pinch.
                    pinchSpan = pointerSpan(event, firstPointerId, secondPointerId);

                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Keeping the current angle as the new offset lets the next pinch continue
                    // from it. Clearing secondPointerId stops the two-finger block in ACTION_MOVE
                    // while the first finger stays down.
                    rotationOffset = rotation;
                    secondPointerId = -1;

                    updateTextViewParams((TextView) view, rotation, scale);
                    break;
            }
            return true;
        }
    };
}
