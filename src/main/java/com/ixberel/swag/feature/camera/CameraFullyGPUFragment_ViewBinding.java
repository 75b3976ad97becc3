/*
 * Binds the views of the GPU camera layout into a CameraFullyGPUFragment and routes nine views'
 * taps, plus one long press, to its methods, then undoes both on unbind. The constructor finds
 * each view by id under source, checks its type and stores it on target. Every view with a handler
 * is also kept in a field of this class so unbind can detach it, even when target has no field for
 * it. unbind clears target first, nulls the bound fields, then removes the listeners, so a second
 * call throws.
 */
package com.ixberel.swag.feature.camera;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

import org.wysaid.view.CameraRecordGLSurfaceView;

public class CameraFullyGPUFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings were already removed.
   */
  private CameraFullyGPUFragment target;

  /**
   * Holds both the click and the long-click listener, so unbind must clear both on this view.
   */
  private View cameraStartView;

  private View saveView;

  private View galleryView;

  private View beautySkinView;

  private View flashlightView;

  private View facingView;

  private View nextView;

  /**
   * closeView and backView have no matching field on target; these references are the only way
   * unbind can reach those two views.
   */
  private View closeView;

  private View backView;

  /**
   * A missing id under source makes findRequiredView throw at once, naming the field and method in
   * its message.
   */
  public CameraFullyGPUFragment_ViewBinding(final CameraFullyGPUFragment target, View source) {
    this.target = target;

    View view;
    // One view carries two handlers: a tap calls takePictureOrFinishRecording and a long press
    // calls recordVideo.
    view = Utils.findRequiredView(source, R.id.button_camera_start, "field 'mButtonCameraStart', method 'takePictureOrFinishRecording', and method 'recordVideo'");
    target.mButtonCameraStart = Utils.castView(view, R.id.button_camera_start, "field 'mButtonCameraStart'", ImageView.class);
    cameraStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.takePictureOrFinishRecording(v);
      }
    });
    // Not debounced. If recordVideo returns false the long press counts as unhandled, and Android
    // then also delivers a click when the finger lifts; returning true suppresses that click.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public final boolean onLongClick(View v) {
        return target.recordVideo(v);
      }
    });
    // The preview surface comes from the org.wysaid library; its type is checked here like any
    // other view.
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera_record_glsurfaceview, "field 'mCameraView'", CameraRecordGLSurfaceView.class);
    target.mImagePreview = Utils.findRequiredViewAsType(source, R.id.image_preview, "field 'mImagePreview'", ImageView.class);
    target.mVideoPreview = Utils.findRequiredViewAsType(source, R.id.video_preview, "field 'mVideoPreview'", VideoView.class);
    target.mHintLongpressVideo = Utils.findRequiredViewAsType(source, R.id.hint_longpress_video, "field 'mHintLongpressVideo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_save, "field 'mButtonSave' and method 'saveMediaFile'");
    target.mButtonSave = Utils.castView(view, R.id.button_save, "field 'mButtonSave'", ImageButton.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        // Most handlers here receive the tapped view v; next and goCameraStep take no argument.
        target.saveMediaFile(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_gallery, "field 'mButtonGallery' and method 'chooseFromGallery'");
    target.mButtonGallery = Utils.castView(view, R.id.button_gallery, "field 'mButtonGallery'", ImageButton.class);
    galleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.chooseFromGallery(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_beauty_skin, "field 'mButtonBeautySkin' and method 'switchBeautySkin'");
    target.mButtonBeautySkin = Utils.castView(view, R.id.button_beauty_skin, "field 'mButtonBeautySkin'", ImageButton.class);
    beautySkinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.switchBeautySkin(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_switch_camera_flashlight, "field 'mButtonSwitchCameraFlashlight' and method 'switchFlashLight'");
    target.mButtonSwitchCameraFlashlight = Utils.castView(view, R.id.button_switch_camera_flashlight, "field 'mButtonSwitchCameraFlashlight'", ImageView.class);
    flashlightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.switchFlashLight(v);
      }
    });
    target.mLayoutCameraButton = Utils.findRequiredViewAsType(source, R.id.layout_camera_button, "field 'mLayoutCameraButton'", ViewGroup.class);
    target.mLayoutCameraControl = Utils.findRequiredViewAsType(source, R.id.layout_camera_toolbar, "field 'mLayoutCameraControl'", RelativeLayout.class);
    target.mProgressVideoRecord = Utils.findRequiredViewAsType(source, R.id.progress_video_record, "field 'mProgressVideoRecord'", ProgressBar.class);
    // Bound as a plain View with no type check, so any view type may use this id.
    target.mIndicatorMinVideoRecord = Utils.findRequiredView(source, R.id.indicator_min_video_record, "field 'mIndicatorMinVideoRecord'");
    view = Utils.findRequiredView(source, R.id.button_switch_camera_facing, "field 'mButtonSwitchCameraFacing' and method 'switchCameraFacing'");
    target.mButtonSwitchCameraFacing = Utils.castView(view, R.id.button_switch_camera_facing, "field 'mButtonSwitchCameraFacing'", ImageView.class);
    facingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.switchCameraFacing(v);
      }
    });
    target.mLayoutNextStep = Utils.findRequiredViewAsType(source, R.id.layout_next_step, "field 'mLayoutNextStep'", RelativeLayout.class);
    target.mLayoutPhotoControl = Utils.findRequiredViewAsType(source, R.id.layout_photo_control, "field 'mLayoutPhotoControl'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.button_next, "field 'mButtonNext' and method 'next'");
    target.mButtonNext = Utils.castView(view, R.id.button_next, "field 'mButtonNext'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.next();
      }
    });
    target.mInputCameraText = Utils.findRequiredViewAsType(source, R.id.input_camera_text, "field 'mInputCameraText'", EditText.class);
    // Only a listener is attached here; nothing is stored on target for the close or back button.
    view = Utils.findRequiredView(source, R.id.button_close, "method 'exit'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.exit(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_back, "method 'goCameraStep'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.goCameraStep();
      }
    });
  }

  @Override
  public final void unbind() {
    CameraFullyGPUFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Lists only views that have a field on target; the close and back buttons are reached through
    // closeView and backView below.
    target.mButtonCameraStart = null;
    target.mCameraView = null;
    target.mImagePreview = null;
    target.mVideoPreview = null;
    target.mHintLongpressVideo = null;
    target.mButtonSave = null;
    target.mButtonGallery = null;
    target.mButtonBeautySkin = null;
    target.mButtonSwitchCameraFlashlight = null;
    target.mLayoutCameraButton = null;
    target.mLayoutCameraControl = null;
    target.mProgressVideoRecord = null;
    target.mIndicatorMinVideoRecord = null;
    target.mButtonSwitchCameraFacing = null;
    target.mLayoutNextStep = null;
    target.mLayoutPhotoControl = null;
    target.mButtonNext = null;
    target.mInputCameraText = null;

    // Both listeners must be removed, since each holds target through its anonymous class.
    cameraStartView.setOnClickListener(null);
    cameraStartView.setOnLongClickListener(null);
    cameraStartView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    galleryView.setOnClickListener(null);
    galleryView = null;
    beautySkinView.setOnClickListener(null);
    beautySkinView = null;
    flashlightView.setOnClickListener(null);
    flashlightView = null;
    facingView.setOnClickListener(null);
    facingView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
