/*
 * Runs as a full-screen, screen-on activity that hosts a camera fragment and feeds it media picked
 * from the device gallery. onCreate checks camera, storage and audio permissions and either opens
 * the camera at once or requests them, and onRequestPermissionsResult either asks again or
 * finishes. openCamera reads the message type and message extras from the launching intent and
 * installs a CameraFullyGPUFragment in cameraFragment. openGallery starts a pick under request
 * code 3 for photos or 4 for videos. onActivityResult resolves the picked item into mediaUri and
 * mediaFile, checks it against remote-config limits, then hands the file to the fragment.
 */
package com.ixberel.swag.feature.camera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.firebase.RemoteConfig;
import com.ixberel.swag.utils.AnalyticsEvents;
import com.ixberel.swag.utils.FileUtils;
import com.ixberel.swag.utils.MediaUtils;
import com.ixberel.swag.utils.StringResources;
import com.ixberel.swag.utils.StringUtils;

import java.io.File;

public class CameraActivity extends BaseActivity {

    /**
     * Set only by openCamera, so it stays null until permissions are granted; onActivityResult
     * checks it before handing media over.
     */
    private CameraFullyGPUFragment cameraFragment;

    /**
     * The picked item resolved to a local file, replaced on each gallery result that gets past the
     * null-Uri check.
     */
    private File mediaFile;
    private Uri mediaUri;

    /**
     * Origin tag taken from the launching intent and passed to analytics and the fragment.
     * getStringExtra gives null when the extra is absent, and TextUtils.isEmpty treats that as
     * empty.
     */
    private String openedFrom = "";

    @Override
    public final int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window feature and flags are set before super.onCreate because requestWindowFeature
        // has to come before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);

        openedFrom = getIntent().getStringExtra("com.ixberel.swag.EXTRA_OPEN_CAMERA_FROM");

