/*
 * Static helpers for the android.hardware.Camera API. They choose picture and preview sizes near a
 * target resolution and build a MediaRecorder for video from an open camera.
 * applyPreviewAndPictureSize calls findBestSize once per size kind and falls back to 720x1280 when
 * it gets null. createVideoRecorder returns null when there is no camera or when unlocking the
 * camera fails.
 */
package com.ixberel.swag.utils;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class CameraUtils {

    /**
     * toString returns the snake_case key given to each constant, which findBestSize puts first in
     * its formatted description.
     */
    public enum SizeType {
        PICTURE("picture_size"),
        PREVIEW("preview_size"),
        VIDEO("video_size");
        private String mType;

        SizeType(String name) {
            mType = name;
        }

        @Override
        public final String toString() {
            return mType;
        }
    }

    public static Camera.Parameters applyPreviewAndPictureSize(Camera.Parameters parameters, int width, int height) {
        parameters.getSupportedPictureSizes();
        Camera.Size size = findBestSize(SizeType.PICTURE, parameters.getSupportedPictureSizes(), width, height);
        if (size != null) {
            parameters.setPictureSize(size.width, size.height);
        } else {
            parameters.setPictureSize(720, 1280);
        }
        size = findBestSize(SizeType.PREVIEW, parameters.getSupportedPreviewSizes(), width, height);
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        } else {
            parameters.setPreviewSize(720, 1280);
        }
        return parameters;
    }

    /**
     * A null list returns null, and a one-entry list is returned as is, however far it is from the
     * target. Otherwise the method keeps sizes whose width/height ratio is within 0.05 of
     * width/height, and picks the one whose height is nearest height. Ties keep the earlier size
     * because the comparison is strict. For example, a 1080x1920 target has ratio 0.5625: 720x1280
     * qualifies, but 1080x1080 (ratio 1.0) does not.
     */
    public static Camera.Size findBestSize(SizeType type, List<Camera.Size> sizeList, int width, int height) {
        if (sizeList == null) {
            return null;
        }
        if (sizeList.size() == 1) {
            return sizeList.get(0);
        }
        double targetRatio = (double) width / height;
        Camera.Size bestSize = null;
        Map<String, String> out = new HashMap<>();
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizeList) {
            // The ratio test is written as not-greater-than, so a difference of exactly 0.05 still
            // passes.
            if (!(Math.abs((double) size.width / size.height - targetRatio) > 0.05) && Math.abs(size.height - height) < minDiff) {
                minDiff = Math.abs(size.height - height);
                bestSize = size;
            }
        }
        // no size matches the aspect ratio: take the one with the closest height
        if (bestSize == null) {
            double minHeightDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizeList) {
                if (Math.abs(size.height - height) < minHeightDiff) {
                    minHeightDiff = Math.abs(size.height - height);
                    bestSize = size;
                }
            }
        }
        out.put("best_camera_size", String.format(Locale.getDefault(),
                "%s %d, %d = %f / Screen %d, %d = %f", type.toString(),
                bestSize.width, bestSize.height,
                (double) bestSize.width / bestSize.height, width, height,
                targetRatio));
        return bestSize;
    }

    public static MediaRecorder createVideoRecorder(Context context, Camera camera, int cameraId) {
        if (camera == null) {
            return null;
        }
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            // A RuntimeException from unlock is logged, the recorder is released and null is returned.
            camera.unlock();
        } catch (RuntimeException e) {
            com.orhanobut.logger.Logger.e(e, "Camera unlock failed");
            mediaRecorder.release();
            return null;
        }
        mediaRecorder.setCamera(camera);
        mediaRecorder.setAudioSource(5);
        mediaRecorder.setVideoSource(1);
        int quality = 5;
        if (!CamcorderProfile.hasProfile(cameraId, 5)) {
            quality = 4;
        }
        com.orhanobut.logger.Logger.d("Selected Quality: " + String.valueOf(quality));
        // MediaRecorder needs its sources set before setOutputFormat and its encoders, size, rate
        // and bit rates set after it, which fixes the order of these steps.
        CamcorderProfile profile = CamcorderProfile.get(cameraId, quality);
        mediaRecorder.setOutputFormat(profile.fileFormat);
        mediaRecorder.setVideoFrameRate(30);
        // The size is fixed at 1280x720 whatever resolution the chosen profile has.
        mediaRecorder.setVideoSize(1280, 720);
        if (context.getResources().getConfiguration().orientation == 1) {
            if (cameraId == 0) {
                mediaRecorder.setOrientationHint(90);
            } else {
                mediaRecorder.setOrientationHint(270);
            }
        }
        // The video bit rate has a floor of 6,500,000, so a profile rate of 4,000,000 becomes
        // 6,500,000 while 8,000,000 is kept.
        mediaRecorder.setVideoEncodingBitRate(profile.videoBitRate > 6500000 ? profile.videoBitRate : 6500000);
        mediaRecorder.setVideoEncoder(profile.videoCodec);
        mediaRecorder.setAudioChannels(profile.audioChannels);
        mediaRecorder.setAudioSamplingRate(profile.audioSampleRate);
        mediaRecorder.setAudioEncoder(profile.audioCodec);
        mediaRecorder.setAudioEncodingBitRate(96000);
        return mediaRecorder;
    }
}
