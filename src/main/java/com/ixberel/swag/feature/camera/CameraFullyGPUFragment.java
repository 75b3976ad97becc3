/*
 * Keeps one draft message and moves it through two screen states, capture and review, using the
 * fields captureDone, photoTaken, mediaFile and recording as their shared state. goCameraStep
 * clears that state and reopens the camera; updateCaptureState reads it and shows the review only
 * once captureDone is set and mediaFile exists. The reactive chains started by
 * takePictureOrFinishRecording, recordVideo and handleMedia are held in captures until onDestroy
 * disposes them. Recording runs from recordVideo to stopRecording, with recordTimer feeding the
 * progress bar in between. next() puts media, caption and media type on the message, then either
 * starts a send service or adds the price step on top.
 */
package com.ixberel.swag.feature.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseFragment2;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.eventbus.LogoutEvent;
import com.ixberel.swag.firebase.RemoteConfig;
import com.ixberel.swag.services.SendBroadcastService;
import com.ixberel.swag.services.SendChatService;
import com.ixberel.swag.utils.AnalyticsEvents;
import com.ixberel.swag.utils.FileUtils;
import com.ixberel.swag.utils.MediaUtils;
import com.ixberel.swag.utils.ToastUtils2;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.wysaid.view.CameraRecordGLSurfaceView;

/**
 * Camera on the GPU camera view: a tap takes a photo, a long press records a video until the
 * button is tapped again or the longest length is reached. The capture, or media picked from the
 * gallery, is then shown with a caption input and goes on to the price step or is sent.
 */
public class CameraFullyGPUFragment extends BaseFragment2 {

    static final String TAG = "CameraFullyGPUFragment";
    /**
     * switchBeautySkin toggles filterConfig between this config and an empty one and passes the
     * result to the camera view unchanged.
     */
    private static final String BEAUTY_FILTER = "@beautify face 1 480 640";

    ImageView mButtonCameraStart;
    CameraRecordGLSurfaceView mCameraView;
    ImageView mImagePreview;
    VideoView mVideoPreview;
    TextView mHintLongpressVideo;
    ImageButton mButtonSave;
    ImageButton mButtonGallery;
    ImageButton mButtonBeautySkin;
    ImageView mButtonSwitchCameraFlashlight;
    ViewGroup mLayoutCameraButton;
    RelativeLayout mLayoutCameraControl;
    ProgressBar mProgressVideoRecord;
    View mIndicatorMinVideoRecord;
    ImageView mButtonSwitchCameraFacing;
    RelativeLayout mLayoutNextStep;
    ViewGroup mLayoutPhotoControl;
    Button mButtonNext;
    EditText mInputCameraText;

    NewMessage message;
    /**
     * After onCreate this is the open source from the arguments; the value "base" selects the
     * simpler analytics call in updateCaptureState.
     */
    private String openSource = "";
    File mediaFile;
    /** True when the capture shown is a photo, false for a video. */
    boolean photoTaken = false;
    /**
     * When true, new captures are refused and onResume replays the video preview instead of
     * reopening the camera.
     */
    boolean captureDone = false;
    /**
     * compareAndSet in recordVideo lets only one long press start a recording, and stopRecording
     * does nothing while this is false.
     */
    final AtomicBoolean recording = new AtomicBoolean(false);
    /**
     * Cleared together with the recording flag in resetRecordingState.
     */
    ObservableEmitter<String> recordEmitter;
    /**
     * Wall-clock milliseconds; 0 means no press is being timed, and getRecordingSeconds then
     * returns 0.
     */
    long pressStartTime = 0L;
    /** Length of the last recording in milliseconds. */
    long recordTime = 0L;
    /**
     * Built once in onViewCreated and runs only while subscribed; the subscription is kept in
     * recordTimerDisposable.
     */
    Observable<Long> recordTimer;
    /**
     * Starts out disposed, so stopRecording and onDestroy can dispose it before any recording has
     * run.
     */
    Disposable recordTimerDisposable = Disposables.disposed();
    /**
     * Only ever OFF or TORCH; switchFlashLight flips between the two.
     */
    String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    String filterConfig = "";
    GestureDetector gestureHandler;
    /**
     * SystemClock.elapsedRealtime() of the last accepted next() call.
     */
    private long lastNextClickTime = 0;
    private final CompositeDisposable captures = new CompositeDisposable();

