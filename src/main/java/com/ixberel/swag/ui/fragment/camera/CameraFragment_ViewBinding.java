/*
 * Connects the camera screen's layout to CameraFragment. The constructor looks up each required
 * view by id under the given root, casts it to the field's type and stores it on the target. It
 * also attaches click handlers that call goDrawingStep, changeTextStyle and next, and keeps those
 * three views here so unbind can detach their listeners. unbind must follow the constructor and
 * may run only once: it nulls every field the constructor set, removes the three listeners, and
 * throws IllegalStateException on a second call.
 */
package com.ixberel.swag.ui.fragment.camera;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.ui.DrawingView;
import com.ixberel.swag.ui.view.CameraOverlay;
import com.ixberel.swag.ui.view.VerticalSeekBar;

/**
 * Holds the fragment only between construction and unbind; a null target is what marks the binding
 * as cleared.
 */
public class CameraFragment_ViewBinding implements Unbinder {
    private CameraFragment target;

    /**
     * Only views that got a click listener are kept, so unbind can remove exactly those listeners;
     * the other views need nothing beyond nulling the fragment's fields.
     */
    private View viewDrawing;
    private View viewTextStyle;
    private View viewNext;

    /**
     * view is the root searched for every id. If an id is not found under it, Utils throws, and
     * the description string names the field (and method) in that error. A layout missing any of
     * these ids therefore fails here at bind time rather than later.
     */
    public CameraFragment_ViewBinding(final CameraFragment target, View view) {
        this.target = target;

        // findRequiredView followed by castView is used instead of findRequiredViewAsType because
        // the untyped view is also needed for the listener and for viewDrawing.
        View view2 = Utils.findRequiredView(view, R.id.button_drawing, "field 'mButtonDrawing' and method 'goDrawingStep'");
        target.mButtonDrawing = Utils.castView(view2, R.id.button_drawing, "field 'mButtonDrawing'", ImageButton.class);
        viewDrawing = view2;
        // The anonymous listener holds the final target parameter rather than the field. That is
        // why unbind must remove the listener itself to drop the fragment reference.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goDrawingStep();
            }
        });
        // view2 is reused for the second clickable view; the first one is already saved in
        // viewDrawing.
        view2 = Utils.findRequiredView(view, R.id.button_text_style, "field 'mButtonTextStyle' and method 'changeTextStyle'");
        target.mButtonTextStyle = Utils.castView(view2, R.id.button_text_style, "field 'mButtonTextStyle'", ImageButton.class);
        viewTextStyle = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeTextStyle();
            }
        });

        // Views without a handler are looked up and cast in one call; a view of the wrong class
        // fails inside Utils with the given field description.
        target.mButtonDrawingColor = Utils.findRequiredViewAsType(view, R.id.button_drawing_color, "field 'mButtonDrawingColor'", ImageButton.class);
        target.mSeekbarDrawingWidth = Utils.findRequiredViewAsType(view, R.id.seekbar_drawing_width, "field 'mSeekbarDrawingWidth'", VerticalSeekBar.class);
        target.mLayoutDrawingToolbars = Utils.findRequiredViewAsType(view, R.id.layout_drawing_toolbars, "field 'mLayoutDrawingToolbars'", LinearLayout.class);
        target.mButtonUndo = Utils.findRequiredViewAsType(view, R.id.button_undo, "field 'mButtonUndo'", ImageButton.class);
        target.mLayoutDrawing = Utils.findRequiredViewAsType(view, R.id.layout_drawing, "field 'mLayoutDrawing'", RelativeLayout.class);
        target.mViewDrawing = Utils.findRequiredViewAsType(view, R.id.view_drawing, "field 'mViewDrawing'", DrawingView.class);
        target.mLayoutCameraPreview = Utils.findRequiredViewAsType(view, R.id.camera_preview, "field 'mLayoutCameraPreview'", FrameLayout.class);
        target.mProgressVideoRecord = Utils.findRequiredViewAsType(view, R.id.progress_video_record, "field 'mProgressVideoRecord'", ProgressBar.class);
        // mIndicatorMinVideoRecord, like mSeekBarColorPalette further down, is bound as a plain
        // View, so no cast is applied.
        target.mIndicatorMinVideoRecord = Utils.findRequiredView(view, R.id.indicator_min_video_record, "field 'mIndicatorMinVideoRecord'");
        target.mButtonSwitchCameraFlashlight = Utils.findRequiredViewAsType(view, R.id.button_switch_camera_flashlight, "field 'mButtonSwitchCameraFlashlight'", ImageView.class);
        target.mButtonSwitchCameraFacing = Utils.findRequiredViewAsType(view, R.id.button_switch_camera_facing, "field 'mButtonSwitchCameraFacing'", ImageView.class);
        target.mButtonCameraStart = Utils.findRequiredViewAsType(view, R.id.button_camera_start, "field 'mButtonCameraStart'", ImageView.class);
        target.mHintLongpressVideo = Utils.findRequiredViewAsType(view, R.id.hint_longpress_video, "field 'mHintLongpressVideo'", TextView.class);
        target.mButtonClose = Utils.findRequiredViewAsType(view, R.id.button_close, "field 'mButtonClose'", ImageButton.class);
        target.mLayoutCameraButton = Utils.findRequiredViewAsType(view, R.id.layout_camera_button, "field 'mLayoutCameraButton'", ViewGroup.class);
        target.mLayoutCameraControl = Utils.findRequiredViewAsType(view, R.id.layout_camera_toolbar, "field 'mLayoutCameraControl'", RelativeLayout.class);
        target.mVideoPreview = Utils.findRequiredViewAsType(view, R.id.video_preview, "field 'mVideoPreview'", VideoView.class);
        target.mButtonBack = Utils.findRequiredViewAsType(view, R.id.button_back, "field 'mButtonBack'", ImageButton.class);
        // The next button uses the same lookup, cast and listener steps as the two buttons above,
        // and its view is kept in viewNext.
        View next = Utils.findRequiredView(view, R.id.button_next, "field 'mButtonNext' and method 'next'");
        target.mButtonNext = Utils.castView(next, R.id.button_next, "field 'mButtonNext'", Button.class);
        viewNext = next;
        next.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.next();
            }
        });

        target.mButtonSave = Utils.findRequiredViewAsType(view, R.id.button_save, "field 'mButtonSave'", ImageButton.class);
        target.mButtonBeautySkin = Utils.findRequiredViewAsType(view, R.id.button_beauty_skin, "field 'mButtonBeautySkin'", ImageButton.class);
        target.mLayoutNextStep = Utils.findRequiredViewAsType(view, R.id.layout_next_step, "field 'mLayoutNextStep'", RelativeLayout.class);
        target.mLayoutPhotoControl = Utils.findRequiredViewAsType(view, R.id.layout_photo_control, "field 'mLayoutPhotoControl'", ViewGroup.class);
        target.mSeekBarColorPalette = Utils.findRequiredView(view, R.id.seekbar_color_palette, "field 'mSeekBarColorPalette'");
        target.mCameraOverlay = Utils.findRequiredViewAsType(view, R.id.view_camera_overlay, "field 'mCameraOverlay'", CameraOverlay.class);
        target.mInputCameraText = Utils.findRequiredViewAsType(view, R.id.input_camera_text, "field 'mInputCameraText'", EditText.class);

    }

    // Unbind
    @Override
    public void unbind() {
        // target is copied to a local before the field is cleared, so the fragment's fields can
        // still be reached below.
        CameraFragment cameraFragment = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // doing nothing.
        if (cameraFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target before anything else makes any later unbind call take the throwing
            // branch.
            this.target = null;
            // Every field set in the constructor is nulled so the fragment holds no view
            // references once its view is gone. A field added to the constructor needs a matching
            // line here.
            cameraFragment.mButtonDrawing = null;
            cameraFragment.mButtonTextStyle = null;
            cameraFragment.mButtonDrawingColor = null;
            cameraFragment.mSeekbarDrawingWidth = null;
            cameraFragment.mLayoutDrawingToolbars = null;
            cameraFragment.mButtonUndo = null;
            cameraFragment.mLayoutDrawing = null;
            cameraFragment.mViewDrawing = null;
            cameraFragment.mLayoutCameraPreview = null;
            cameraFragment.mProgressVideoRecord = null;
            cameraFragment.mIndicatorMinVideoRecord = null;
            cameraFragment.mButtonSwitchCameraFlashlight = null;
            cameraFragment.mButtonSwitchCameraFacing = null;
            cameraFragment.mButtonCameraStart = null;
            cameraFragment.mHintLongpressVideo = null;
            cameraFragment.mButtonClose = null;
            cameraFragment.mLayoutCameraButton = null;
            cameraFragment.mLayoutCameraControl = null;
            cameraFragment.mVideoPreview = null;
            cameraFragment.mButtonBack = null;
            cameraFragment.mButtonNext = null;
            cameraFragment.mButtonSave = null;
            cameraFragment.mButtonBeautySkin = null;
            cameraFragment.mLayoutNextStep = null;
            cameraFragment.mLayoutPhotoControl = null;
            cameraFragment.mSeekBarColorPalette = null;
            cameraFragment.mCameraOverlay = null;
            cameraFragment.mInputCameraText = null;
            // Listeners are removed before the stored views are dropped; otherwise clicks on those
            // views would still reach the fragment's methods.
            this.viewDrawing.setOnClickListener((View.OnClickListener) null);
            this.viewDrawing = null;
            this.viewTextStyle.setOnClickListener((View.OnClickListener) null);
            this.viewTextStyle = null;
            this.viewNext.setOnClickListener((View.OnClickListener) null);
            this.viewNext = null;
        }
    }

}
