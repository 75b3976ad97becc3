// Stand-in for android-gpuimage-plus's ImageUtil (org.wysaid; not served here): saves a bitmap as JPEG.
package org.wysaid.myUtils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /** Returns the path written, or null when the file cannot be written. */
    public static String saveBitmap(Bitmap bmp, String filename) {
        try (FileOutputStream out = new FileOutputStream(filename)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return filename;
        } catch (IOException e) {
            return null;
        }
    }
}
