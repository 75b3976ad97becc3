/*
 * Runs a capture screen that takes a photo on a tap, or records video for up to ten seconds on a
 * long press. It then moves to a caption step and a drawing step, and passes the result on as a
 * NewMessage. onCreate builds or reuses the NewMessage from the fragment arguments. onResume opens
 * the camera while the action is CAMERA; the picture callback or stopRecording then stores the
 * capture in mediaFile and calls showNextStep, which releases the camera and switches the action
 * to TEXT. Photos appear in an ImageGLSurfaceView whose filter can be toggled, and each toggle
 * rewrites mediaFile with the filtered image. next() fills the caption and media type, then either
 * pushes SetMessagePointFragment or starts a send service and closes the activity.
 */
package com.ixberel.swag.ui.fragment.camera;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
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
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.auth0.android.jwt.JWT;
import com.crashlytics.android.Crashlytics;
import com.ixberel.swag.ActivityComponent;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.data.UserSession;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.services.SendBroadcastService;
import com.ixberel.swag.services.SendChatService;
import com.ixberel.swag.ui.CameraPreview;
import com.ixberel.swag.ui.DrawingView;
import com.ixberel.swag.ui.eventbus.FragmentClosedEvent;
import com.ixberel.swag.ui.view.CameraOverlay;
import com.ixberel.swag.ui.view.VerticalSeekBar;
import com.ixberel.swag.utils.CameraUtils;
import com.ixberel.swag.utils.FileHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.wysaid.view.ImageGLSurfaceView;
import org.xmlpull.v1.XmlPullParser;

