// Stand-in for ExoPlayer's DataSource (not served here): open a URI, read its bytes, close.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {
    /** Returns the length in bytes, or -1 if unknown. */
    long open(Uri uri) throws IOException;

    /** Returns the count read, or -1 at the end. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;
}
