package com.ixberel.swag.feature.camera;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

final class ThumbnailFileMapper implements Function<File, ObservableSource<String>> {
    private final CameraFullyGPUFragment fragment;

    @Override
    public final ObservableSource<String> apply(File file) {
        final CameraFullyGPUFragment fragment = this.fragment;
        // The argument is overwritten with fragment.mediaFile, so the thumbnail always comes from
        // the fragment's current media file.
        file = fragment.mediaFile;
        return Observable.create(new VideoThumbnailSubscriber(fragment, file));
    }

    ThumbnailFileMapper(CameraFullyGPUFragment fragment) {
        this.fragment = fragment;
    }
}
