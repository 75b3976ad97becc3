/*
 * Downloads an APK into a temp file when subscribed: it fetches the URL with a blocking OkHttp
 * call on the subscribing thread, streams the body to disk while reporting percentage progress
 * through the presenter's view, then emits the file and completes. An IOException anywhere becomes
 * onError.
 */
package com.ixberel.swag.feature.update;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

final class ApkDownloader implements ObservableOnSubscribe<File> {
    private final UpdatePresenterImpl presenter;
    private final String url;
    private final File destination;

    ApkDownloader(UpdatePresenterImpl presenter, String url, File destination) {
        this.presenter = presenter;
        this.url = url;
        this.destination = destination;
    }

    @Override
    public final void subscribe(ObservableEmitter<File> emitter) {
        final OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .build();
        try (final Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                String message = response.message();
                if (TextUtils.isEmpty(message)) {
                    message = IOException.class.getSimpleName();
                }
                // A 404 with an empty reason reads "ERROR: 404, IOException."
                throw new IOException(String.format(Locale.getDefault(), "%s: %d, %s.", "ERROR", response.code(), message));
            }
            final ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("Response body is null.");
            }
            // contentLength is -1 when the size is unknown, which turns off the progress reports
            // below.
            final long length = body.contentLength();
            final BufferedSource source = body.source();
            final String[] paths = new URL(url).getPath().split("/");
            Logger.d(paths);
            // For the path /files/app-release.apk the parts are "", "files" and "app-release.apk",
            // giving the prefix app-release.
            final String filename = paths[paths.length - 1].split("\\.")[0];
            // createTempFile rejects prefixes shorter than three characters, so a short name like
            // v1 becomes v1apk; the random part of the name keeps repeated downloads apart.
            final File file = File.createTempFile(filename.length() >= 3 ? filename : filename + "apk", ".apk", destination);
            try (final BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                long totalBytesRead = 0;
                long bytesRead;
                while ((bytesRead = source.read(sink.buffer(), 1024)) != -1) {
                    totalBytesRead += bytesRead;
                    if (length > 0) {
                        // Reading 512 of 2048 bytes gives 51200 / 2048 = 25; multiplying by 100
                        // first keeps integer division from rounding down to zero.
                        final int progress = (int) ((totalBytesRead * 100) / length);
                        // Called on the download thread; the activity posts the view changes to
                        // the UI thread itself.
                        presenter.view.showProgress(progress);
                    }
                }
                sink.writeAll(source);
                sink.flush();
            }
            emitter.onNext(file);
            emitter.onComplete();
        } catch (IOException e) {
            // Errors are dropped once the subscriber has disposed.
            if (!emitter.isDisposed()) {
                emitter.onError(e);
            }
        }
    }
}
