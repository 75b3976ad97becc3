/*
 * Runs a capture-then-review flow for a media message: a tap on the shutter takes a photo, a long
 * press records a video, and the result is then shown for review with an optional draggable
 * caption and a drawing layer. While action is CAMERA, onResume opens the camera into the preview
 * frame. The picture callback or stopRecording writes the capture to mediaFile and calls
 * showPreviewStep, which releases the camera and moves action to TEXT. The fields camera,
 * mediaRecorder, mediaFile, recording and photoMode are shared by click, touch, timer and
 * lifecycle callbacks, so each path checks or resets them. next() puts the media file, caption
 * position and media type into the NewMessage, then either starts a send service or adds
 * SetMessagePointFragment.
 */
package com.ixberel.swag.feature.camera;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.crashlytics.android.Crashlytics;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.BaseFragment2;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.eventbus.LogoutEvent;
import com.ixberel.swag.firebase.RemoteConfig;
import com.ixberel.swag.services.SendBroadcastService;
import com.ixberel.swag.services.SendChatService;
import com.ixberel.swag.utils.AnalyticsEvents;
import com.ixberel.swag.utils.CameraUtils;
import com.ixberel.swag.utils.FileUtils;
import com.ixberel.swag.utils.MediaUtils;
import com.ixberel.swag.utils.ToastUtils2;
import com.ixberel.swag.widget.CameraOverlay;
import com.ixberel.swag.widget.CameraPreview;
import com.ixberel.swag.widget.DrawingView;
import com.ixberel.swag.widget.VerticalSeekBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;
import org.wysaid.view.ImageGLSurfaceView;
import org.xmlpull.v1.XmlPullParser;

