/*
 * File helpers. One copies a file byte for byte to another path. The other asks the content
 * resolver for the MediaStore DATA column of a content Uri to get its file path.
 */
package com.ixberel.swag.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {
    /**
     * Streams src into dst in 1 KB chunks, creating or overwriting dst. try-with-resources closes
     * both streams even when a read or write throws, and the IOException still reaches the caller.
     */
    public static void copyFile(File src, File dst) throws IOException {
        try (FileInputStream inStream = new FileInputStream(src)) {
            try (FileOutputStream outStream = new FileOutputStream(dst)) {
                byte[] buf = new byte[1024];
                int len;
                while ((len = inStream.read(buf)) != -1) {
                    outStream.write(buf, 0, len);
                }
            }
        }
    }

    /**
     * Returns the DATA column of the first row, or "" when the query yields no cursor, no row or no
     * such column.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        String result = "";
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null) {
            try {
                int column_index = cursor.getColumnIndex(proj[0]);
                // moveToFirst is false for an empty cursor, and getColumnIndex returns -1 when
                // DATA is absent; either case keeps the "" default.
                if (cursor.moveToFirst() && column_index >= 0) {
                    result = cursor.getString(column_index);
                }
            } finally {
                // The finally block closes the cursor on every path, including an exception from
                // getString.
                cursor.close();
            }
        }
        return result;
    }
}