        // All four permissions must already be granted to skip the prompt. If any one is missing,
        // all four are requested under request code 1, which onRequestPermissionsResult answers.
        boolean access = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        if (access) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    },
                    1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                boolean granted = grantResults.length > 0;
                // A single denial counts as refusal. An empty result array also counts as refusal.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        granted = false;
                    }
                }
                if (granted) {
                    openCamera();
                } else {
                    // shouldShowRequestPermissionRationale returns false after the user has chosen
                    // not to be asked again, so that case ends in the toast and finish() instead
                    // of another prompt.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.RECORD_AUDIO)) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{
                                        android.Manifest.permission.CAMERA,
                                        android.Manifest.permission.RECORD_AUDIO,
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        android.Manifest.permission.READ_EXTERNAL_STORAGE},
                                1);
                    } else {

                        Toast.makeText(this,
                                R.string.notification_camera_not_authorized,
                                Toast.LENGTH_LONG).show();

                        finish();
                    }
                }

            }
            break;
        }
    }


    /**
     * The photo_video argument itself is used as the request code: 3 picks images, 4 picks videos,
     * and any other value returns without launching anything. The same code comes back in
     * onActivityResult and selects the validation branch. If the picker cannot be started, for
     * example because no app handles ACTION_PICK, an error toast is shown.
     */
    final void openGallery(int photo_video) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        switch (photo_video) {
            case 3: // photo
                // setType clears the data Uri given to the Intent constructor, so the pick is
                // driven by the MIME type alone.
                intent.setType("image/*");
                break;
            case 4: // video
                intent.setType("video/*");
                break;
            default:
                return;
        }
        try {
            startActivityForResult(intent, photo_video);
        } catch (Exception e) {
            showToast("ERROR: Can't open your media gallery.");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick returns without a message. Any other non-OK code is ignored.
        if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
            if (resultCode == RESULT_CANCELED) {
                return;
            }

            Uri uri = data.getData();
            if (uri == null) {
                showToast(StringResources.getString(R.string.error_upload));
                return;
            }


            // A filesystem path is tried first. When the Uri cannot be mapped to a path, a photo
            // is copied with saveImageFromUri into a new Uri whose path is then used, and a video
            // falls back to MediaUtils.getPathFromUri.
            String path = FileUtils.getRealPathFromUri(this, uri);
            if (!TextUtils.isEmpty(path)) {
                mediaUri = uri;
                mediaFile = new File(path);
            } else {
                switch (requestCode) {
                    case 3:

                        // If the copy fails, both fields are cleared, which later yields fileSize
                        // 0 and the upload error toast.
                        Uri bmp = MediaUtils.saveImageFromUri(this, uri);
                        if (bmp != null) {
                            mediaUri = bmp;
                            mediaFile = new File(FileUtils.getRealPathFromUri(this, bmp));
                        } else {
                            mediaUri = null;
                            mediaFile = null;
                        }
                        break;
                    default:
                        mediaFile = new File(MediaUtils.getPathFromUri(this, uri));
                        mediaUri = Uri.fromFile(mediaFile);
                }

            }

            // size in megabytes
            double fileSize = 0;
            if (mediaFile != null && mediaFile.exists()) {
                // Bytes are divided by 1024 twice to get megabytes; for example, 5,242,880 bytes
                // gives 5.0. A null or nonexistent file leaves fileSize at 0.
                long length = mediaFile.length();
                String fileSizeStr = String.valueOf(length);
                fileSize = Long.parseLong(fileSizeStr) / 1024.0 / 1024.0;
            }

            // Zero covers both a missing file and an empty one, and both are reported as an upload
            // error.
            if (fileSize == 0) {
                showToast(StringResources.getString(R.string.error_upload));
                return;
            }


            // The request code from openGallery selects the checks. Video is tested on duration
            // and then size, photo on size and then pixel count. Only if every check passes is the
            // file handed to the fragment, with true passed for a photo and false for a video.
            switch (requestCode) {
                case 4: // video
                    // A duration of 0 is rejected as an upload error. Because the test uses >=, a
                    // video exactly at the limit is also rejected. The message shows the limit
                    // divided by 60, so 180 is shown as 3.
                    final long videoLength = MediaUtils.getVideoDuration(this, mediaFile);
                    if (videoLength == 0) {
                        showToast(StringResources.getString(R.string.error_upload));
                        return;
                    }
                    if (videoLength >= RemoteConfig.getUploaderVideoLengthSec()) {
                        showToast(StringResources.getFormattedString(R.string.upload_failed_due_to_movie_length, RemoteConfig.getUploaderVideoLengthSec() / 60));
                        return;
                    }
                    // Uses >, so a video whose size equals the limit is accepted.
                    if (fileSize > RemoteConfig.getUploaderMaxVideoFileSizeMb()) {
                        showToast(StringResources.getFormattedString(R.string.upload_failed_due_to_file_size, RemoteConfig.getUploaderMaxVideoFileSizeMb()));
                        return;

                    }
                    if (cameraFragment != null && mediaFile != null) {
                        cameraFragment.handleMedia(false, mediaFile);
                    }
                    break;
                case 3: // photo
                    if (fileSize > RemoteConfig.getUploaderMaxPhotoFileSizeMb()) {
                        showToast(StringResources.getFormattedString(R.string.upload_failed_due_to_file_size, RemoteConfig.getUploaderMaxPhotoFileSizeMb()));
                        return;
                    }

                    // The pixel limit is width times height, parsed from the
                    // UPLOADER_PHOTO_RESOLUTION remote-config string by
                    // StringUtils.parseResolution. For example, parts "1920" and "1080" give
                    // 2,073,600, and any image with more pixels is rejected.
                    long pixel = MediaUtils.getImagePixelCount(getApplicationContext(), mediaFile);

                    if (pixel > (
                            Integer.parseInt(
                                    StringUtils.parseResolution(
                                            com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("UPLOADER_PHOTO_RESOLUTION"))[0]
                            ) *
                                    Integer.parseInt(
                                            StringUtils.parseResolution(
                                                    com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("UPLOADER_PHOTO_RESOLUTION"))[1]
                                    )
                    )) {
                        showToast(StringResources.getString(R.string.upload_failed_due_to_file_size));
                        return;

                    }

                    if (cameraFragment != null && mediaFile != null) {
                        cameraFragment.handleMedia(true, mediaFile);
                    }
                    break;
            }
        }
    }

    /**
     * Reads the "type" extra. REPLY and CHAT build the fragment from the parcelable "newMessage"
     * extra, and any other type builds it from the type itself. In both cases the fragment
     * replaces what is in camera_container, tagged with CameraFragment's simple class name.
     * commitAllowingStateLoss lets the transaction go through even after the activity's state has
     * been saved.
     */
    private void openCamera() {
        Message.Type type = (Message.Type) getIntent().getSerializableExtra("type");
        if(!TextUtils.isEmpty(openedFrom))
        {
            // Analytics records the origin only when one was supplied.
            AnalyticsEvents.trackCamera(openedFrom);
        }

        if (type.equals(Message.Type.REPLY) ||
                type.equals(Message.Type.CHAT)) {
            cameraFragment = CameraFullyGPUFragment.newInstance(openedFrom, (NewMessage) getIntent().getParcelableExtra("newMessage"));

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.camera_container, cameraFragment,
                            CameraFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        } else {
            cameraFragment = CameraFullyGPUFragment.newInstance(openedFrom, (Message.Type) getIntent().getSerializableExtra("type"));

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.camera_container, cameraFragment,
                            CameraFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }


}
