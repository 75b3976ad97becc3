package com.ixberel.swag.feature.camera;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.orhanobut.logger.Logger;
import com.ixberel.swag.utils.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class VideoThumbnailSubscriber implements ObservableOnSubscribe<String> {
    private final CameraFullyGPUFragment fragment;
    private final File file;

    VideoThumbnailSubscriber(CameraFullyGPUFragment fragment, File file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public final void subscribe(ObservableEmitter<String> emitter) throws IOException {
        CameraFullyGPUFragment fragment = this.fragment;
        File videoFile = this.file;
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(), 2);
        if (bitmap == null) {
            // If no frame can be decoded, an IOException is thrown, which RxJava delivers to
            // onError, and no thumbnail file is created.
            throw new IOException("No frame could be decoded from " + videoFile.getAbsolutePath());
        }
        File thumbnail = MediaUtils.createMediaFile(fragment.getActivity(), 1, true);
        FileOutputStream out = new FileOutputStream(thumbnail);
        try {
            // JPEG quality is 50 on the 0–100 scale; the finally block closes the stream even if
            // compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        } finally {
            out.close();
        }
        // The thumbnail is set on the message before the video path is emitted, so later steps
        // find both.
        fragment.message.setMediaThumbnailFile(thumbnail);
        Logger.d(fragment.message.getMediaThumbnailFile().getAbsolutePath());
        emitter.onNext(videoFile.getAbsolutePath());
        emitter.onComplete();
    }
}
