package com.ixberel.swag.feature.update;

import a.e;
import a.l;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import io.reactivex.n;
import io.reactivex.o;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;
import okhttp3.x;
import okhttp3.y;

final class ApkDownloader implements o {
    private final UpdatePresenterImpl presenter;
    private final String url;
    private final File destination;

    ApkDownloader(UpdatePresenterImpl presenter, String url, File destination) {
        this.presenter = presenter;
        this.url = url;
        this.destination = destination;
    }

    @Override
    public final void subscribe(n emitter) {
        final UpdatePresenterImpl presenter = this.presenter;
        final String url = this.url;
        final File destination = this.destination;
        final OkHttpClient client = new OkHttpClient();
        final y request = new y.a_2()
                .a(url)
                .a();
        try {
            final Response response = x.a(client, request, false).b();
            if (!response.a()) {
                String message = response.d_3;
                if (TextUtils.isEmpty(message)) {
                    message = IOException.class.getSimpleName();
                }
                throw new IOException(String.format(Locale.getDefault(), "%s: %d, %s.", "ERROR", response.c, message));
            }
            final ResponseBody body = response.g;
            if (body == null) {
                throw new IOException("Response body is null.");
            }
            final long length = body.contentLength();
            final e source = body.source();
            final String[] paths = new URL(url).getPath().split("/");
            Logger.d(paths);
            final String filename = paths[paths.length - 1].split("\\.")[0];
            final File file = File.createTempFile(filename, ".apk", destination);
            final a.d sink = l.a(l.b(file));
            long totalBytesRead = 0;
            long bytesRead;
            while ((bytesRead = source.read(sink.a(), 1024)) != -1) {
                totalBytesRead += bytesRead;
                final int progress = (int) ((totalBytesRead * 100) / length);
                presenter.view.showProgress(progress);
            }
            sink.a(source);
            sink.flush();
            sink.close();
            emitter.a(file);
            emitter.a();
        } catch (IOException e) {
            if (!emitter.isDisposed()) {
                emitter.a(e);
            }
        }
    }
}
