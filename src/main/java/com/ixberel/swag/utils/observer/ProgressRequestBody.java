/*
 * A request body that streams a local image or video file to OkHttp and reports upload progress.
 * The content type comes from the file path, and writeTo copies the file in 2048-byte reads. It
 * flushes the sink and calls the tick callback with the running byte total as it goes.
 */
package com.ixberel.swag.utils.observer;

import com.ixberel.swag.utils.MediaUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public final class ProgressRequestBody extends RequestBody {

    private File file;
    private final TickCallback listener;
    /**
     * Reset at the start of each writeTo, so a retried request reports progress from zero again.
     */
    private Long reportedBytes = 0L;

    public ProgressRequestBody(File file, TickCallback listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(MediaUtils.getMimeType(file.getAbsolutePath()));
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {

        Source source = null;
        // The stream is opened outside the try block, so a null result becomes an IOException
        // carrying the file path before any bytes are written.
        InputStream inputStream = MediaUtils.openImageOrVideoStream(file.getAbsolutePath());
        if (inputStream == null)
            throw new IOException(file.getAbsolutePath());

        try {
            source = Okio.source(inputStream);
            reportedBytes = 0L;
            long total = 0;
            long read;

            while ((read = source.read(sink.buffer(), 2048)) != -1) {
                total += read;

                // reportedBytes holds the previous total and total never decreases, so this is
                // true for every chunk. Each read is therefore flushed and reported, e.g. 2048,
                // 4096, 6144.
                if (total >= reportedBytes) {
                    sink.flush();

                    if (listener != null)
                        listener.onTick(total);

                    reportedBytes = total;
                }
            }
        } finally {
            // Closing the Okio source also closes the wrapped input stream, on success or on
            // failure.
            Util.closeQuietly(source);
        }
    }
}