public class CameraFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Screen stage; onResume reopens the camera only while this is CAMERA, so returning to the app
     * after a capture keeps the preview of that capture.
     */
    private enum Action {
        CAMERA,
        TEXT,
        DRAWING
    }

    /**
     * Starting facing; onCreateView overwrites it from the session token, and the switch button
     * toggles it before reopening the camera.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Remembered flash choice, applied on every openCamera so it survives switching facing or
     * coming back from the preview step.
     */
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    private Action action = Action.CAMERA;

    /**
     * Difference between the text view's position and the raw finger position at ACTION_DOWN, so a
     * drag moves the view with the finger instead of snapping its corner under it.
     */
    private float touchOffsetY;
    private float touchOffsetX;

    /**
     * All views below are bound by ButterKnife.bind in onCreateView and are only usable after that
     * call.
     */
    @BindView(R.id.button_back)
    ImageButton mButtonBack;
    @BindView(R.id.button_beauty_skin)
    ImageButton mButtonBeautySkin;
    @BindView(R.id.button_camera_start)
    ImageView mButtonCameraStart;
    @BindView(R.id.button_close)
    ImageButton mButtonClose;
    @BindView(R.id.button_drawing)
    ImageButton mButtonDrawing;
    @BindView(R.id.button_drawing_color)
    ImageButton mButtonDrawingColor;
    @BindView(R.id.button_next)
    Button mButtonNext;
    @BindView(R.id.button_save)
    ImageButton mButtonSave;
    @BindView(R.id.button_switch_camera_facing)
    ImageView mButtonSwitchCameraFacing;
    @BindView(R.id.button_switch_camera_flashlight)
    ImageView mButtonSwitchCameraFlashlight;
    @BindView(R.id.button_text_style)
    ImageButton mButtonTextStyle;
    @BindView(R.id.button_undo)
    ImageButton mButtonUndo;
    @BindView(R.id.view_camera_overlay)
    CameraOverlay mCameraOverlay;
    @BindView(R.id.hint_longpress_video)
    TextView mHintLongpressVideo;
    @BindView(R.id.indicator_min_video_record)
    View mIndicatorMinVideoRecord;
    @BindView(R.id.input_camera_text)
    EditText mInputCameraText;
    @BindView(R.id.layout_camera_button)
    ViewGroup mLayoutCameraButton;
    @BindView(R.id.layout_camera_toolbar)
    RelativeLayout mLayoutCameraControl;
    @BindView(R.id.camera_preview)
    FrameLayout mLayoutCameraPreview;
    @BindView(R.id.layout_drawing)
    RelativeLayout mLayoutDrawing;
    @BindView(R.id.layout_drawing_toolbars)
    LinearLayout mLayoutDrawingToolbars;
    @BindView(R.id.layout_next_step)
    RelativeLayout mLayoutNextStep;
    @BindView(R.id.layout_photo_control)
    ViewGroup mLayoutPhotoControl;
    @BindView(R.id.progress_video_record)
    ProgressBar mProgressVideoRecord;
    @BindView(R.id.seekbar_color_palette)
    View mSeekBarColorPalette;
    @BindView(R.id.seekbar_drawing_width)
    VerticalSeekBar mSeekbarDrawingWidth;
    @BindView(R.id.video_preview)
    VideoView mVideoPreview;
    @BindView(R.id.view_drawing)
    DrawingView mViewDrawing;

    private UserSession userSession;

    // record video
    boolean recording = false;
    /**
     * Set by the countdown once progress reaches 30; stopRecording keeps and previews a clip only
     * when this is true.
     */
    boolean minVideoReached = false;
    /**
     * True once a photo was captured; selects surface view versus video preview, the save target
     * type and the media type sent in next().
     */
    private boolean photoMode = false;
    private boolean saved = false;
    /**
     * Tracks whether the beautify filter is applied to the photo surface; the picture callback
     * turns it on after 500 ms and the skin button toggles it.
     */
    private boolean beautySkinOn = false;

    /**
     * Receives the JPEG bytes from takePicture, writes them to a new capture file and shows the
     * decoded image in a GL surface with the beautify filter. Any exception is logged and the
     * camera is still released afterwards, so a failed capture leaves no open camera.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            if (data != null) {
                photoMode = true;
                try {
                    // save file
                    mediaFile = FileHelper.getOutputMediaFile(getActivity(), 1, true);
                    FileOutputStream fos = new FileOutputStream(mediaFile);
                    try {
                        fos.write(data);
                    } finally {
                        fos.close();
                    }

                    Bitmap bitmap = BitmapFactory.decodeFile(mediaFile.getAbsolutePath());
                    Context context = getActivity();
                    String path = mediaFile.getAbsolutePath();
                    int cameraFacing = CameraFragment.this.cameraFacing;
                    ExifInterface exifInterface = new ExifInterface(path);
                    int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // mirror
                        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            Matrix matrix = new Matrix();
                            float[] v = {-1, 0, 0, 0, 1, 0, 0, 0, 1};
                            matrix.setValues(v);
                        }

                        // In portrait the bitmap is rotated according to the EXIF orientation tag
                        // so it is shown upright.
                        bitmap = FileHelper.rotateBitmap(bitmap, orientation);

                    } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
                    }

                    // Moving the parser past the document start to the first tag lets
                    // Xml.asAttributeSet expose that element's attributes to the
                    // ImageGLSurfaceView constructor.
                    XmlPullParser attr = getResources().getXml(R.xml.image_view_gl_surface);
                    try {
                        attr.next();
                        attr.nextTag();
                    } catch (Exception e) {
                        com.google.a.a.a.a.a.a_2.a(e);
                    }
                    AttributeSet attributeSet = Xml.asAttributeSet(attr);
                    int attributeNum = attributeSet.getAttributeCount();
                    surfaceView = new ImageGLSurfaceView(getActivity(), attributeSet);
                    surfaceView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);

                    final Bitmap finalBitmap = bitmap;
                    // The filter is set both when the GL surface is created and again after 500
                    // ms, so it takes effect whichever of the two happens first.
                    surfaceView.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
                        public void surfaceCreated() {
                            surfaceView.setImageBitmap(finalBitmap);
                            surfaceView.setFilterWithConfig("@beautify face 1 480 640");
                        }
                    });

                    surfaceView.setImageBitmap(bitmap);

                    surfaceView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            surfaceView.setFilterWithConfig("@beautify face 1 480 640");
                            beautySkinOn = true;
                        }
                    }, 500);

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    // Inserting at index 0 puts the photo below the other children of the preview
                    // container, so overlays and controls stay on top.
                    mLayoutCameraPreview.addView(surfaceView, 0, layoutParams);

                    showNextStep();
                } catch (Exception e) {
                    com.google.a.a.a.a.a.a_2.a(e);
                    Crashlytics.logException(e);
                }
                // Runs even after a caught exception; showNextStep has usually released the camera
                // already, and releaseCamera tolerates a null camera.
                releaseCamera();
            }
        }
    };

    private Camera camera;
    private CameraPreview cameraPreview;
    /**
     * Makes the recorded clip loop in the preview while the user edits the caption.
     */
    private MediaPlayer.OnPreparedListener videoPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            mediaPlayer.setLooping(true);
        }
    };

    private MediaRecorder mediaRecorder;
    private CountDownTimer countDownTimer;
    private File mediaFile;
    /**
     * On finger lift while recording is false and a timer exists, cancels the timer, resets the
     * progress UI, stops the recorder (ignoring a stop failure) and releases it. Returns false so
     * the button's click and long-click handling still run.
     */
    private View.OnTouchListener videoTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && !recording) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();

                    recording = false;

                    mProgressVideoRecord.setVisibility(View.INVISIBLE);
                    mIndicatorMinVideoRecord.setVisibility(View.GONE);
                    mProgressVideoRecord.setProgress(0);
                    // animation
                    mHintLongpressVideo.animate().alpha(1.f).setDuration(500).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            mHintLongpressVideo.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    }).start();


                    try {
                        mediaRecorder.stop();
                    } catch (RuntimeException e) {
                        com.google.a.a.a.a.a.a_2.a(e);
                    }

                    releaseRecorder();
                }
            }

            return false;
        }
    };

    private ImageGLSurfaceView surfaceView;

    /**
     * The message type is stored under "type" and read back in onCreate when no NewMessage is
     * passed.
     */
    public static CameraFragment newInstance(Message.Type type) {
        CameraFragment fragment = new CameraFragment();
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reuses the type of the given message and adds the message itself, which onCreate then
     * prefers over building a new one.
     */
    public static CameraFragment newInstance(NewMessage newMessage) {
        CameraFragment fragment = CameraFragment.newInstance(newMessage.getMessageType());
        fragment.getArguments().putParcelable("newMessage", newMessage);
        return fragment;
    }

    /**
     * An existing NewMessage from the arguments is used as is; otherwise a new one is built from
     * the "type" argument with a camera event track, and tip is taken from it. A non-empty
     * "receivers" string is added to the include list; a missing key yields "" and adds nothing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            NewMessage existedNewMessage = getArguments().getParcelable("newMessage");
            if (existedNewMessage != null) {
                newMessage = existedNewMessage;
            } else {
                new InboxMessage.EventTrack();
                newMessage = new NewMessage((Message.Type) getArguments().getSerializable("type"), new InboxMessage.EventTrack("camera.message"));
                tip = newMessage.getTip();
                String receiverId = getArguments().getString("receivers", "");
                if (!receiverId.isEmpty()) {
                    newMessage.getIncludeList().add(receiverId);
                }
            }
        }
        // Registration is needed for replayVideoPreview to receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_camera, container, false);

        ButterKnife.bind(this, rootView);

        // The capture button gets click (photo or stop), long click (start video) and touch
        // (finger lift) handlers.
        mButtonCameraStart.setOnClickListener(this);
        mButtonCameraStart.setOnLongClickListener(this);
        mButtonCameraStart.setOnTouchListener(videoTouchListener);
        mButtonClose.setOnClickListener(this);
        mButtonSwitchCameraFacing.setOnClickListener(this);
        mButtonSwitchCameraFlashlight.setOnClickListener(this);
        mButtonBack.setOnClickListener(this);
        mButtonSave.setOnClickListener(this);
        mButtonBeautySkin.setOnClickListener(this);
        mProgressVideoRecord.setProgress(0);
        // 30% of the screen
        mIndicatorMinVideoRecord.setX((float)getResources().getDisplayMetrics().widthPixels * 0.3f);

        userSession = ActivityComponent.getUserSession(getActivity());

        // The starting camera is front when JWT.c returns true for the session token and back
        // otherwise.
        if (JWT.c(userSession.getToken())) {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        return rootView;
    }


    @Override
    public void onResume() {
        if (action == Action.CAMERA) {
            openCamera();
        }
        super.onResume();
    }

    /**
     * Frees the camera, the recorder, video playback and the countdown, so no hardware or timer
     * callbacks stay active while the fragment is not visible.
     */
    @Override
    public void onPause() {
        releaseCamera();
        releaseRecorder();

        recording = false;
        if (mVideoPreview.isPlaying()) {
            mVideoPreview.setOnPreparedListener(null);
            mVideoPreview.stopPlayback();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        super.onPause();
    }

    /**
     * Undoes the EventBus registration made in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        de.keyboardsurfer.a.a.a.b.a();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Open a camera based on camera facing
     */
    private void openCamera() {
        // Opens the camera for the current facing, applies the stored flash mode and adds a new
        // CameraPreview to the container. The capture click listener is restored here because a
        // photo tap removes it. Failures show an error toast and leave camera null, which other
        // handlers check before use.
        try {
            camera = Camera.open(cameraFacing);
            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(flashMode);
            camera.setParameters(params);
            cameraPreview = new CameraPreview(getActivity(), camera, cameraFacing);
            mLayoutCameraPreview.addView(cameraPreview);
            mButtonCameraStart.setOnClickListener(this);
        } catch (Exception e) {
            GlobalContext.showToast(getActivity(), R.string.error_open_camera);
            com.google.a.a.a.a.a.a_2.a(e);
            Crashlytics.logException(e);
        }
    }

    /**
     * Release camera
     */
    private void releaseCamera() {
        // Safe to call repeatedly: the camera is stopped and released only if open, and the field
        // is cleared so later null checks see it closed.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        mLayoutCameraPreview.removeView(cameraPreview);
    }

    /**
     * Central click handler for the toolbar buttons wired in onCreateView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                // Back resets the screen to capture mode: it reopens the camera, restores the
                // capture controls, removes the photo surface, clears the video and text,
                // re-enables saving and resets action, photo mode and text style.
                openCamera();
                mLayoutCameraButton.setVisibility(View.VISIBLE);
                mLayoutCameraControl.setVisibility(View.VISIBLE);
                mProgressVideoRecord.setProgress(0);
                mLayoutNextStep.setVisibility(View.GONE);
                if(surfaceView != null) {
                    mLayoutCameraPreview.removeView(surfaceView);
                }
                mVideoPreview.setVisibility(View.GONE);
                mVideoPreview.setVideoURI(null);
                mInputCameraText.setVisibility(View.GONE);
                mLayoutPhotoControl.setVisibility(View.GONE);
                mCameraOverlay.setVisibility(View.GONE);
                mCameraOverlay.getInputText().setText("");
                mInputCameraText.setText("");
                mButtonSave.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.save));
                mButtonSave.setEnabled(true);
                saved = false;
                action = Action.CAMERA;
                photoMode = false;
                // The keyboard may still be open from the caption step; getView guards against
                // calling this after the view is gone.
                if (getView() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                }
                textStyle = TextStyle.MATCH;
                break;
            case R.id.button_beauty_skin:
                // Flips the flag, swaps the icon and reapplies the filter, which also rewrites
                // mediaFile through saveResultBitmap.
                if (beautySkinOn) {
                    beautySkinOn = false;
                    mButtonBeautySkin.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.camera_skin_off));
                    applyBeautySkin(beautySkinOn);
                } else {
                    beautySkinOn = true;
                    mButtonBeautySkin.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.camera_skin_on));
                    applyBeautySkin(beautySkinOn);
                }
                break;
            case R.id.button_camera_start:
                // A tap while recording stops the clip; otherwise the click listener is removed so
                // a second tap cannot start another capture before pictureCallback runs, and
                // openCamera restores it.
                if (camera != null) {
                    if(recording) {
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
                // Copies the current capture to a new output file, passing 1 in photo mode and 2
                // otherwise, then asks FileHelper to scan it. The save button is disabled until
                // Back resets it. An IOException only shows a failure toast.
                if (mediaFile != null) {
                    try {
                        File savedPath;
                        if (photoMode) {
                            savedPath = FileHelper.getOutputMediaFile(getActivity(), 1, false);
                        } else {
                            savedPath = FileHelper.getOutputMediaFile(getActivity(), 2, false);
                        }
                        GlobalContext.copyFile(mediaFile, savedPath);
                        FileHelper.scanMediaFiles(getActivity(), new String[]{savedPath.getAbsolutePath()});
                        mButtonSave.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.saved));
                        mButtonSave.setEnabled(false);
                        saved = true;

                        GlobalContext.showToast(getActivity(), R.string.notification_saved_to_photo_library);

                    } catch (IOException e) {
                        com.google.a.a.a.a.a.a_2.a(e);
                        GlobalContext.showToast(getActivity(), R.string.save_photo_fail);
                    }
                }
                break;
            case R.id.button_switch_camera_facing:
                // The camera must be released before opening the other one; the flash button is
                // hidden for the front camera and shown for the back one.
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
                if (camera != null) {
                    Camera.Parameters parameters = camera.getParameters();
                    if (parameters != null && parameters.getSupportedFlashModes() != null) {
                        // Toggles the stored mode between OFF and TORCH and updates the icon, but
                        // sends the mode to the camera only if the device lists it as supported.
                        // Without any supported modes nothing changes.
                        if (flashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
                            flashMode = Camera.Parameters.FLASH_MODE_TORCH;
                            mButtonSwitchCameraFlashlight.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.camera_flash_on));
                        } else {
                            flashMode = Camera.Parameters.FLASH_MODE_OFF;
                            mButtonSwitchCameraFlashlight.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.camera_flash_off));
                        }

                        if (parameters.getSupportedFlashModes().contains(flashMode)) {
                            parameters.setFlashMode(flashMode);
                            camera.setParameters(parameters);
                        }
                    }
                }
                break;
        }
    }

    /**
     * The 500 ms delay lets the GL surface settle before the filter changes; an empty config
     * removes the filter. Each change is then written back over mediaFile.
     */
    private void applyBeautySkin(final boolean on) {
        surfaceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (on) {
                    surfaceView.setFilterWithConfig("@beautify face 1 480 640");
                } else {
                    surfaceView.setFilterWithConfig("");
                }
                saveResultBitmap();
            }
        }, 500);
    }

    /**
     * Reads the rendered bitmap from the GL surface and overwrites mediaFile with it as a JPEG at
     * quality 100, so saving and sending use the filtered photo. File errors are only logged.
     */
    private void saveResultBitmap() {
        surfaceView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
            @Override
            public void get(Bitmap bmp) {
                try {
                    FileOutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(mediaFile.getAbsolutePath());
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    } finally {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                com.google.a.a.a.a.a.a_2.a(e);
                            }
                        }
                    }
                } catch (FileNotFoundException e) {
                    com.google.a.a.a.a.a.a_2.a(e);
                }
            }
        });
    }

    @Override
    public boolean onLongClick(View v) {
        // Starts video only with an open camera and when not already recording. If the recorder
        // fails to prepare or start, it is released and nothing else changes.
        if (camera != null && v.getId() == R.id.button_camera_start) {
            if (!recording) {
                if (prepareRecorder()) {
                    try {
                        mediaRecorder.start();
                        recording = true;
                        minVideoReached = false;
                    } catch (Exception e) {
                        com.google.a.a.a.a.a.a_2.a(e);
                        Crashlytics.logException(e);
                        releaseRecorder();
                        return true;
                    }

                    // Switches the button to its stop look and fades out the long-press hint,
                    // hiding it once the fade ends.
                    mButtonCameraStart.setBackground(getActivity().getResources().getDrawable(R.drawable.camera_btn_stop));
                    // animation
                    mHintLongpressVideo.animate().alpha(0.f).setDuration(500).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            mHintLongpressVideo.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    }).start();
                    mProgressVideoRecord.setVisibility(View.VISIBLE);
                    mIndicatorMinVideoRecord.setVisibility(View.VISIBLE);

                    // 10 seconds
                    countDownTimer = new CountDownTimer(10000, 1) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Progress fills over the last 9000 ms: at 6300 ms remaining, (9000 −
                            // 6300) / 9000 × 100 = 30, which sets minVideoReached. During the
                            // first second the value is negative and the bar is not updated.
                            int progress = (int) ((9000 - millisUntilFinished) / 9000.f * 100.f);
                            if (millisUntilFinished < 9000) {
                                mProgressVideoRecord.setProgress(progress);
                            }
                            if (millisUntilFinished < 6000) {
                                recording = true;
                            }
                            // minimum video length is reached at 30% progress
                            minVideoReached = progress >= 30;
                        }

                        @Override
                        public void onFinish() {
                            stopRecording();
                        }
                    }.start();

                    // The facing button is hidden while recording because switching cameras would
                    // release the camera in use; stopRecording shows it again.
                    mButtonSwitchCameraFacing.setVisibility(View.GONE);
                }
            }
            // long click consumes
            return true;
        }
        return true;
    }

    /**
     * Does its work only while recording: it cancels the countdown, resets the progress UI and
     * restores the hint, then stops the recorder. Clips shorter than the minimum stay in capture
     * mode without a preview. A RuntimeException from stop is swallowed, and the recorder is
     * always released afterwards.
     */
    final void stopRecording() {
        if (recording) {
            countDownTimer.cancel();

            recording = false;

            mProgressVideoRecord.setVisibility(View.INVISIBLE);
            mIndicatorMinVideoRecord.setVisibility(View.GONE);
            mProgressVideoRecord.setProgress(0);

            // animation
            mHintLongpressVideo.animate().alpha(1.f).setDuration(500).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mHintLongpressVideo.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }).start();


            try {
                mediaRecorder.stop();
                if (minVideoReached) { // video length > minimum length
                    // A full-screen frame of the clip is saved at JPEG quality 50 to a new capture
                    // file and attached to the message as its thumbnail; a write error leaves the
                    // previous thumbnail on the message.
                    Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(mediaFile.getAbsolutePath(), MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                    FileOutputStream fos = null;
                    File mediaThumbNailFile = null;
                    try {
                        mediaThumbNailFile = FileHelper.getOutputMediaFile(getActivity(), 1, true);
                        fos = new FileOutputStream(mediaThumbNailFile);
                        // low quality
                        videoThumbnail.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                        newMessage.setMediaThumbnailFile(mediaThumbNailFile);
                        Logger.d((Object) newMessage.getMediaThumbnailFile().getAbsolutePath());
                    } catch (IOException e) {
                        com.google.a.a.a.a.a.a_2.a(e);
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                com.google.a.a.a.a.a.a_2.a(e);
                            }
                        }
                    }

                    mediaFile.getAbsolutePath();
                    // Starts the looping preview of the recorded file before showing the caption
                    // step.
                    mVideoPreview.setVideoPath(mediaFile.getAbsolutePath());
                    Logger.d((Object) mediaFile.getAbsolutePath());
                    mVideoPreview.start();
                    mVideoPreview.setOnPreparedListener(videoPreparedListener);
                    showNextStep();
                }
            } catch (RuntimeException e) {
            }
            releaseRecorder();

            mButtonSwitchCameraFacing.setVisibility(View.VISIBLE);
        }
        // Restores the normal capture button look in every case, including when nothing was
        // recording.
        mButtonCameraStart.setBackground(getActivity().getResources().getDrawable(R.drawable.button_camera));

    }

    /**
     * Replay the video preview
     */
    @Subscribe
    public void replayVideoPreview(FragmentClosedEvent fragmentClosedEvent) {
        // Restarts the video when the capture is a video; this pairs with next() pausing playback
        // when it pushes SetMessagePointFragment.
        if (mediaFile != null && !photoMode) {
            mVideoPreview.start();
            mVideoPreview.setOnPreparedListener(videoPreparedListener);
        }
    }

    /**
     * Builds a recorder for the current camera and facing, writes to a new capture file and
     * previews on the CameraPreview surface. Returns false on any exception, so the caller does
     * not call start on an unprepared recorder. mediaFile now points at the video file.
     */
    private boolean prepareRecorder () {
        mediaRecorder = CameraUtils.createMediaRecorder(getActivity(), camera, cameraFacing);
        boolean prepared;
        try {
            mediaFile = FileHelper.getOutputMediaFile(getActivity(), 2, true);
            mediaRecorder.setOutputFile(mediaFile.getAbsolutePath());
            mediaRecorder.setPreviewDisplay(cameraPreview.getHolder().getSurface());
            mediaRecorder.prepare();
            prepared = true;
        } catch (Exception e) {
            Crashlytics.logException(e);
            com.google.a.a.a.a.a.a_2.a(e);
            prepared = false;
        }
        return prepared;
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            // The recorder is reset before release and the field cleared, so a second call does
            // nothing.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;

            if (camera != null) {
                // Camera.lock reclaims the camera for this app after the recorder has used it.
                camera.lock();
            }

        }
    }

    /**
     * New Message Variables
     */
    private NewMessage newMessage;

    /**
     * Taken from a newly built message in onCreate.
     */
    private int tip;

    /**
     * Controls drag behaviour: MATCH moves the caption only vertically and clamps it, while LEFT
     * and CENTER allow free movement.
     */
    public enum TextStyle {
        CENTER,
        LEFT,
        MATCH
    }
    private TextStyle textStyle = TextStyle.MATCH;

    /**
     * Switches from capture to the preview step: it releases the camera, hides the capture
     * controls, shows either the photo surface or the video, and opens the caption editor with the
     * keyboard.
     */
    private void showNextStep() {

        releaseCamera();

        mLayoutCameraButton.setVisibility(View.GONE);
        mLayoutCameraControl.setVisibility(View.GONE);

        mProgressVideoRecord.setVisibility(View.GONE);
        mLayoutNextStep.setVisibility(View.VISIBLE);

        if (photoMode) {
            if(surfaceView != null) {
                surfaceView.setVisibility(View.VISIBLE);
            }
            mVideoPreview.setVisibility(View.GONE);
            mButtonBeautySkin.setVisibility(View.VISIBLE);
        } else {
            if(surfaceView != null) {
                surfaceView.setVisibility(View.GONE);
            }
            mVideoPreview.setVisibility(View.VISIBLE);
            mButtonBeautySkin.setVisibility(View.GONE);
        }

        mLayoutPhotoControl.setVisibility(View.VISIBLE);

        // For types other than MESSAGE, when JWT.b returns false for the token, the button reads
        // as send; this matches next(), which sends directly under the same condition.
        if (!newMessage.getMessageType().equals(Message.Type.MESSAGE)) {
            UserSession userSession = ActivityComponent.getUserSession(getActivity());
            if (!JWT.b(userSession.getToken())) {
                mButtonNext.setText(R.string.general_send);
            }
        }

        // Setting action to TEXT keeps onResume from reopening the camera over the captured
        // result.
        action = Action.TEXT;
        updateTextLayout();

        if (action == Action.TEXT) {
            mInputCameraText.setVisibility(View.VISIBLE);
            // A caption already on the message, such as one passed in through newInstance,
            // prefills the input.
            if (newMessage.getCaption() != null) {
                mInputCameraText.setText(newMessage.getCaption().getText());
            }
            mInputCameraText.setOnTouchListener(textTouchListener);
            mInputCameraText.setOnClickListener(textClickListener);
            mInputCameraText.requestFocus();

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mInputCameraText, InputMethodManager.SHOW_FORCED);
        }
    }

    @OnClick
    public void changeTextStyle() {
        // Cycles MATCH → LEFT → CENTER → MATCH; the style is read by the text drag listener.
        switch (textStyle) {
            case MATCH:
                textStyle = TextStyle.LEFT;
                break;
            case LEFT:
                textStyle = TextStyle.CENTER;
                break;
            case CENTER:
                textStyle = TextStyle.MATCH;
                break;
        }
        updateTextLayout();
    }

    private void updateTextLayout() {
        // Makes the caption wrap over any number of lines with a Done action, and places it 122 dp
        // from the top; at density 3.0 that is 366 px.
        mInputCameraText.setHorizontallyScrolling(false);
        mInputCameraText.setMaxLines(Integer.MAX_VALUE);
        mInputCameraText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // margin top in dp
        final int marginTopDp = 122;
        int marginTopPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginTopDp, mInputCameraText.getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mInputCameraText.getLayoutParams();
        params.topMargin = marginTopPx;
        mInputCameraText.setLayoutParams(params);
    }

    @OnClick
    public void goDrawingStep() {
        // Hides the keyboard and shows the drawing layers over the preview.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mInputCameraText.getApplicationWindowToken(), 0);

        mLayoutPhotoControl.setVisibility(View.GONE);
        mLayoutNextStep.setVisibility(View.VISIBLE);
        mLayoutDrawing.setVisibility(View.VISIBLE);
        mViewDrawing.setVisibility(View.VISIBLE);
        // A listener that consumes every touch stops further caption drags and edits through touch
        // while drawing.
        mInputCameraText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // The colour palette background runs top to bottom through six palette colours with a 2 px
        // white border and 16 px corners.
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{ContextCompat.getColor(getActivity(), R.color.palette_white),
                        ContextCompat.getColor(getActivity(), R.color.palette_red),
                        ContextCompat.getColor(getActivity(), R.color.palette_yellow),
                        ContextCompat.getColor(getActivity(), R.color.palette_green),
                        ContextCompat.getColor(getActivity(), R.color.palette_blue),
                        ContextCompat.getColor(getActivity(), R.color.palette_black)
                });
        gradient.setStroke(2, Color.WHITE);
        gradient.setCornerRadius(16);
        mSeekBarColorPalette.setBackground(gradient);
    }

    private int pointerCount = 0;

    /**
     * Tells the text click listener whether the last gesture was a plain tap; moves and a second
     * finger clear it.
     */
    private boolean canDrag = true;
    /**
     * Caption position at ACTION_DOWN, used on ACTION_UP to measure how far it moved.
     */
    private float textStartX = 0;
    private float textStartY = 0;
    /**
     * OnTouch listener to detect touch input to drag camera text
     */
    private View.OnTouchListener textTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    Logger.d((Object) "Action Down");
                    canDrag = true;
                    imm.hideSoftInputFromWindow(mInputCameraText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                    touchOffsetY = v.getY() - event.getRawY();
                    touchOffsetX = v.getX() - event.getRawX();

                    textStartX = mInputCameraText.getX();
                    textStartY = mInputCameraText.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    Logger.d((Object) "Action up");
                    // Sets canDrag again when the caption moved less than 10 px vertically and,
                    // for non-MATCH styles with one pointer, also less than 10 px horizontally.
                    // For MATCH the horizontal offset is ignored.
                    if (((event.getPointerCount() == 1)
                            && (textStyle != TextStyle.MATCH)
                            && (Math.abs(mInputCameraText.getX() - textStartX) < 10.0f)
                            || (textStyle == TextStyle.MATCH)) && Math.abs(mInputCameraText.getY() - textStartY) < 10.0f) {
                        canDrag = true;
                    }
                    Logger.e(String.format("%f, %f", mInputCameraText.getX() - textStartX, mInputCameraText.getY() - textStartY));
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    Logger.d((Object) "2 fingers down");
                    canDrag = false;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    Logger.d((Object) "2 fingers up");
                    break;
                case MotionEvent.ACTION_MOVE:
                    Logger.d((Object) "Action move");
                    canDrag = false;
                    if (event.getPointerCount() == 1) {
                        // one finger touch
                        float y = event.getRawY() + touchOffsetY;
                        if (textStyle == TextStyle.MATCH) {
                            if (y < 0) {
                                y = 0;
                            }

                            if (v.getMeasuredHeight() + y > mLayoutNextStep.getY()) {
                                y = mLayoutNextStep.getY() - v.getMeasuredHeight();
                            }

                            v.animate().y(y).setDuration(0).start();
                        } else {
                            v.animate().x(event.getRawX() + touchOffsetX).y(event.getRawY() + touchOffsetY).setDuration(0).start();
                        }

                        f.d(String.format("%f, %f", event.getRawX() + touchOffsetX, event.getRawY() + touchOffsetY));
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Opens the keyboard for editing only after a tap that was not a drag, and writes a 144 dp top
     * margin into the caption's current layout params.
     */
    private View.OnClickListener textClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (canDrag) {
                mInputCameraText.setFocusableInTouchMode(true);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mInputCameraText, InputMethodManager.SHOW_FORCED);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mInputCameraText.getLayoutParams();
                params.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 144, mInputCameraText.getResources().getDisplayMetrics());
            }
        }
    };

    /**
     * Time of the last accepted next() call from SystemClock.elapsedRealtime.
     */
    private long lastNextClickTime = 0;

    @OnClick
    public void next() {
        // prevent double click

        if (SystemClock.elapsedRealtime() - lastNextClickTime >= 1500) {
            lastNextClickTime = SystemClock.elapsedRealtime();
        } else {
            // click ignore
            return;
        }

        newMessage.setMediaFile(mediaFile);

        // Caption
        Message.Caption caption = new Message.Caption();
        // The caption text is sent only when the input is visible; otherwise it is empty.
        if (mInputCameraText.getVisibility() == View.VISIBLE) {
            caption.setText(mInputCameraText.getText().toString());
        } else {
            caption.setText("");
        }
        int[] locationEditText = {0, 0};
        int[] locationImageView = {0, 0};
        mInputCameraText.getLocationOnScreen(locationEditText);
        mLayoutNextStep.getLocationOnScreen(locationImageView);

        // The vertical caption position becomes a percentage of the space above the next-step bar.
        // With the text at 400 px on screen, the bar at 1800 and a 200 px text height: 400 / 1600
        // = 0.25, stored as 25.
        float y = ((float) locationEditText[1]) / ((float) (locationImageView[1] - mInputCameraText.getMeasuredHeight()));

        caption.setX(0);
        caption.setY((int) (y * 100));

        newMessage.setCaption(caption);

        // Media
        Message.Media media = new Message.Media();
        // The media type follows photoMode: photos are sent as JPG, everything else as MP4.
        media.setType(photoMode ? Message.MediaType.JPG : Message.MediaType.MP4);
        newMessage.setMedia(media);


        UserSession userSession = ActivityComponent.getUserSession(getActivity());
        // When JWT.b is true for the token or the type is MESSAGE, the message goes to
        // SetMessagePointFragment, and the video is paused until replayVideoPreview restarts it.
        if (JWT.b(userSession.getToken()) || newMessage.getMessageType().equals(Message.Type.MESSAGE)) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .a(R.id.camera_container, SetMessagePointFragment.newInstance(newMessage))
                    .b();

            // pause video preview
            if (mVideoPreview.isPlaying() && mediaFile != null) {
                mVideoPreview.pause();
            }
        } else {
            // send directly
            newMessage.setUnlockPrice(0);

            // Non-chat messages go to SendBroadcastService under the "newMessage" extra; chat
            // messages are handed to SendChatService.
            if (newMessage.getMessageType() != Message.Type.CHAT) {

                Intent intentService = new Intent(getActivity(), SendBroadcastService.class);
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("newMessage", newMessage);
                intentService.putExtras(mBundle);
                getActivity().startService(intentService);

            } else if (newMessage.getMessageType() == Message.Type.CHAT) {
                SendChatService.start(getActivity(), newMessage);
            }

            // The activity is closed right after a send is started, without waiting for the
            // service.
            getActivity().finish();
        }
    }
}