@Deprecated
public class CameraFragment extends BaseFragment2 implements
View.OnClickListener, View.OnLongClickListener {

    /**
     * Starts at CAMERA so the first onResume opens the camera. showPreviewStep sets it to TEXT,
     * and the back button sets it to CAMERA again.
     */
    private Action action = Action.CAMERA;

    /**
     * Caption layout modes. changeTextStyle cycles them as MATCH, LEFT, CENTER and back to MATCH.
     * In MATCH the caption can only be dragged vertically.
     */
    public enum TextStyle {
        CENTER,
        LEFT,
        MATCH
    }

    /**
     * The message being composed. onCreate fills it from the arguments, and next() completes it
     * with media, caption and, on the direct-send path, an unlock price. It stays null when the
     * fragment has no arguments.
     */
    private NewMessage message;
    private String openSource;
    private Repository repository;
    /**
     * Copied from the newly built message, and only on the branch where no parcelled message was
     * passed.
     */
    private int tip;

    @BindView(R.id.button_camera_start) ImageView mButtonCameraStart;
    @BindView(R.id.layout_camera_toolbar) RelativeLayout mLayoutCameraControl;
    @BindView(R.id.button_close) ImageButton mButtonClose;
    @BindView(R.id.button_back) ImageButton mButtonBack;
    @BindView(R.id.button_save) ImageButton mButtonSave;
    @BindView(R.id.button_switch_camera_facing) ImageView mButtonSwitchCameraFacing;
    @BindView(R.id.button_switch_camera_flashlight) ImageView mButtonSwitchCameraFlashlight;
    @BindView(R.id.hint_longpress_video) TextView mHintLongpressVideo;
    @BindView(R.id.camera_preview) FrameLayout mLayoutCameraPreview; // 畫面區域
    @BindView(R.id.video_preview) VideoView mVideoPreview; // 播放 MP4
    @BindView(R.id.input_camera_text) EditText mInputCameraText;
    @BindView(R.id.view_camera_overlay) CameraOverlay mCameraOverlay;
    @BindView(R.id.layout_next_step) RelativeLayout mLayoutNextStep; // 下一步驟的 Layout
    @BindView(R.id.layout_camera_button) ViewGroup mLayoutCameraButton; // 拍照 Layout
    @BindView(R.id.view_drawing) DrawingView mViewDrawing;
    @BindView(R.id.layout_drawing) RelativeLayout mLayoutDrawing; // 下一步繪圖
    @BindView(R.id.button_undo) ImageButton mButtonUndo;
    @BindView(R.id.layout_drawing_toolbars) LinearLayout mLayoutDrawingToolbars;
    @BindView(R.id.button_text_style) ImageButton mButtonTextStyle;
    @BindView(R.id.button_drawing) ImageButton mButtonDrawing;
    @BindView(R.id.button_drawing_color) ImageButton mButtonDrawingColor;
    @BindView(R.id.seekbar_drawing_width) VerticalSeekBar mSeekbarDrawingWidth;
    @BindView(R.id.seekbar_color_palette) View mSeekBarColorPalette;
    @BindView(R.id.layout_photo_control) ViewGroup mLayoutPhotoControl;
    @BindView(R.id.button_next) Button mButtonNext;
    /**
     * Runs from 0 to 100 while recording, as a share of the maximum video length.
     */
    @BindView(R.id.progress_video_record) ProgressBar mProgressVideoRecord;
    /**
     * Marks where the minimum video length falls on the progress bar. onCreateView positions it.
     */
    @BindView(R.id.indicator_min_video_record) View mIndicatorMinVideoRecord;
    @BindView(R.id.button_beauty_skin) ImageButton mButtonBeautySkin;

    /**
     * Created anew for each photo in the picture callback to show and filter the captured bitmap.
     * It is null until the first photo, which is why the back and preview paths check it before
     * use.
     */
    private ImageGLSurfaceView glSurfaceView;
    private Camera camera;
    private CameraPreview cameraPreview;
    private MediaRecorder mediaRecorder;
    /**
     * The camera index passed to Camera.open. onCreateView overwrites this default based on
     * User.isCp(), and the facing button toggles it.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Kept across reopenings, because openCamera applies it to the fresh parameters each time. It
     * is only ever OFF or TORCH.
     */
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    /**
     * Drives the progress bar and stops the recording at the maximum length. It is null until the
     * first recording starts.
     */
    private CountDownTimer recordTimer;
    /**
     * True from a successful mediaRecorder.start() until stopRecording or onPause. It decides
     * whether a shutter tap takes a photo or stops a video.
     */
    boolean recording = false;
    boolean videoTaken = false;
    /**
     * Holds the working copy of the capture. Save, next() and the beauty filter all read it, and
     * the filter overwrites the photo file in place.
     */
    private File mediaFile;
    /**
     * Set when a picture arrives and cleared on back. It selects JPG or MP4 in next(), the file
     * kind on save, and which review view is shown.
     */
    private boolean photoMode = false;
    private boolean photoSaved = false;
    private boolean beautySkinOn = false;
    private TextStyle textStyle = TextStyle.MATCH;
    /**
     * Runs after takePicture. It writes the bytes to a new working file, decodes and reorients
     * them, builds a GL view for the filtered photo, and switches to review.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(final byte[] data, Camera camera) {
            // With no data the callback returns at once. The shutter click listener, removed
            // before takePicture, comes back only when openCamera runs again.
            if (data == null) {
                return;
            }
            // Save photo bitmap to file
            photoMode = true;
            try {
                // Throughout this class, kind 1 is passed for photos and 2 for videos. The flag is
                // true for working files made during capture and false for the copy made by the
                // save button.
                mediaFile = MediaUtils.createMediaFile(getActivity(), 1, true);
                FileOutputStream fileOutputStream = new FileOutputStream(mediaFile);
                try {
                    // The bytes are written unchanged. The finally block closes the stream even if
                    // the write throws, and the outer catch then handles the exception.
                    fileOutputStream.write(data);
                } finally {
                    fileOutputStream.close();
                }

                // Decoded back from the written file. correctOrientation receives the path, the
                // bitmap and the camera facing.
                Bitmap bitmap = BitmapFactory.decodeFile(mediaFile.getAbsolutePath());

                // Fix photo orientation
                final Bitmap correctedBitmap = MediaUtils.correctOrientation(
                        getActivity(),
                        mediaFile.getAbsolutePath(),
                        bitmap,
                        cameraFacing
                );

                // Photo beauty skin effects
                XmlPullParser parser = getResources().getXml(R.xml.image_view_gl_surface);

                try {
                    parser.next();
                    parser.nextTag();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                AttributeSet attrs = Xml.asAttributeSet(parser);
                attrs.getAttributeCount(); //属性的个数
                glSurfaceView = new ImageGLSurfaceView(getActivity(), attrs);
                glSurfaceView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
                // Once the GL surface exists, the bitmap and filter are applied again.
                // setBeautySkin(true) then also rewrites mediaFile with the rendered, filtered
                // image, so beauty is on by default for every photo.
                glSurfaceView.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
                    @Override
                    public void surfaceCreated() {
                        glSurfaceView.setImageBitmap(correctedBitmap);
                        glSurfaceView.setFilterWithConfig("@beautify face 1 480 640");
                        setBeautySkin(true);
                    }
                });
                glSurfaceView.setImageBitmap(correctedBitmap);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Index 0 places the photo view behind the preview frame's other children.
                mLayoutCameraPreview.addView(glSurfaceView, 0, params);

                // Show review view
                showPreviewStep();
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
                // Return to the capture stage so another photo can be taken.
                releaseCamera();
                // Reuses the back-button branch, which reopens the camera and resets action,
                // photoMode, the review views and the save button.
                onClick(mButtonBack);
                ToastUtils2.show(getActivity(), R.string.save_photo_fail);
                return;
            }

            // Runs once saving succeeded. showPreviewStep releases again, which only
            // removes the preview view a second time because camera is already null.
            releaseCamera();
        }
    };

    /**
     * Supplies the layout whose ids the bound fields above refer to.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_camera;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound fields are used immediately below, so this call must come first.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // 註冊 views 的事件
        mButtonCameraStart.setOnClickListener(this);
        mButtonCameraStart.setOnLongClickListener(this);
        mButtonCameraStart.setOnTouchListener(startTouchListener);
        mButtonClose.setOnClickListener(this);
        mButtonSwitchCameraFacing.setOnClickListener(this);
        mButtonSwitchCameraFlashlight.setOnClickListener(this);
        mButtonBack.setOnClickListener(this);
        mButtonSave.setOnClickListener(this);
        mButtonBeautySkin.setOnClickListener(this);
        mProgressVideoRecord.setProgress(0);

        // This is the screen width, which is also the progress bar's span.
        int height = getResources().getDisplayMetrics().widthPixels;
        View indicator = mIndicatorMinVideoRecord;
        // The marker sits at width × min / max along the bar. For example, on a 1080 px screen
        // with a range of 3000 to 15000, x = 1080 × 0.2 = 216 px. The float cast keeps the
        // division from truncating to 0.
        indicator.setX(height * ((float) RemoteConfig.getMessageVideoLengthRange()[0] / RemoteConfig.getMessageVideoLengthRange()[1]));

        repository = RepositoryProvider.createRepository();

        // CP users start on the front camera and everyone else on the back. This runs on every
        // view creation, so it overrides an earlier switch.
        if(User.isCp()) {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }else{
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments carry either a whole parcelled NewMessage, used as is, or the pieces to
        // build one: a serialized type and an optional receiver string. In both cases the message
        // records where the camera was opened from.
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Defaults to an empty string. showPreviewStep compares it with "base" to pick the
            // analytics event.
            openSource = arguments.getString("com.ixberel.swag.EXTRA_OPEN_CAMERA_FROM", "");

            NewMessage newMessage = arguments.getParcelable("newMessage");
            if (newMessage != null) {
                message = newMessage;
            } else {
                new InboxMessage.EventTrack();
                message = new NewMessage(
                        (Message.Type) arguments.getSerializable("type"),
                        null
                );
                tip = message.getTip();
                String receivers = arguments.getString("receivers", "");
                // An empty receivers string adds nothing to the include list.
                if (!receivers.isEmpty()) {
                    message.getIncludeList().add(receivers);
                }
            }
            message.setFrom(openSource);
        }
    }

    @Override
    public void onResume() {
        // The camera is reopened only at the capture stage. After review has started, resuming
        // keeps the review content instead of a live preview.
        if (action == Action.CAMERA) {
            openCamera();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // The camera and recorder are released on every pause. A recording in progress is dropped
        // without going through stopRecording, so no review step appears. The flag is cleared
        // directly.
        releaseCamera();
        releaseRecorder();
        recording = false;
        // Only a playing preview is stopped, and its prepared listener is detached first.
        if (mVideoPreview.isPlaying()) {
            mVideoPreview.setOnPreparedListener(null);
            mVideoPreview.stopPlayback();
        }
        // Cancelling the timer keeps onFinish from calling stopRecording after the pause.
        if (recordTimer != null) {
            recordTimer.cancel();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears any Crouton notifications still queued or showing.
        de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
    }

    /**
     * Opens the chosen camera, applies the stored flash mode and adds a new CameraPreview to the
     * frame. It also re-registers the shutter click listener, which the photo path removes. On
     * failure a toast is shown and the exception logged. If Camera.open itself threw, camera stays
     * null, which turns the shutter and long-press paths into no-ops.
     */
    private void openCamera() {
        try {
            camera = Camera.open(cameraFacing);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(flashMode);
            camera.setParameters(parameters);
            cameraPreview = new CameraPreview(getActivity(), camera, cameraFacing);

            mLayoutCameraPreview.addView(cameraPreview);

            mButtonCameraStart.setOnClickListener(this);
        } catch (Exception e) {
            ToastUtils2.show(getActivity(), R.string.error_open_camera);
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Can be called more than once: the camera is stopped and released only if it is held, and the
     * preview view is removed whether or not it is still attached.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Other methods test camera for null to know whether a camera is open.
            camera = null;
        }
        mLayoutCameraPreview.removeView(cameraPreview);
    }

    @Override
    public void onClick(View view) {
        Context context = getActivity();
        // Dispatches on view id. The picture callback also calls this directly to reuse the back
        // branch.
        switch (view.getId()) {
            case R.id.button_back:
                // Go to Camera stage
                openCamera();
                mLayoutCameraButton.setVisibility(View.VISIBLE);
                mLayoutCameraControl.setVisibility(View.VISIBLE);
                mProgressVideoRecord.setProgress(0);

                mLayoutNextStep.setVisibility(View.GONE);
                // Removed rather than hidden, because each photo creates a new GL view.
                if (glSurfaceView != null) mLayoutCameraPreview.removeView(glSurfaceView);
                mVideoPreview.setVisibility(View.GONE);
                mVideoPreview.setVideoURI(null);
                mInputCameraText.setVisibility(View.GONE);
                mLayoutPhotoControl.setVisibility(View.GONE);
                mCameraOverlay.setVisibility(View.GONE);
                mCameraOverlay.getInputText().setText("");
                mInputCameraText.setText("");
                mButtonSave.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.save));
                mButtonSave.setEnabled(true);
                photoSaved = false;
                action = Action.CAMERA;
                photoMode = false;

                // getView() can be null around view creation or destruction, and the keyboard can
                // only be hidden when a window token exists.
                if (getView() != null) {
                    // Hide keyboard
                    InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                }

                textStyle = TextStyle.MATCH;
                break;
            case R.id.button_beauty_skin:
                // The button is shown only in photo review, where glSurfaceView exists, and
                // setBeautySkin uses it without a null check.
                setBeautySkin(!beautySkinOn);
                break;
            case R.id.button_camera_start:
                // With no camera open, a tap does nothing. While recording, a tap stops the video.
                // Otherwise the click listener is removed before takePicture so a second tap
                // cannot start another capture; openCamera restores it.
                if (camera != null) {
                    if (recording) {
                        // Stop recording and release camera
                        stopRecording();
                    } else {
                        mButtonCameraStart.setOnClickListener(null);
                        camera.takePicture(null, null, pictureCallback);
                    }
                }
                break;
            case R.id.button_close:
                getActivity().finish();
                break;
            case R.id.button_save:
                // Nothing has been captured yet, so there is nothing to save.
                if (mediaFile == null) {
                    return;
                }

                try {
                    File file;
                    if (photoMode) {
                        // A second file is made with the flag false and the working capture is
                        // copied into it, then the copy's path is passed to scanFiles. Save stays
                        // disabled afterwards until back re-enables it, so one capture is saved at
                        // most once per review.
                        file = MediaUtils.createMediaFile(context, 1, false);
                    } else {
                        file = MediaUtils.createMediaFile(context, 2, false);
                    }
                    FileUtils.copyFile(mediaFile, file);
                    MediaUtils.scanFiles(context, new String[]{file.getAbsolutePath()});
                    mButtonSave.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.saved));
                    mButtonSave.setEnabled(false);
                    photoSaved = true;
                    ToastUtils2.show(context, R.string.notification_saved_to_photo_library);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils2.show(context, R.string.save_photo_fail);
                }
                break;
            case R.id.button_switch_camera_facing:
                // The current camera is released before the other one is opened. The flash button
                // is hidden for the front camera and shown for the back; flashMode itself is not
                // changed.
                releaseCamera();

                if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                    mButtonSwitchCameraFlashlight.setVisibility(View.GONE);
                } else {
                    cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
                    mButtonSwitchCameraFlashlight.setVisibility(View.VISIBLE);
                }
                openCamera();
                break;
            case R.id.button_switch_camera_flashlight:
                // Flash needs an open camera. If the device lists no flash modes, nothing changes,
                // not even the icon.
                if (camera == null) {
                    return;
                }
                Camera.Parameters parameters = camera.getParameters();
                if (parameters != null && parameters.getSupportedFlashModes() != null) {
                    // The stored mode and icon flip first. The hardware parameter is set only when
                    // the new mode appears in the supported list.
                    if (flashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
                        flashMode = Camera.Parameters.FLASH_MODE_TORCH;
                        mButtonSwitchCameraFlashlight.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.camera_flash_on));
                    } else {
                        flashMode = Camera.Parameters.FLASH_MODE_OFF;
                        mButtonSwitchCameraFlashlight.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.camera_flash_off));
                    }
                    if (parameters.getSupportedFlashModes().contains(flashMode)) {
                        parameters.setFlashMode(flashMode);
                        camera.setParameters(parameters);
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Records the state, then after 500 ms applies or clears the filter, updates the button icon,
     * and asks the GL view for the rendered bitmap. That bitmap overwrites mediaFile, so the file
     * that next() sends reflects the last toggle that ran.
     */
    private void setBeautySkin(final boolean enabled) {
        beautySkinOn = enabled;
        glSurfaceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (enabled) {
                    glSurfaceView.setFilterWithConfig("@beautify face 1 480 640");
                    mButtonBeautySkin.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.camera_skin_on));
                } else {
                    glSurfaceView.setFilterWithConfig("");
                    mButtonBeautySkin.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.camera_skin_off));
                }
                glSurfaceView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
                    @Override
                    public void get(Bitmap bitmap) {
                        try {
                            // If writing fails, the error is only printed and the file keeps its
                            // previous content.
                            MediaUtils.saveBitmap(mediaFile.getAbsolutePath(), bitmap);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 500);
    }

    @Override
    public boolean onLongClick(View view) {
        if (camera == null) {
            return true;
        }

        switch (view.getId()) {
            case R.id.button_camera_start:
                if (!recording) {
                    // Recording starts only when prepareRecorder succeeds. If start() throws, the
                    // recorder is released and the UI is left as it was.
                    if (prepareRecorder()) {
                        try {
                            mediaRecorder.start();
                            recording = true;
                            // Cleared for the new take. stopRecording sets it once stop()
                            // succeeds.
                            videoTaken = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            releaseRecorder();
                            return true;
                        }
                        // The shutter shows a stop icon while recording, and stopRecording
                        // restores the normal one.
                        mButtonCameraStart.setBackground(getActivity().getResources().getDrawable(R.drawable.camera_btn_stop));

                        // The hint fades out over 500 ms and is then removed from the layout.
                        mHintLongpressVideo.animate().alpha(0f).setDuration(500).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mHintLongpressVideo.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {}

                            @Override
                            public void onAnimationRepeat(Animator animation) {}
                        }).start();
                        mProgressVideoRecord.setVisibility(View.VISIBLE);
                        mIndicatorMinVideoRecord.setVisibility(View.VISIBLE);

                        // The upper bound of the configured length range. The timer runs for
                        // exactly this long.
                        final Long maxLength = RemoteConfig.getMessageVideoLengthRange()[1];

                        // Ticks come once per percent of maxLength, which the range gives in
                        // milliseconds.
                        recordTimer = new CountDownTimer(maxLength, maxLength / 100) {
                            // For example, with maxLength 15000, ticks come every 150 ms. At 9000
                            // ms remaining, progress = (15000 − 9000) × 100 / 15000 = 40.
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // The bar fills with the elapsed share of the maximum length.
                                mProgressVideoRecord.setProgress(
                                        (int) ((maxLength - millisUntilFinished) * 100 / maxLength)
                                );
                            }

                            @Override
                            public void onFinish() {
                                // Stopping process start
                                mProgressVideoRecord.setProgress(100);
                                // Reaching the maximum length stops the recording exactly as a
                                // shutter tap would.
                                stopRecording();
                            }
                        }.start();
                        // Switching facing calls releaseCamera, so the button is hidden while
                        // recording. stopRecording shows it again.
                        mButtonSwitchCameraFacing.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Does real work only while recording; the shutter background is reset either way. It cancels
     * the timer, resets the progress UI, fades the hint back in, stops the recorder, attaches a
     * thumbnail, starts a looping preview, switches to review, and finally releases the recorder.
     */
    final void stopRecording() {
        if (recording) {

            recordTimer.cancel();
            recording = false;
            mProgressVideoRecord.setVisibility(View.INVISIBLE);
            mIndicatorMinVideoRecord.setVisibility(View.GONE);
            mProgressVideoRecord.setProgress(0);
            mHintLongpressVideo.animate()
                    .alpha(1)
                    .setDuration(500)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mHintLongpressVideo.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {}

                        @Override
                        public void onAnimationRepeat(Animator animation) {}
                    })
                    .start();

            try {
                // MediaRecorder.stop() throws a RuntimeException when no valid data was recorded,
                // as with a very short take. The catch below then skips the thumbnail and review,
                // so the screen stays at capture.
                mediaRecorder.stop();
                videoTaken = true;

                if (videoTaken) {
                    // A full-screen frame of the video is compressed to JPEG at quality 50 into a
                    // new kind-1 working file and set as the message thumbnail. An IOException
                    // only skips attaching it.
                    Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(
                            mediaFile.getAbsolutePath(),
                            MediaStore.Video.Thumbnails.FULL_SCREEN_KIND
                    );
                    // Generate thumbnail
                    try {
                        File thumbnailFile = MediaUtils.createMediaFile(getActivity(), 1, true);
                        FileOutputStream fileOutputStream = new FileOutputStream(thumbnailFile);
                        try {
                            thumbnail.compress(
                                    Bitmap.CompressFormat.JPEG,
                                    50,
                                    fileOutputStream
                            );
                        } finally {
                            fileOutputStream.close();
                        }
                        message.setMediaThumbnailFile(thumbnailFile);
                        Logger.d(message.getMediaThumbnailFile().getAbsolutePath());

                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }

                    mediaFile.getAbsolutePath();
                    // Playback starts immediately, and the prepared listener set next makes it
                    // loop.
                    mVideoPreview.setVideoPath(mediaFile.getAbsolutePath());
                    Logger.d(mediaFile.getAbsolutePath());
                    mVideoPreview.start();
                    mVideoPreview.setOnPreparedListener(loopPreparedListener);
                    showPreviewStep();
                }
            } catch (RuntimeException e) {

            }
            // Runs whether or not stop() succeeded. On success showPreviewStep has already
            // released the camera, so releaseRecorder skips relocking it.
            releaseRecorder();
            mButtonSwitchCameraFacing.setVisibility(View.VISIBLE);
        }
        mButtonCameraStart.setBackground(getActivity().getResources().getDrawable(R.drawable.button_camera));

    }

    /**
     * Receives LogoutEvent posts and restarts the looping preview, but only when the current
     * capture is a video.
     */
    @Subscribe
    public void replayVideoPreview(LogoutEvent event) {
        if (mediaFile != null && !photoMode) {
            mVideoPreview.start();
            mVideoPreview.setOnPreparedListener(loopPreparedListener);
        }
    }

    /**
     * Sets looping on every prepare so the review video repeats.
     */
    private MediaPlayer.OnPreparedListener loopPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.setLooping(true);
        }
    };

    /**
     * Builds a recorder for the open camera through CameraUtils, points it at a new kind-2 working
     * file and the preview surface, and prepares it. Any exception is logged and turned into
     * false. mediaFile is replaced before prepare, so it refers to the new file even when
     * preparing fails.
     */
    private boolean prepareRecorder() {
        mediaRecorder = CameraUtils.createVideoRecorder(getActivity(), camera, cameraFacing);
        try {
            mediaFile = MediaUtils.createMediaFile(getActivity(), 2, true);
            mediaRecorder.setOutputFile(mediaFile.getAbsolutePath());
            // The recorder uses the same surface the camera preview draws on.
            mediaRecorder.setPreviewDisplay(cameraPreview.getHolder().getSurface());
            mediaRecorder.prepare();
            return true;
        } catch (Exception e) {
            Crashlytics.logException(e);

            e.printStackTrace();
            return false;
        }
    }

    /**
     * Resets and releases the recorder, then calls lock() on the camera if one is still held, so
     * the Camera API can use it again after recording.
     */
    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            if (camera != null) {
                camera.lock();
            }
        }
    }

    /**
     * When the finger lifts while not recording, and a timer exists from an earlier take, this
     * cancels the timer, resets the progress UI, fades in the hint, then tries to stop and release
     * the recorder.
     */
    private View.OnTouchListener startTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!recording) {
                    if (recordTimer != null) {
                        recordTimer.cancel();
                        recording = false;
                        mProgressVideoRecord.setVisibility(View.INVISIBLE);
                        mIndicatorMinVideoRecord.setVisibility(View.GONE);
                        mProgressVideoRecord.setProgress(0);
                        mHintLongpressVideo.animate()
                                .alpha(1)
                                .setDuration(500)
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {}

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        mHintLongpressVideo.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {}

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {}
                                })
                                .start();

                        try {
                            mediaRecorder.stop();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                        releaseRecorder();
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the button's click and long-click
            // listeners still receive it.
            return false;
        }
    };

    /**
     * Leaves capture for review. The camera is released, and setting action to TEXT keeps onResume from
     * reopening it. Analytics uses the plain event only when openSource is "base".
     */
    private void showPreviewStep() {
        releaseCamera();

        mLayoutCameraButton.setVisibility(View.GONE);
        mLayoutCameraControl.setVisibility(View.GONE);
        mProgressVideoRecord.setVisibility(View.GONE);

        // Show review view
        mLayoutNextStep.setVisibility(View.VISIBLE);

        // Track the created media
        String mediaKind = photoMode ? "photo" : "video";
        if("base".equals(openSource)){
            AnalyticsEvents.trackCreateMedia(mediaKind);
        }else{
            AnalyticsEvents.trackCreateChatMedia(message.getReplyPrice(), mediaKind, message.getReceiverName(), message.getReceiverId());
        }

        // Show image or video view
        if (photoMode) {
            // glSurfaceView exists only after a photo, hence the null checks in both branches.
            if (glSurfaceView != null) glSurfaceView.setVisibility(View.VISIBLE);
            mVideoPreview.setVisibility(View.GONE);
            mButtonBeautySkin.setVisibility(View.VISIBLE);
        } else {
            if (glSurfaceView != null) glSurfaceView.setVisibility(View.GONE);
            mVideoPreview.setVisibility(View.VISIBLE);
            mButtonBeautySkin.setVisibility(View.GONE);
        }

        mLayoutPhotoControl.setVisibility(View.VISIBLE);
        // For non-MESSAGE types from non-CP users, the button reads send. This matches next(),
        // which sends those directly.
        if (!message.getMessageType().equals(Message.Type.MESSAGE) && !User.isCp()) {
            mButtonNext.setText(R.string.general_send);
        }

        // Setup text input
        action = Action.TEXT;
        setupTextInput();
        showTextInput();
    }

    @OnClick(R.id.button_text_style)
    public void changeTextStyle() {
        switch (textStyle) {
            case CENTER:
                textStyle = TextStyle.MATCH;
                break;
            case LEFT:
                textStyle = TextStyle.CENTER;
                break;
            case MATCH:
                textStyle = TextStyle.LEFT;
                break;
        }
        setupTextInput();
    }

    /**
     * Lets the caption wrap over unlimited lines with a Done action, and sets its top margin to
     * 122 dp converted to pixels; at density 3.0 that is 366 px. Later drags move the view's y
     * position, not this margin.
     */
    private void setupTextInput() {
        mInputCameraText.setHorizontallyScrolling(false);
        mInputCameraText.setMaxLines(Integer.MAX_VALUE);
        mInputCameraText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        float value = 122;
        int topMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                value,
                mInputCameraText.getResources().getDisplayMetrics()

        );
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mInputCameraText.getLayoutParams();
        params.topMargin = topMargin;
        mInputCameraText.setLayoutParams(params);
    }

    /**
     * Restores any existing caption text, attaches the drag and click listeners, focuses the field
     * and forces the soft keyboard up.
     */
    private void showTextInput() {
        if (action == Action.TEXT) {
            mInputCameraText.setVisibility(View.VISIBLE);
            if (message.getCaption() != null) {
                mInputCameraText.setText(message.getCaption().getText());
            }
            // 拖曳功能開啟
            mInputCameraText.setOnTouchListener(textTouchListener);
            mInputCameraText.setOnClickListener(textClickListener);
            mInputCameraText.requestFocus();
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mInputCameraText, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Difference between the view position and the finger's raw screen position at touch down, so
     * a drag keeps the grab point under the finger. touchOffsetX starts at the float default of 0.
     */
    private float touchOffsetX,touchOffsetY=0f;
    /**
     * elapsedRealtime of the last accepted next() tap. Zero means none yet.
     */
    private long lastNextClickTime = 0;
    private int touchCount = 0;
    /**
     * Becomes false once a move or a second finger occurs in a gesture, so the click that ends a
     * drag does not open the keyboard. Reset to true on touch down.
     */
    private boolean inputAllowed = true;
    /**
     * Caption position at touch down, compared with the position when the finger lifts.
     */
    private float textStartX = 0.0f;
    private float textStartY = 0.0f;

    // 處理拖曳文字功能
    private View.OnTouchListener textTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    Logger.d("Action Down");
                    inputAllowed = true;
                    // Every touch down hides the keyboard, and the click listener may show it
                    // again.
                    manager.hideSoftInputFromWindow(mInputCameraText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                    touchOffsetY = view.getY() - event.getRawY();
                    touchOffsetX = view.getX() - event.getRawX();
                    textStartX = mInputCameraText.getX();
                    textStartY = mInputCameraText.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    Logger.d("Action up");
                    // Allows input again when the vertical movement was under 10 px, or, with one
                    // pointer outside MATCH, when the horizontal movement was under 10 px. For
                    // example, a LEFT-style drag of 4 px down and 50 px across passes on the
                    // vertical check.
                    if((event.getPointerCount() == 1 && textStyle != TextStyle.MATCH && Math.abs(mInputCameraText.getX() - textStartX) < 10.0f) ||
                            (Math.abs(mInputCameraText.getY() - textStartY) < 10.0f)) {
                        inputAllowed = true;
                    }
                    Logger.i(String.format("%f, %f", mInputCameraText.getX() - textStartX, mInputCameraText.getY() - textStartY));
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    Logger.d("2 fingers up");
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    Logger.d("2 fingers down");
                    inputAllowed = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    Logger.d("Action move");
                    inputAllowed = false;

                    // A one-finger move drags the caption. In MATCH it moves only vertically,
                    // clamped between the top and just above the next-step layout. Other styles
                    // move freely in both axes.
                    if (event.getPointerCount() == 1) { // 拖曳Action
                        //計算文字Y軸位置
                        float y = event.getRawY() + touchOffsetY;
                        if (textStyle == TextStyle.MATCH) {
                            y = y >= 0 ? y : 0;
                            // For example, with the next-step layout at y 1600 and the caption 200
                            // px tall, y is capped at 1400 so the caption's bottom stays above it.
                            if (y + view.getMeasuredHeight() > mLayoutNextStep.getY())
                                y = mLayoutNextStep.getY() - view.getMeasuredHeight();
                            // A zero duration turns the animation into an immediate jump.
                            view.animate().y(y).setDuration(0).start();
                        } else {
                            view.animate().x(touchOffsetX + event.getRawX()).y(y).setDuration(0).start();
                        }
                        Logger.e(String.format("%f, %f", touchOffsetX + event.getRawX(), event.getRawY() + touchOffsetY));
                    }
                default:
                    break;
            }
            return false;
        }
    };

    // 處理拖完文字後，確認是否開啟鍵盤功能
    private View.OnClickListener textClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (inputAllowed) {
                mInputCameraText.setFocusableInTouchMode(true);
                manager.showSoftInput(mInputCameraText, InputMethodManager.SHOW_FORCED);
                float value = 144;
                int topMargin = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        value,
                        mInputCameraText.getResources().getDisplayMetrics()
                );
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mInputCameraText.getLayoutParams();
                params.topMargin = topMargin;
            }
        }
    };

    @OnClick(R.id.button_drawing)
    public void goDrawingStep() {
        // Hide keyboard
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(mInputCameraText.getApplicationWindowToken(), 0);

        // Prepare UI
        mLayoutPhotoControl.setVisibility(View.GONE);
        mLayoutNextStep.setVisibility(View.VISIBLE);
        mLayoutDrawing.setVisibility(View.VISIBLE);
        mViewDrawing.setVisibility(View.VISIBLE);
        // A listener that returns true consumes every touch, so the caption can be neither dragged
        // nor edited while drawing.
        mInputCameraText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });

        // Set background of color palette
        GradientDrawable colorPalette = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        ContextCompat.getColor(getActivity(), R.color.palette_white),
                        ContextCompat.getColor(getActivity(), R.color.palette_red),
                        ContextCompat.getColor(getActivity(), R.color.palette_yellow),
                        ContextCompat.getColor(getActivity(), R.color.palette_green),
                        ContextCompat.getColor(getActivity(), R.color.palette_blue),
                        ContextCompat.getColor(getActivity(), R.color.palette_black)
                }
        );
        colorPalette.setStroke(2, Color.WHITE);
        colorPalette.setCornerRadius(16);
        mSeekBarColorPalette.setBackground(colorPalette);
    }

    @OnClick(R.id.button_next)
    public void next() {
        // Taps within 1500 ms of the last accepted one are ignored. For example, a tap at 10000 ms
        // is accepted, one at 11200 is dropped (1200 < 1500), and one at 11600 is accepted.
        if (SystemClock.elapsedRealtime() - lastNextClickTime < 1500) {
            return;
        }
        lastNextClickTime = SystemClock.elapsedRealtime();
        message.setMediaFile(mediaFile);
        Message.Caption caption = new Message.Caption();
        // A hidden caption is stored with empty text.
        if (mInputCameraText.getVisibility() == View.VISIBLE) {
            caption.setText(mInputCameraText.getText().toString());
        } else {
            caption.setText("");
        }
        int[] img = new int[2], container = new int[2];
        img[0] = 0;
        img[1] = 0;
        container[0] = 0;
        container[1] = 0;
        mInputCameraText.getLocationOnScreen(img);
        mLayoutNextStep.getLocationOnScreen(container);
        // The caption's y becomes a percentage: its screen top divided by the next-step layout's
        // top minus the caption height. For example, 600 / (1600 − 200) ≈ 0.4286, stored as 42. x
        // is always 0.
        float ratio = (float) img[1] / (container[1] - mInputCameraText.getMeasuredHeight());
        caption.setX(0);
        caption.setY((int) (ratio * 100f));
        message.setCaption(caption);
        Message.Media media = new Message.Media();

        // The media type follows photoMode: JPG for photos, MP4 for videos.
        media.setType(photoMode ? Message.MediaType.JPG : Message.MediaType.MP4);

        message.setMedia(media);
        // Non-CP users sending anything other than MESSAGE send directly at unlock price 0. CHAT
        // goes through SendChatService, other types through SendBroadcastService with the parcel
        // under "newMessage", and then the activity is finished. Everyone else continues to
        // SetMessagePointFragment.
        if (!User.isCp() && !message.getMessageType().equals(Message.Type.MESSAGE)) {
            message.setUnlockPrice(0);
            if(message.getMessageType() != Message.Type.CHAT) {
                Intent intent = new Intent(getActivity(), SendBroadcastService.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("newMessage", message);
                intent.putExtras(bundle);
                getActivity().startService(intent);
            } else if (message.getMessageType() == Message.Type.CHAT) {
                SendChatService.sendMediaMessage(getActivity(),message);
            }
            getActivity().finish();
        } else {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.camera_container, SetMessagePointFragment.newInstance(message))
                    .commit();
            // After the next fragment is added on top, a playing video preview is paused.
            if (mVideoPreview.isPlaying() && mediaFile != null) {
                mVideoPreview.pause();
            }
        }
    }

    /**
     * The stage of the flow. Only CAMERA makes onResume reopen the camera.
     */
    private enum Action {
        CAMERA, TEXT, DRAWING
    }
}