    /**
     * Opens the camera for an existing draft, which onCreate keeps instead of building a new
     * message.
     */
    public static CameraFullyGPUFragment newInstance(String openedFrom, NewMessage newMessage) {
        Bundle bundle = new Bundle();
        bundle.putString("com.ixberel.swag.EXTRA_OPEN_CAMERA_FROM", openedFrom);
        bundle.putParcelable("newMessage", newMessage);
        return newInstance(bundle);
    }

    /**
     * Opens the camera for a new message of the given type, which onCreate builds.
     */
    public static CameraFullyGPUFragment newInstance(String openedFrom, Message.Type type) {
        Bundle bundle = new Bundle();
        bundle.putString("com.ixberel.swag.EXTRA_OPEN_CAMERA_FROM", openedFrom);
        bundle.putSerializable("type", type);
        return newInstance(bundle);
    }

    private static CameraFullyGPUFragment newInstance(Bundle bundle) {
        CameraFullyGPUFragment fragment = new CameraFullyGPUFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    // The record timer's subscriber: its ticks are handled by RecordProgressConsumer upstream.
    static void onRecordTimerTick() {
        Logger.d(TAG, "record timer tick");
    }

    static void resetCamera() {
        Logger.d(TAG, "record timer failed");
    }

    static void onRecordTimerComplete() {
        Logger.d(TAG, "record timer done");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_camera_gpu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments == null) return;
        openSource = arguments.getString("com.ixberel.swag.EXTRA_OPEN_CAMERA_FROM", "");
        if (openSource == null) openSource = "";
        NewMessage newMessage = arguments.getParcelable("newMessage");
        // A NewMessage passed in the arguments wins; otherwise a new one is built from the
        // serialized type with a fresh EventTrack.
        message = newMessage != null ? newMessage
                : new NewMessage((Message.Type) arguments.getSerializable("type"), new InboxMessage.EventTrack());
        message.setFrom(openSource);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gestureHandler = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener());
        // CP users start on the front camera.
        mCameraView.presetCameraForward(!User.isCp());
        // CP users start on the front camera, so the flash button is hidden for them.
        mButtonSwitchCameraFlashlight.setVisibility(User.isCp() ? View.GONE : View.VISIBLE);
        mCameraView.setOnCreateCallback(new FilterSetupCallback(this));
        mCameraView.setOnTouchListener(new FocusTouchListener(this));
        // The indicator marks the shortest length on the bar, e.g. 3 s of 15 s at a third.
        Long[] range = RemoteConfig.getMessageVideoLengthRange();
        // With a range of {5, 15} on a 1080 px wide screen the indicator sits at x = 1080 * 5 / 15
        // = 360.
        mIndicatorMinVideoRecord.setX(getResources().getDisplayMetrics().widthPixels * ((float) range[0] / range[1]));
        mProgressVideoRecord.setProgress(0);
        // Emits 0, 1, 2, ... after each second, observed on the main thread so the progress
        // consumer can update views.
        recordTimer = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new RecordProgressConsumer(this));
        // Needs the views and recordTimer from above, since it resets the UI to the capture state.
        goCameraStep();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera is reopened only during the capture step; with a captured video the preview
        // plays again, and a captured photo needs nothing.
        if (!captureDone) mCameraView.onResume();
        else if (!photoTaken) mVideoPreview.start();
    }

    @Override
    public void onPause() {
        // A recording still running when the fragment pauses is ended as interrupted, before the
        // camera is paused.
        stopRecording(true);
        mCameraView.onPause();
        if (mVideoPreview.isPlaying()) mVideoPreview.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cancels any capture chain still pending, then the record timer.
        captures.dispose();
        recordTimerDisposable.dispose();
        super.onDestroy();
    }

    final void applyCameraSettings() {
        mCameraView.setFlashLightMode(flashMode);
    }

    final int getRecordingSeconds() {
        // Whole seconds since the press started, rounded down: 2,900 ms gives 2.
        return pressStartTime == 0L ? 0 : (int) ((System.currentTimeMillis() - pressStartTime) / 1000L);
    }

    final int getRecordedSeconds() {
        return (int) (recordTime / 1000L);
    }

    /**
     * A tap while recording ends the recording as a normal capture; otherwise a tap is ignored
     * once a capture is done or the camera view is still recording.
     */
    public void takePictureOrFinishRecording(View v) {
        if (recording.get()) {
            stopRecording(false);
            return;
        }
        if (captureDone || mCameraView.isRecording()) return;
        // The photo chain gives the file creator 1, where recordVideo gives it 2.
        captures.add(Observable.create(new PictureFileCreator(this, 1))
                .flatMap(new PhotoCaptureMapper(this))
                .subscribe(new EnableRecordingConsumer(this), new RecordErrorConsumer(this)));
    }

    public boolean recordVideo(View v) {
        // Returns true even when ignored, so the long press counts as handled; the compareAndSet
        // keeps a second press from starting another recording.
        if (captureDone || !recording.compareAndSet(false, true)) return true;
        // The recording UI is switched on before the chain starts, and resetRecordingUi undoes it.
        mProgressVideoRecord.setProgress(0);
        mProgressVideoRecord.setVisibility(View.VISIBLE);
        mIndicatorMinVideoRecord.setVisibility(View.VISIBLE);
        mButtonSwitchCameraFacing.setVisibility(View.GONE);
        mButtonCameraStart.setBackgroundResource(R.drawable.camera_btn_stop);
        // Each emitted path first passes the hint and record consumers, then the record mapper;
        // errors reset through RecordResetConsumer, and both finally actions run on success, error
        // or disposal.
        captures.add(Observable.create(new PictureFileCreator(this, 2))
                .doOnNext(new LongpressHintConsumer(this))
                .doOnNext(new RecordSubscribeConsumer(this))
                .flatMap(new RecordVideoMapper(this))
                .doOnError(new RecordResetConsumer(this))
                .doFinally(new DisposeAction(this))
                .doFinally(new ResetRecordingAction(this))
                .map(path -> mediaFile)
                .flatMap(new ThumbnailFileMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RecordStartConsumer(this), new RecordErrorConsumer(this)));
        return true;
    }

    /**
     * Ends a running recording; interrupted ends it without a capture.
     */
    final void stopRecording(boolean interrupted) {
        // Returns at once when nothing records, so onPause, exit, goCameraStep and handleMedia can
        // all call it.
        if (!recording.get()) return;
        // Pressed at 10,000 ms and stopped at 16,500 ms, this gives 6,500 ms, which
        // getRecordedSeconds reports as 6.
        recordTime = System.currentTimeMillis() - pressStartTime;
        // The timer is stopped before the recording ends, so no progress tick follows the stop.
        recordTimerDisposable.dispose();
        mCameraView.endRecording(new RecordingEndCallback(this, interrupted));
    }

    final void resetRecordingState() {
        recording.set(false);
        recordEmitter = null;
    }

    final void resetRecordingUi() {
        // Returns when the views are not bound yet.
        if (mProgressVideoRecord == null) return;
        mProgressVideoRecord.setVisibility(View.INVISIBLE);
        mProgressVideoRecord.setProgress(0);
        mIndicatorMinVideoRecord.setVisibility(View.GONE);
        mButtonSwitchCameraFacing.setVisibility(View.VISIBLE);
        mButtonCameraStart.setBackgroundResource(R.drawable.button_camera);
        mHintLongpressVideo.setVisibility(View.VISIBLE);
        // Fades the hint in over 500 ms; setListener(null) removes a listener left on this view's
        // animator by an earlier animation.
        mHintLongpressVideo.animate().alpha(1).setDuration(500L).setListener(null).start();
    }

    /**
     * Media picked from the gallery takes the place of a capture.
     */
    final void handleMedia(boolean isPhoto, File file) {
        // Ends a running recording as interrupted before the picked file replaces it.
        stopRecording(true);
        mediaFile = file;
        photoTaken = isPhoto;
        if (isPhoto) {
            // A photo goes straight to the consumer the photo chain ends in; a video first passes
            // the thumbnail mapper.
            new EnableRecordingConsumer(this).accept(file);
            return;
        }
        captures.add(Observable.just(file)
                .flatMap(new ThumbnailFileMapper(this))
                .subscribe(new EnableRecordingConsumer(this), new RecordErrorConsumer(this)));
    }

    /**
     * Shows the capture for review once it is done.
     */
    final void updateCaptureState() {
        if (!captureDone || mediaFile == null) return;
        // The camera is paused while the capture is reviewed.
        mCameraView.onPause();
        mLayoutCameraButton.setVisibility(View.GONE);
        mLayoutCameraControl.setVisibility(View.GONE);
        mProgressVideoRecord.setVisibility(View.GONE);
        mLayoutNextStep.setVisibility(View.VISIBLE);
        mLayoutPhotoControl.setVisibility(View.VISIBLE);

        String mediaKind = photoTaken ? "photo" : "video";
        if ("base".equals(openSource)) {
            AnalyticsEvents.trackCreateMedia(mediaKind);
        } else {
            // Chat media is tracked with the reply price and the receiver.
            AnalyticsEvents.trackCreateChatMedia(message.getReplyPrice(), mediaKind, message.getReceiverName(), message.getReceiverId());
        }

        if (photoTaken) {
            mImagePreview.setImageBitmap(BitmapFactory.decodeFile(mediaFile.getAbsolutePath()));
            mImagePreview.setVisibility(View.VISIBLE);
            mVideoPreview.setVisibility(View.GONE);
        } else {
            mImagePreview.setVisibility(View.GONE);
            mVideoPreview.setVisibility(View.VISIBLE);
            // The listener makes the video preview loop once it is prepared.
            mVideoPreview.setOnPreparedListener(mp -> mp.setLooping(true));
            mVideoPreview.setVideoPath(mediaFile.getAbsolutePath());
            mVideoPreview.start();
        }
        // The button reads "send" exactly when next() sends without another step.
        if (!message.getMessageType().equals(Message.Type.MESSAGE) && !User.isCp()) {
            mButtonNext.setText(R.string.general_send);
        }
        mInputCameraText.setVisibility(View.VISIBLE);
        // A caption already on the draft fills the input again.
        if (message.getCaption() != null) mInputCameraText.setText(message.getCaption().getText());
    }

    /**
     * Back to the capture step: the capture is dropped and the camera opened again.
     */
    public void goCameraStep() {
        // Runs first so that no recording callback can set state after the reset below.
        stopRecording(true);
        captureDone = false;
        photoTaken = false;
        mediaFile = null;
        if (mVideoPreview.isPlaying()) mVideoPreview.stopPlayback();
        mVideoPreview.setVisibility(View.GONE);
        mImagePreview.setImageDrawable(null);
        mImagePreview.setVisibility(View.GONE);
        mLayoutNextStep.setVisibility(View.GONE);
        mLayoutPhotoControl.setVisibility(View.GONE);
        mInputCameraText.setVisibility(View.GONE);
        mLayoutCameraButton.setVisibility(View.VISIBLE);
        mLayoutCameraControl.setVisibility(View.VISIBLE);
        // saveMediaFile disables the save button after a save; it is enabled again here for the
        // next capture.
        mButtonSave.setImageResource(R.drawable.save);
        mButtonSave.setEnabled(true);
        resetRecordingUi();
        if (getView() != null) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
        // When not resumed, onResume reopens the camera instead, since captureDone is now false.
        if (isResumed()) mCameraView.onResume();
    }

    /**
     * Back from the price step (which posts a LogoutEvent for it), a captured video's preview plays again.
     */
    @Subscribe
    public void replayVideoPreview(LogoutEvent event) {
        // A captured photo needs no replay.
        if (captureDone && !photoTaken) mVideoPreview.start();
    }

    public void saveMediaFile(View v) {
        if (mediaFile == null) return;
        Context context = getContext();
        try {
            // The capture is copied into a new media file, 1 for a photo and 2 for a video, so
            // mediaFile stays in place for sending.
            File file = MediaUtils.createMediaFile(context, photoTaken ? 1 : 2, false);
            FileUtils.copyFile(mediaFile, file);
            MediaUtils.scanFiles(context, new String[]{file.getAbsolutePath()});
            mButtonSave.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.saved));
            // Stays disabled until goCameraStep, so the same capture is saved only once.
            mButtonSave.setEnabled(false);
            ToastUtils2.show(context, R.string.notification_saved_to_photo_library);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils2.show(context, R.string.save_photo_fail);
        }
    }

    public void chooseFromGallery(View v) {
        // The dialog listener needs the CameraActivity, so nothing opens under another host.
        if (!(getActivity() instanceof CameraActivity)) return;
        new MaterialDialog.Builder(getActivity())
                .items(R.array.camera_gallery_modes)
                .itemsCallback(new CameraModeDialogListener((CameraActivity) getActivity()))
                .show();
    }

    public void switchBeautySkin(View v) {
        // An empty filterConfig turns the beauty filter on; any other value turns it off.
        filterConfig = filterConfig.isEmpty() ? BEAUTY_FILTER : "";
        mCameraView.setFilterWithConfig(filterConfig);
        mButtonBeautySkin.setImageResource(filterConfig.isEmpty() ? R.drawable.camera_skin_off : R.drawable.camera_skin_on);
    }

    public void switchFlashLight(View v) {
        flashMode = Camera.Parameters.FLASH_MODE_OFF.equals(flashMode) ?
                Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        mButtonSwitchCameraFlashlight.setImageResource(Camera.Parameters.FLASH_MODE_OFF.equals(flashMode) ?
                R.drawable.camera_flash_off : R.drawable.camera_flash_on);
        applyCameraSettings();
    }

    public void switchCameraFacing(View v) {
        // The camera cannot be switched during a recording.
        if (recording.get()) return;
        mCameraView.switchCamera();
        // the front camera has no flash
        mButtonSwitchCameraFlashlight.setVisibility(mCameraView.isCameraBackForward() ? View.VISIBLE : View.GONE);
    }

    public void exit(View v) {
        stopRecording(true);
        getActivity().finish();
    }

    public void next() {
        // Taps within 1500 ms of the last accepted one are ignored.
        if (SystemClock.elapsedRealtime() - lastNextClickTime < 1500 || mediaFile == null) return;
        lastNextClickTime = SystemClock.elapsedRealtime();
        message.setMediaFile(mediaFile);
        Message.Caption caption = new Message.Caption();
        // The text is taken only when the input is shown, otherwise the caption is empty.
        caption.setText(mInputCameraText.getVisibility() == View.VISIBLE ? mInputCameraText.getText().toString() : "");
        // The caption's place is a percentage of the room above the next-step bar.
        int[] text = new int[2], container = new int[2];
        mInputCameraText.getLocationOnScreen(text);
        mLayoutNextStep.getLocationOnScreen(container);
        // Input top at 600 px, bar top at 1500 px and input height 300 px give room 1200 and y =
        // 600 / 1200 * 100 = 50; when room is not positive, y is 0.
        int room = container[1] - mInputCameraText.getMeasuredHeight();
        caption.setX(0);
        caption.setY(room > 0 ? (int) ((float) text[1] / room * 100f) : 0);
        message.setCaption(caption);
        Message.Media media = new Message.Media();
        // photoTaken picks JPG or MP4, so gallery media is typed the same way as a capture.
        media.setType(photoTaken ? Message.MediaType.JPG : Message.MediaType.MP4);
        message.setMedia(media);
        // Non-CP users send anything but a MESSAGE at once, for free; the others set a price.
        if (!User.isCp() && !message.getMessageType().equals(Message.Type.MESSAGE)) {
            // A direct send unlocks for free.
            message.setUnlockPrice(0);
            if (message.getMessageType() == Message.Type.CHAT) {
                // CHAT messages go to SendChatService; every other type goes to
                // SendBroadcastService with the message as an extra.
                SendChatService.sendMediaMessage(getActivity(), message);
            } else {
                Intent intent = new Intent(getActivity(), SendBroadcastService.class);
                intent.putExtra("newMessage", message);
                getActivity().startService(intent);
            }
            getActivity().finish();
        } else {
            // The price step is added on top instead of replacing this fragment, so the capture
            // and its state stay for replayVideoPreview.
            if (mVideoPreview.isPlaying()) mVideoPreview.pause();
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.camera_container, SetMessagePointFragment.newInstance(message))
                    .commit();
        }
    }
}
