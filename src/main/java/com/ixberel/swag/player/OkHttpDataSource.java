/*
 * Serves player reads over OkHttp. open makes one blocking request and keeps the response and its
 * body stream, read pulls bytes from that stream, and close releases both. Calls must go open,
 * then read, then close. The listener, if any, is told when the transfer starts, about each chunk
 * read, and when it ends.
 */
package com.ixberel.swag.player;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads one HTTP resource for the player over OkHttp. Each request carries the user agent, the
 * default request properties and, when set, the cache-control; the listener hears of the transfer.
 */
final class OkHttpDataSource implements HttpDataSource {
    private final Call.Factory callFactory;
    private final String userAgent;
    private final TransferListener<? super DataSource> listener;
    private final CacheControl cacheControl;
    private final HttpDataSource.RequestProperties defaultRequestProperties;
    /**
     * Set by open and cleared by close; null means nothing is open.
     */
    private Response response;
    private InputStream stream;

    OkHttpDataSource(Call.Factory callFactory, String userAgent, TransferListener<? super DataSource> listener, CacheControl cacheControl, HttpDataSource.RequestProperties defaultRequestProperties) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.listener = listener;
        this.cacheControl = cacheControl;
        this.defaultRequestProperties = defaultRequestProperties;
    }

    /**
     * A response outside 2xx is closed and fails with its code. Returns the body length, -1 if
     * unknown.
     */
    @Override
    public long open(Uri uri) throws IOException {
        Request.Builder request = new Request.Builder().url(uri.toString()).header("User-Agent", userAgent);
        // Default properties are set after User-Agent, so a default property with that name
        // replaces it.
        for (Map.Entry<String, String> property : defaultRequestProperties.getSnapshot().entrySet())
            request.header(property.getKey(), property.getValue());
        if (cacheControl != null)
            request.cacheControl(cacheControl);

        // execute blocks the calling thread until the response headers arrive.
        response = callFactory.newCall(request.build()).execute();
        if (!response.isSuccessful()) {
            int code = response.code();
            // Closing here releases the failed response. stream is still null, so no transfer end
            // is reported for a transfer that never started.
            close();
            throw new IOException("HTTP " + code + " for " + uri);
        }
        stream = response.body().byteStream();
        if (listener != null)
            listener.onTransferStart(this);
        // contentLength is -1 when the server gives no length, for example with chunked encoding.
        return response.body().contentLength();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // At the end of the stream this returns -1, which is passed back without notifying the
        // listener.
        int read = stream.read(buffer, offset, length);
        if (read > 0 && listener != null)
            listener.onBytesTransferred(this, read);
        return read;
    }

    @Override
    public void close() {
        // Calling close before open, or a second time, does nothing.
        if (response == null) return;
        response.close();
        response = null;
        // stream is set just before onTransferStart, so the end is reported only for a transfer
        // that was reported as started.
        if (stream != null) {
            stream = null;
            if (listener != null)
                listener.onTransferEnd(this);
        }
    }
}
