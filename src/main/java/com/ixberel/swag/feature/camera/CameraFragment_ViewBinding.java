/*
 * Binds the views of the camera layout into a CameraFragment's fields and routes three buttons'
 * taps to its methods, then undoes both on unbind. The constructor finds each view by id under
 * source, checks its type and stores it on target. The drawing, text-style and next buttons also
 * get debouncing click listeners, and those views are kept here so unbind can detach them. unbind
 * first clears the target reference, then nulls every bound field, then removes the listeners, so
 * a second call throws.
 */
package com.ixberel.swag.feature.camera;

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
import com.ixberel.swag.widget.CameraOverlay;
import com.ixberel.swag.widget.DrawingView;
import com.ixberel.swag.widget.VerticalSeekBar;

public class CameraFragment_ViewBinding implements Unbinder {
  /**
   * Set for the life of the binding and cleared by unbind; a null value is how a repeated unbind
   * is detected.
   */
  private CameraFragment target;

  /**
   * Held apart from target's field because unbind nulls target.mButtonDrawing before it detaches
   * the listener, and this reference is what lets it still reach the view.
   */
  private View drawingButtonView;

  private View textStyleButtonView;

  private View nextButtonView;

  /**
   * source must contain every listed id; findRequiredView throws as soon as one is absent, so a
   * layout missing a view fails here instead of as a null field later. Each description string
   * names the field and method, and appears only in that error message.
   */
  public CameraFragment_ViewBinding(final CameraFragment target, View source) {
    this.target = target;

    View view;
    // Lookup and cast are split here because the same untyped view is also saved and given a
    // listener; castView then checks it really is an ImageButton.
    view = Utils.findRequiredView(source, R.id.button_drawing, "field 'mButtonDrawing' and method 'goDrawingStep'");
    target.mButtonDrawing = Utils.castView(view, R.id.button_drawing, "field 'mButtonDrawing'", ImageButton.class);
    drawingButtonView = view;
    // The debouncing listener drops a second tap arriving before the first has been handled, so a
    // quick double tap runs goDrawingStep once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.goDrawingStep();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_text_style, "field 'mButtonTextStyle' and method 'changeTextStyle'");
    target.mButtonTextStyle = Utils.castView(view, R.id.button_text_style, "field 'mButtonTextStyle'", ImageButton.class);
    textStyleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.changeTextStyle();
      }
    });
    // Views with no handler use findRequiredViewAsType, which does the lookup and type check in
    // one call and keeps no reference in this class.
    target.mButtonDrawingColor = Utils.findRequiredViewAsType(source, R.id.button_drawing_color, "field 'mButtonDrawingColor'", ImageButton.class);
    target.mSeekbarDrawingWidth = Utils.findRequiredViewAsType(source, R.id.seekbar_drawing_width, "field 'mSeekbarDrawingWidth'", VerticalSeekBar.class);
    target.mLayoutDrawingToolbars = Utils.findRequiredViewAsType(source, R.id.layout_drawing_toolbars, "field 'mLayoutDrawingToolbars'", LinearLayout.class);
    target.mButtonUndo = Utils.findRequiredViewAsType(source, R.id.button_undo, "field 'mButtonUndo'", ImageButton.class);
    target.mLayoutDrawing = Utils.findRequiredViewAsType(source, R.id.layout_drawing, "field 'mLayoutDrawing'", RelativeLayout.class);
    target.mViewDrawing = Utils.findRequiredViewAsType(source, R.id.view_drawing, "field 'mViewDrawing'", DrawingView.class);
    target.mLayoutCameraPreview = Utils.findRequiredViewAsType(source, R.id.camera_preview, "field 'mLayoutCameraPreview'", FrameLayout.class);
    target.mProgressVideoRecord = Utils.findRequiredViewAsType(source, R.id.progress_video_record, "field 'mProgressVideoRecord'", ProgressBar.class);
    // Bound as a plain View with no cast, so the layout may use any view type for this id; the
    // same holds for mSeekBarColorPalette.
    target.mIndicatorMinVideoRecord = Utils.findRequiredView(source, R.id.indicator_min_video_record, "field 'mIndicatorMinVideoRecord'");
    target.mButtonSwitchCameraFlashlight = Utils.findRequiredViewAsType(source, R.id.button_switch_camera_flashlight, "field 'mButtonSwitchCameraFlashlight'", ImageView.class);
    target.mButtonSwitchCameraFacing = Utils.findRequiredViewAsType(source, R.id.button_switch_camera_facing, "field 'mButtonSwitchCameraFacing'", ImageView.class);
    target.mButtonCameraStart = Utils.findRequiredViewAsType(source, R.id.button_camera_start, "field 'mButtonCameraStart'", ImageView.class);
    target.mHintLongpressVideo = Utils.findRequiredViewAsType(source, R.id.hint_longpress_video, "field 'mHintLongpressVideo'", TextView.class);
    target.mButtonClose = Utils.findRequiredViewAsType(source, R.id.button_close, "field 'mButtonClose'", ImageButton.class);
    target.mLayoutCameraButton = Utils.findRequiredViewAsType(source, R.id.layout_camera_button, "field 'mLayoutCameraButton'", ViewGroup.class);
    target.mLayoutCameraControl = Utils.findRequiredViewAsType(source, R.id.layout_camera_toolbar, "field 'mLayoutCameraControl'", RelativeLayout.class);
    target.mVideoPreview = Utils.findRequiredViewAsType(source, R.id.video_preview, "field 'mVideoPreview'", VideoView.class);
    target.mButtonBack = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'mButtonBack'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.button_next, "field 'mButtonNext' and method 'next'");
    // The next button is checked as a Button, not an ImageButton like the other buttons, so the
    // layout must declare it that way.
    target.mButtonNext = Utils.castView(view, R.id.button_next, "field 'mButtonNext'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.next();
      }
    });
    target.mButtonSave = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'mButtonSave'", ImageButton.class);
    target.mButtonBeautySkin = Utils.findRequiredViewAsType(source, R.id.button_beauty_skin, "field 'mButtonBeautySkin'", ImageButton.class);
    target.mLayoutNextStep = Utils.findRequiredViewAsType(source, R.id.layout_next_step, "field 'mLayoutNextStep'", RelativeLayout.class);
    target.mLayoutPhotoControl = Utils.findRequiredViewAsType(source, R.id.layout_photo_control, "field 'mLayoutPhotoControl'", ViewGroup.class);
    target.mSeekBarColorPalette = Utils.findRequiredView(source, R.id.seekbar_color_palette, "field 'mSeekBarColorPalette'");
    target.mCameraOverlay = Utils.findRequiredViewAsType(source, R.id.view_camera_overlay, "field 'mCameraOverlay'", CameraOverlay.class);
    target.mInputCameraText = Utils.findRequiredViewAsType(source, R.id.input_camera_text, "field 'mInputCameraText'", EditText.class);
  }

  @Override
  public final void unbind() {
    CameraFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any field is touched, so a failure part way through still leaves the binding
    // marked as cleared.
    this.target = null;

    // Nulling the fields stops the fragment from holding views of a layout that is no longer
    // shown.
    target.mButtonDrawing = null;
    target.mButtonTextStyle = null;
    target.mButtonDrawingColor = null;
    target.mSeekbarDrawingWidth = null;
    target.mLayoutDrawingToolbars = null;
    target.mButtonUndo = null;
    target.mLayoutDrawing = null;
    target.mViewDrawing = null;
    target.mLayoutCameraPreview = null;
    target.mProgressVideoRecord = null;
    target.mIndicatorMinVideoRecord = null;
    target.mButtonSwitchCameraFlashlight = null;
    target.mButtonSwitchCameraFacing = null;
    target.mButtonCameraStart = null;
    target.mHintLongpressVideo = null;
    target.mButtonClose = null;
    target.mLayoutCameraButton = null;
    target.mLayoutCameraControl = null;
    target.mVideoPreview = null;
    target.mButtonBack = null;
    target.mButtonNext = null;
    target.mButtonSave = null;
    target.mButtonBeautySkin = null;
    target.mLayoutNextStep = null;
    target.mLayoutPhotoControl = null;
    target.mSeekBarColorPalette = null;
    target.mCameraOverlay = null;
    target.mInputCameraText = null;

    // Each listener holds target through its anonymous class, so removing it drops that reference
    // from the view.
    drawingButtonView.setOnClickListener(null);
    drawingButtonView = null;
    textStyleButtonView.setOnClickListener(null);
    textStyleButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
