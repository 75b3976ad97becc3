package com.ixberel.swag.ui.view;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.ixberel.swag.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Overlay holding an editable text that can be dragged, rotated and scaled with
 * one or two fingers. A single tap on the text moves it up and opens the keyboard.
 */

public class CameraOverlay extends RelativeLayout
{
    /**
     * Touch callback
     */

    private TouchCallback touchCallback;

    public interface TouchCallback {

    }

    public TouchCallback getTouchCallback() {
        return touchCallback;
    }

    public void setTouchCallback(TouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    private MotionEvent lastEvent = null;

    Context context;

    // For single touch
    private boolean dragging = false;

    // Offset between the touch position and the text position while dragging
    private float grabOffsetX;
    private float grabOffsetY;

    // For double touch
    private boolean isTap = true;
    private float previousSpread = 0f;
    private int closestIndex = 0;
    private float firstX;
    private float firstY;

    private float secondX;
    private float secondY;
    private float offsetX;
    private float offsetY;
    private boolean singleTouch;

    private float baseRotation = 0f;

    float rotation;
    float viewX;
    float viewY;

    private float touchDownX;
    private float touchDownY;

    // The current scale
    float scale;

    // The accumulated scale
    float accumulatedScale = 0f;

    // Pointers tracked by the layout itself
    private int primaryPointerId;
    private int secondaryPointerId;

    private boolean touchDown;

    private float baseTextSize = 0f;

    private float lastX;
    private float lastY;


    public CameraOverlay(Context context) {
        this(context, null);
    }

    public CameraOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        primaryPointerId = MotionEvent.INVALID_POINTER_ID;
        secondaryPointerId = MotionEvent.INVALID_POINTER_ID;

        firstPointerId = MotionEvent.INVALID_POINTER_ID;
        secondPointerId = MotionEvent.INVALID_POINTER_ID;

        // List which will store the text elements
        editTexts = new ArrayList<EditText>();

        // List which will store the parameters of the text elements
        textParams = new ArrayList<TextViewParams>();

        distances = new ArrayList<Double>();

        setClipChildren(false);
        setClipToPadding(false);

        // IMPORTANT: All TextView coordinates are calculated about
        //            its upper left corner

        final float x = lastX;

        // lastX and lastY have no initializer, and no touch has happened yet, so x and y are 0
        // here.
        final float y = lastY;

        // Prepare the EditText
        inputText = new EditText(this.context);
        inputText.setHorizontallyScrolling(false);
        inputText.setMaxLines(Integer.MAX_VALUE);
        inputText.setGravity(android.view.Gravity.CENTER);
        inputText.setBackgroundColor(Color.TRANSPARENT);
        inputText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        inputText.setInputType(InputType.TYPE_CLASS_TEXT);

        // The tag identifies this EditText in the parameter list
        inputText.setTag(System.currentTimeMillis());

        // Create the text and set the font size
        inputText.setText("");

        inputText.setTextSize(36f);
        inputText.setTextColor(Color.WHITE);

        inputText.setRotation(0f);

        // Place the text at the last touch position
        inputText.setX(x - inputText.getWidth());
        // Before layout, getWidth and getHeight return 0, so the text starts at the top-left
        // corner.
        inputText.setY(y - inputText.getHeight());
        inputText.setPadding(8, 8, 8, 8);

        // Set the layout of the text
        ViewGroup.LayoutParams textViewLP =
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        // touchListener is assigned by a field initializer, which runs before this constructor
        // body, so it is already set even though it is declared further down.
        inputText.setLayoutParams(textViewLP);
        // Set the touch listener
        inputText.setOnTouchListener(touchListener);
        // When done has been pressed
        inputText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
                boolean handled = false;
                // When clicking the done button
                if (actionId == EditorInfo.IME_ACTION_DONE || (actionId == EditorInfo.IME_ACTION_PREVIOUS)) {

                    // This clears the overlay background that was set when editing started; the
                    // EditText has its own background.
                    setBackgroundColor(Color.TRANSPARENT);

                    Logger.d((Object) String.format(Locale.getDefault(),
                            "(%f, %f) %f, %f", viewX, viewY, accumulatedScale, rotation));

                    // If we implemented any scaling for this text view
                    if (scale != 0) {
                        // viewX and viewY were captured when the tap moved the text up, so this
                        // returns it to its earlier place and angle. accumulatedScale is added on
                        // top of the current scale.
                        inputText.animate()
                                .rotation(rotation)
                                .scaleXBy(accumulatedScale)
                                .scaleYBy(accumulatedScale)
                                .translationX(viewX)
                                .translationY(viewY)
                                .setDuration(400)
                                .start();
                    }
                    else { // Else, just translation and rotation
                        inputText.animate()
                                .rotation(rotation)
                                .translationX(viewX)
                                .translationY(viewY)
                                .setDuration(400)
                                .start();
                    }

                    // View will be non-editable onwards
                    inputText.setOnTouchListener(touchListener);

                    // The listener attached again above had been removed when editing started.
                    // These lines undo the editing state set in onAnimationEnd.
                    inputText.setHorizontallyScrolling(false);
                    inputText.setMaxLines(Integer.MAX_VALUE);
                    inputText.setBackgroundColor(Color.TRANSPARENT);
                    inputText.setCursorVisible(false);

                    // Returning false leaves the action to the EditText's default handling.
                    handled = false; // Will hide keyboard in any case
                }
                return handled;
            }
        });

        // editTexts and textParams receive their entries in the same order. closestIndex is
        // computed over textParams and then used on editTexts, so the two lists must stay aligned.
        editTexts.add(inputText);

        TextView obj = inputText;

        if (obj != null) {
            // Initialize the extra parameters of this text element
            TextViewParams elParams = new TextViewParams();

            elParams.rotation = 0f;
            elParams.x = obj.getX();
            elParams.y = obj.getY();

            // The view is not laid out yet, so width and height are 0 and the stored midpoint is
            // its top-left corner.
            elParams.width = obj.getWidth();
            elParams.height = obj.getHeight();
            elParams.content = obj.getText().toString();

            // Place the mid point in the middle of the text view
            elParams.midPoint = getViewCenter(obj);

            elParams.scale = 1;

            // Save the tag of this EditText to keep a reference
            elParams.tag = obj.getTag().toString();

            // The rotation field is still 0 at this point, so this keeps the value set above.
            elParams.rotation = rotation;

            // Get the text color of the text
            elParams.textColor = obj.getCurrentTextColor();

            textParams.add(elParams);
        }

        addView(inputText);// Add the text literal
    }

    private List<EditText> editTexts;// List which will store the text elements

    // Private list which will store the parameters of the text elements
    private List<TextViewParams> textParams;
    private List<Double> distances;
    EditText inputText;

    // Pointers tracked by the text's touch listener
    private int firstPointerId;
    private int secondPointerId;

    /**
     On touch event
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The text's touch listener reads this stored event for dragging and for the two-finger
        // positions.
        lastEvent = event;

        // Find the appropriate font size
        if (baseTextSize == 0f && inputText != null) {
            // Read once from the EditText. saveTextViewParams and setTextViewParams replace it
            // later.
            baseTextSize = inputText.getTextSize();
        }

        final int action = event.getAction();

        int pointerIndexPrimary;
        int pointerIndexSecondary;

        // ACTION_MASK strips the pointer index bits, so the pointer cases match whichever finger
        // changed.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                // touchDown stays true only for one-finger gestures, because ACTION_POINTER_DOWN
                // clears it.
                touchDown = true;

                touchDownX = event.getX();
                touchDownY = event.getY();

                lastX = event.getX();
                lastY = event.getY();

                primaryPointerId = event.getPointerId(event.getActionIndex());
                Log.d("ViewGroup", "ACTION_DOWN");

                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Put away double touch down here
                touchDown = false;

                Log.d("ViewGroup", "ACTION_DOWN_POINTER");
                secondaryPointerId = event.getPointerId(event.getActionIndex());

                pointerIndexPrimary = event.findPointerIndex(primaryPointerId);
                pointerIndexSecondary = event.findPointerIndex(secondaryPointerId);

                final float joyStickPrimaryX = event.getX(pointerIndexPrimary);
                final float joyStickPrimaryY = event.getY(pointerIndexPrimary);
                final float fingerPositionSecondaryX = event.getX(pointerIndexSecondary);
                final float fingerPositionSecondaryY = event.getY(pointerIndexSecondary);

                // Pythagoras setup
                double diff_x;
                double diff_y;

                Point m;

                // Find the text element nearest to the mid point of both pointers
                if (textParams != null && !textParams.isEmpty()) {
                    // The distances are rebuilt on every second-finger touch, one per textParams
                    // entry in list order.
                    distances.clear(); // Start with a clean distance list

                    // Calculate distances from each text mid point to the mid point of the pointers
                    for (int i = 0; i < textParams.size(); i++) {
                        // The midpoint is the same on every pass, and its coordinates are
                        // truncated to int before measuring.
                        m = midPoint((int) fingerPositionSecondaryX,(int) fingerPositionSecondaryY, (int) joyStickPrimaryX, (int) joyStickPrimaryY);
                        diff_x = m.x - textParams.get(i).midPoint.x;
                        diff_y = m.y - textParams.get(i).midPoint.y;
                        distances.add(Math.sqrt(diff_x * diff_x + diff_y * diff_y));
                    }

                    if (editTexts != null && !editTexts.isEmpty()) {
                        // Assume that the first distance is the nearest distance
                        double minAccumulatedDistance = distances.get(0);

                        // closestIndex indexes textParams order and is then used on editTexts.
                        closestIndex = 0;

                        // The strict comparison means ties keep the lowest index.
                        for (int i = 1; i < distances.size(); ++i) {
                            // If we find a smaller distance, change the closest index to this
                            if (minAccumulatedDistance > distances.get(i)) {
                                minAccumulatedDistance = distances.get(i);
                                closestIndex = i;
                            }
                        }
                        inputText = null;

                        inputText = editTexts.get(closestIndex);

                        // This is the baseline spread that later pinch steps compare against.
                        previousSpread = pointerSpacing(event, pointerIndexPrimary, pointerIndexSecondary);

                        // Find the saved parameters of this text box
                        TextView textView = inputText;
                        TextViewParams textParams = null;

                        // Some entry must carry this view's tag; otherwise textParams stays null
                        // when passed to setTextViewParams.
                        for (int i = 0; i < this.textParams.size(); i++) {
                            TextViewParams textParamsWorker = this.textParams.get(i);
                            String tagResult = textParamsWorker.tag;
                            String tagSought = String.valueOf(textView.getTag());

                            // This text element has been found
                            if (tagResult.equals(tagSought)) {
                                textParams = this.textParams.get(i);
                                break;
                            }
                        }

                        setTextViewParams(textParams);
                    }
                }

                break;

            case MotionEvent.ACTION_POINTER_UP:
                Log.d("ViewGroup", "ACTION_UP_POINTER");
                secondaryPointerId = MotionEvent.INVALID_POINTER_ID;

                // This uses closestIndex from the latest ACTION_POINTER_DOWN, or 0 if none has
                // happened yet.
                if (editTexts != null && !editTexts.isEmpty())
                    saveTextViewParams(editTexts.get(closestIndex), rotation, scale);
                break;

            case MotionEvent.ACTION_CANCEL:
                Log.d("ViewGroup", "ACTION_CANCEL");

                primaryPointerId = MotionEvent.INVALID_POINTER_ID;
                secondaryPointerId = MotionEvent.INVALID_POINTER_ID;
                break;

            case MotionEvent.ACTION_UP:
                if (touchDown) {
                    double dist = distance(touchDownX, touchDownY, event.getX(), event.getY());

                    if (dist < 10) {
                    }
                } else if (touchCallback != null
                        && Math.abs(touchDownX - event.getX()) > Math.abs(touchDownY - event.getY())) {
                    // Horizontal swipe
                    event.getX();
                }
                // Only the primary id is reset here; ACTION_POINTER_UP already cleared the
                // secondary id.
                primaryPointerId = MotionEvent.INVALID_POINTER_ID;
                break;
        }

        return true;
    }

    public EditText getInputText() {
        return inputText;
    }

    /************ Text parameters saving **********/
    // Save the text view parameters
    private final class TextViewParams {
        /**
         * This holds the EditText's tag as a string. Every lookup compares it with
         * getTag().toString(), so each EditText needs a non-null tag that has a matching entry.
         */
        String tag;
        float textSize;
        Point midPoint;
        float rotation;
        float scale;
        String content;
        int width;
        int height;
        float x;
        float y;
        int textColor;

        @Override
        public String toString() {
            return "TextViewParams{" +
                    "tag='" + tag + '\'' +
                    ", textSize=" + textSize +
                    ", midPoint=" + midPoint +
                    ", rotation=" + rotation +
                    ", mCurrentScale=" + scale +
                    ", content='" + content + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    ", x=" + x +
                    ", y=" + y +
                    ", textColor=" + textColor +
                    '}';
        }
    }

    /* Saves the current TextView parameters to the parameter list
     | so a later setTextViewParams call is possible */
    private void saveTextViewParams(TextView textView, float angle, float scale) {
        // Find the entry belonging to this text view
        for (int i = 0; i < textParams.size(); i++) {
            // A fresh entry replaces the old one, so fields not set below, such as textSize, go
            // back to their defaults. Only the first entry with a matching tag is replaced; if no
            // tag matches, the list is unchanged.
            TextViewParams textParams = new TextViewParams();

            if (!textView.getTag().toString().equals(this.textParams.get(i).tag)) {
                continue;
            }

            // Save the current angle
            textParams.rotation = angle;

            // Also save the mid-point
            textParams.midPoint = getViewCenter(textView);

            // Save the current scale
            textParams.scale = scale;

            baseTextSize = textView.getTextSize() / 2;

            // Save the height and the width of the EditText
            textParams.width = textView.getWidth();
            textParams.height = textView.getHeight();

            // User's change may have resulted in the text displacement: Save it for later use
            textParams.x = textView.getX();
            textParams.y = textView.getY();

            // Save the tag of this EditText to keep a reference
            textParams.tag = this.textParams.get(i).tag;

            textParams.content = textView.getText().toString();

            // Save the text color
            textParams.textColor = textView.getCurrentTextColor();

            // This writing will also update the list with these new parameters;
            this.textParams.set(i, textParams);

            break;
        }
    }


    // Restore scale, text size and rotation from the saved parameters
    private void setTextViewParams(TextViewParams elParams) {
        // elParams must be non-null. Nothing in this class assigns textSize, so baseTextSize
        // becomes 0 here and onTouchEvent reads the size again on the next touch.
        scale = elParams.scale;
        baseTextSize = elParams.textSize;
        rotation = elParams.rotation;
    }

    /**
     * Returns a Point which represents the center of view
     */
    private static Point getViewCenter(View view) {
        // Uses the unscaled width and height and integer halves. For example, x 10 and width 101
        // give 60.
        Point p = new Point();

        if (view != null) {
            final float x = view.getX();
            final float y = view.getY();

            int width = view.getWidth();
            int height = view.getHeight();

            p.set((int) (x + (width / 2)), (int) (y + (height / 2)));
        } else {
            p.set(0, 0);
        }

        return p;
    }

    /**
     * Determine midPoint
     */
    private static Point midPoint(int x1, int y1, int x2, int y2) {
        // Integer division truncates. For example, x values 1 and 2 give 1.
        int midPX = (x1 + x2) / 2;
        int midPY = (y1 + y2) / 2;

        Point midPoint = new Point(midPX, midPY);

        return midPoint;
    }

    /**
     * Determine the distance between two pointers.
     */
    private static float pointerSpacing(MotionEvent event,
                                        int pointer1Index, int pointer2Index) {
        // Straight-line distance; for example, an x difference of 30 and a y difference of 40 give
        // 50.
        float x = event.getX(pointer1Index) - event.getX(pointer2Index);
        float y = event.getY(pointer1Index) - event.getY(pointer2Index);
        return (float) Math.sqrt(x * x + y * y);
    }


    /**
     * Calculate distance between two points
     */
    private static double distance(float x, float y, float x1, float y1) {
        // Euclidean distance in pixels; the ACTION_UP tap check compares it with 10.
        double dx = x - x1;
        double dy = y - y1;
        return Math.sqrt(dx * dx + dy * dy);
    }


    // Touch handling for the text: drag, pinch to scale and rotate, tap to edit
    View.OnTouchListener touchListener = new OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // inputText becomes whichever EditText received this touch, and onTouchEvent then
            // works on that view.
            inputText = (EditText) v;

            // Keep a copy of this touch in the layout's coordinates
            lastEvent = MotionEvent.obtain(event);
            lastEvent.transform(v.getMatrix());
            lastEvent.offsetLocation(v.getLeft(), v.getTop());

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    Log.d("Edit", "Action down");
                    // isTap starts true for each gesture. A second finger or a move beyond 2
                    // pixels clears it.
                    singleTouch = true;
                    isTap = true;

                    touchDownX = event.getX();
                    touchDownY = event.getY();

                    firstPointerId = event.getPointerId(event.getActionIndex());

                    if (lastEvent != null) {
                        grabOffsetX = lastEvent.getX() - inputText.getX();
                        grabOffsetY = lastEvent.getY() - inputText.getY();
                    }
                    dragging = true;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    Log.d("Edit", "2 fingers down");
                    singleTouch = false;
                    isTap = false;

                    secondPointerId = event.getPointerId(event.getActionIndex());

                    firstX = lastEvent.getX(event.findPointerIndex(firstPointerId));
                    firstY = lastEvent.getY(event.findPointerIndex(firstPointerId));
                    secondX = lastEvent.getX(event.findPointerIndex(secondPointerId));
                    secondY = lastEvent.getY(event.findPointerIndex(secondPointerId));

                    // Prevent dragging while scaling and rotating
                    dragging = false;

                    // This offset runs from the midpoint of both fingers to the text's top-left
                    // corner and is kept constant while moving. For example, fingers at (100,100)
                    // and (200,300) give a midpoint of (150,200). With the text at (120,150), the
                    // offset is (30,50).
                    offsetX = midPoint((int) secondX, (int) secondY,
                            (int) firstX, (int) firstY).x - inputText.getX();

                    offsetY = midPoint((int) secondX, (int) secondY,
                            (int) firstX, (int) firstY).y - inputText.getY();

                    // This is the baseline spread; the scale step in ACTION_MOVE compares later
                    // spreads against it.
                    previousSpread = pointerSpacing(lastEvent, event.findPointerIndex(firstPointerId),
                            event.findPointerIndex(secondPointerId));

                    break;
                case MotionEvent.ACTION_UP:
                    Log.d("Edit", "Action up");
                    firstPointerId = MotionEvent.INVALID_POINTER_ID;

                    // Stores the rotation and scale reached by this gesture under the view's tag.
                    saveTextViewParams((TextView) v,
                            rotation, scale);

                    if (singleTouch && isTap) {
                        // The position before the edit animation is saved here, so the Done action
                        // can move the text back to it.
                        viewX = inputText.getX();
                        viewY = inputText.getY();

                        // The text is shown upright at scale 1 while editing. The vertical shift
                        // is 122 dp converted to pixels; at density 2 that is 244 px.
                        inputText.animate().rotation(0)
                                .scaleX(1)
                                .scaleY(1)
                                .translationX(0)
                                        // Push content up into the black area
                                .translationY(context.getResources().getDisplayMetrics().density * 122)
                                .setDuration(400)
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // Show keyboard!
                                        InputMethodManager imm =
                                                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.showSoftInput(inputText, InputMethodManager.SHOW_FORCED);

                                        // The listener belongs to the view's shared animator.
                                        // Without clearing it, the rotation and scale animations
                                        // started later in ACTION_MOVE would run this callback
                                        // again.
                                        inputText.animate().setListener(null);
                                        // Without this listener, touches reach the EditText's
                                        // normal editing handling. The Done action attaches the
                                        // listener again.
                                        inputText.setOnTouchListener(null);

                                        // Reset its state
                                        inputText.setCursorVisible(true);
                                        inputText.setHorizontallyScrolling(false);
                                        inputText.setMaxLines(Integer.MAX_VALUE);
                                        // This colours the overlay itself; the Done action sets it
                                        // back to transparent.
                                        setBackgroundResource(R.color.dialog_background);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                })
                                .start();
                    }

                    break;
                case MotionEvent.ACTION_CANCEL:
                    firstPointerId = MotionEvent.INVALID_POINTER_ID;
                    secondPointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    Log.d("Edit", "2 fingers up");
                    // Keeps the angle reached so far, so the next two-finger gesture continues
                    // from it.
                    baseRotation = rotation;

                    secondPointerId = MotionEvent.INVALID_POINTER_ID;

                    saveTextViewParams((TextView) v,
                            rotation, scale);
                    break;
                case MotionEvent.ACTION_MOVE:

                    if (dragging && lastEvent != null) {
                        // The position comes from lastEvent, which holds the touch in this
                        // layout's coordinates. This listener refreshes it on every touch.
                        inputText.setX(lastEvent.getX() - grabOffsetX);
                        inputText.setY(lastEvent.getY() - grabOffsetY);
                    }

                    // Moving more than 2 pixels from the down position means this gesture is no
                    // longer a tap.
                    if (distance(touchDownX, touchDownY, event.getX(), event.getY()) > 2) {
                        isTap = false;
                    }

                    // Pinch and rotate run only while both pointer ids are tracked.
                    // ACTION_POINTER_UP and ACTION_CANCEL clear them.
                    if (firstPointerId != MotionEvent.INVALID_POINTER_ID &&
                            secondPointerId != MotionEvent.INVALID_POINTER_ID) {

                        final float newFirstX = lastEvent.getX(event.findPointerIndex(firstPointerId));
                        final float newFirstY = lastEvent.getY(event.findPointerIndex(firstPointerId));
                        final float newSecondX = lastEvent.getX(event.findPointerIndex(secondPointerId));
                        final float newSecondY = lastEvent.getY(event.findPointerIndex(secondPointerId));

                        // Keep the text at the same offset from the mid point of both fingers
                        inputText.setX(midPoint((int) newSecondX, (int) newSecondY,
                                (int) newFirstX, (int) newFirstY).x - offsetX);
                        inputText.setY(midPoint((int) newSecondX, (int) newSecondY,
                                (int) newFirstX, (int) newFirstY).y - offsetY);

                        // Angle between the initial and the current finger line
                        float angle = (float) Math.toDegrees(
                                (float) Math.atan2((secondY - firstY),
                                        (secondX - firstX)) -
                                        (float) Math.atan2((newSecondY - newFirstY),
                                                (newSecondX - newFirstX))) % 360;

                        // The raw angle is the initial finger-line angle minus the current one, in
                        // degrees. Java's % keeps the sign of the dividend, so the result lies in
                        // (-360, 360), and these checks fold it into [-180, 180]. For example, 270
                        // becomes -90. The result is then negated so the text turns the same way
                        // as the fingers: a finger line that moves from 0° to 90° gives -90, which
                        // becomes +90.
                        if (angle < -180.f) {
                            angle += 360.0f;
                        }
                        if (angle > 180.f) {
                            angle -= 360.0f;
                        }

                        // Found the corrected angle
                        angle = -angle;

                        // baseRotation holds the angle left by the last two-finger gesture, so a
                        // new gesture adds to it instead of starting from zero.
                        rotation = baseRotation + angle;

                        // A zero rotation skips the animation call.
                        if (rotation != 0) {
                            inputText.animate()
                                    .rotation(rotation)
                                    .setDuration(0)
                                    .start();
                        }

                        // ********* Pane scaling ************************************
                        float spreadTemp = pointerSpacing(lastEvent, event.findPointerIndex(firstPointerId),
                                event.findPointerIndex(secondPointerId));
                        // Adds the relative change in finger spread. For example, a spread going
                        // from 200 to 220 adds 0.1. If both spreads are 0, 0/0 gives NaN, which is
                        // reset to 0 below.
                        float step = spreadTemp/previousSpread - 1;

                        if (Float.isNaN(step))
                            step = 0f;

                        // Threshold passed
                        if (spreadTemp > previousSpread + 1 ||
                                spreadTemp < previousSpread - 1) {

                            // The baseline only moves once the spread has changed by more than 1
                            // pixel. Smaller changes keep being measured against the old baseline,
                            // so they add up instead of being lost.
                            previousSpread = spreadTemp;

                            scale += step;

                            // Accumulated scale
                            accumulatedScale += step;

                            // scaleXBy and scaleYBy add to the view's current scale, so step acts
                            // as an increment here, not as an absolute value.
                            inputText.animate()
                                    .scaleXBy(step)
                                    .scaleYBy(step)
                                    .setDuration(0)
                                    .start();
                        }
                    }

                    break;
            }
            return true;
        }
    };

}
/* End of CameraOverlay */
