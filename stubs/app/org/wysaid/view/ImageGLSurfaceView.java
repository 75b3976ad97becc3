// Stand-in for android-gpuimage-plus's ImageGLSurfaceView (org.wysaid; native CGE filters on GL, not
// served here): keeps the image and the filter config; the result is the image unfiltered.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Keeps the image, filter config and display mode without drawing them.
 */
public class ImageGLSurfaceView extends SurfaceView {

    public enum DisplayMode {
        DISPLAY_SCALE_TO_FILL,
        DISPLAY_ASPECT_FILL,
        DISPLAY_ASPECT_FIT
    }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    private Bitmap mImage;
    private String mFilterConfig = "";
    private DisplayMode mDisplayMode = DisplayMode.DISPLAY_SCALE_TO_FILL;
    private OnSurfaceCreatedCallback mSurfaceCreatedCallback;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayMode(DisplayMode mode) {
        mDisplayMode = mode;
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        mSurfaceCreatedCallback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The callback fires on window attach, not on creation of a GL surface.
        if (mSurfaceCreatedCallback != null) mSurfaceCreatedCallback.surfaceCreated();
    }

    public void setImageBitmap(Bitmap bmp) {
        mImage = bmp;
    }

    public void setFilterWithConfig(String config) {
        mFilterConfig = config == null ? "" : config;
    }

    public void getResultBitmap(QueryResultBitmapCallback callback) {
        // Gives an unfiltered copy, or null with no image, unlike the library's filtered render.
        callback.get(mImage == null ? null : mImage.copy(Bitmap.Config.ARGB_8888, false));
    }
}
