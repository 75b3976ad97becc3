package com.ixberel.swag.feature.camera;

import com.ixberel.swag.utils.MediaUtils;

import java.io.File;
import java.io.IOException;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class PictureFileCreator implements ObservableOnSubscribe<File> {
    private final CameraFullyGPUFragment fragment;
    private final int position;

    PictureFileCreator(CameraFullyGPUFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void subscribe(ObservableEmitter<File> emitter) throws IOException {
        CameraFullyGPUFragment fragment = this.fragment;
        int pos = this.position;
        // The file is stored before it is emitted because the capture mappers read mediaFile
        // instead of their argument. An IOException from createMediaFile reaches subscribers
        // through onError, and in that case no file is emitted.
        fragment.mediaFile = MediaUtils.createMediaFile(fragment.getContext(), pos, true);
        emitter.onNext(fragment.mediaFile);
        emitter.onComplete();
    }
}
