/*
 * Media helpers for capture, import and playback. They create image and video files, turn bitmaps
 * upright from EXIF tags, re-encode images, copy content URIs into local files, read video
 * duration and image size, and build request headers and DASH track metadata for the player.
 * rotateBitmap may recycle its input, so callers must track which bitmap they still own.
 * openImageOrVideoStream decodes, rotates and re-encodes images in memory before handing back a
 * stream. parseDashMetadata picks an initialization URL from the first DASH period, based on the
 * user's HD scope.
 */
package com.ixberel.swag.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.auth0.android.jwt.JWT;
import com.bumptech.glide.load.model.LazyHeaders;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.data.SessionManager;
import com.ixberel.swag.data.api.model.DashMetaData;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.player.OkHttpDataSourceFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class MediaUtils {

    /**
     * A single static instance is shared by every caller that uses it.
     */
    public static final TrackSelection.Factory defaultFactory = new AdaptiveTrackSelection.Factory();
    /**
     * One meter is shared, so its bandwidth estimate carries over between playbacks.
     */
    public static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

    public static Uri getUriForFile(File file){
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
            return FileProvider.getUriForFile(GlobalContext.getInstance(),"com.ixberel.swag.provider",file);
        return Uri.fromFile(file);
    }

    /**
     * Only a portrait configuration applies the EXIF rotation. In landscape the bitmap is rescaled
     * to its own width and height, and any other configuration returns it unchanged. Throws
     * IOException if the EXIF data at path cannot be read.
     */
    public static Bitmap correctOrientation(Context context, String path, Bitmap bitmap,int position) throws IOException {
        ExifInterface ei = new ExifInterface(path);
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_UNDEFINED);
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            if(position == 1){
                Matrix matrix = new Matrix();
                matrix.setValues(new float[] { -1, 0, 0, 0, 1, 0, 0, 0, 1 });
            }
            bitmap = rotateBitmap(bitmap,orientation);
        }else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            bitmap = Bitmap.createScaledBitmap(bitmap,bitmap.getWidth(),bitmap.getHeight(),true);

        return bitmap;
    }

    /**
     * Re-encodes the file as JPEG at the given quality (0–100) under the same name in the
     * Facebook SDK's cache directory, then recycles the decoded bitmap.
     */
    public static File compressImage(File file, int quality) throws FileNotFoundException{
        InputStream inputStream = new FileInputStream(file);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } finally {
            try { inputStream.close(); } catch (IOException e) { e.printStackTrace(); }
        }
        // The output keeps the input's file name, so compressing two files with the same name
        // overwrites the earlier result.
        File compressFile = new File(com.facebook.FacebookSdk.getCacheDir() + File.separator + file.getName());
        FileOutputStream  fos = new FileOutputStream(compressFile);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG,quality, fos);
        } finally {
            try { fos.close(); } catch (IOException e) { e.printStackTrace(); }
        }
        bitmap.recycle();
        return compressFile;
    }

    /**
     * Maps an EXIF orientation value to a rotate or mirror matrix. NORMAL and unrecognized values
     * return the same object untouched.
     */
    public static Bitmap rotateBitmap(Bitmap original, int orientation){
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                return original; //nothing
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                return original;
        }

        // On success the input is recycled and a new bitmap is returned, so callers must not use
        // the original afterwards. When memory runs out, the original is returned still usable.
        try {
            Bitmap bmRotated = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
            original.recycle();
            return bmRotated;
        }
        catch (OutOfMemoryError e) {
            e.printStackTrace();
            return original;
        }

    }

    /**
     * Writes JPEG at quality 100 and overwrites any file already at outPath. FileNotFoundException
     * propagates if the path cannot be opened, and the stream is closed in every case.
     */
    public static void saveBitmap(final String outPath, final Bitmap data) throws FileNotFoundException {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(outPath);
            data.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public static InputStream openImageOrVideoStream(String path) throws IOException {
        // Opening the file first makes a missing file fail with FileNotFoundException before any
        // decoding happens.
        InputStream stream = new FileInputStream(path);
        String extension = MimeTypeMap.getFileExtensionFromUrl(path).toLowerCase();
        String threadType = getMimeType(path);

        if(threadType == null)
            threadType = Message.MediaType.JPG.toString();

        if(threadType.startsWith("image")){
            stream.close();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at half width and half height, which is a quarter of the pixels. A 4000x3000
            // photo becomes 2000x1500.
            options.inSampleSize = 2;
            final Bitmap originBitmap = BitmapFactory.decodeFile(path, options);
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Bitmap rotatedBitmap = rotateBitmap(originBitmap, orientation);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG sources stay PNG. A "jpg" extension and every other image extension, including
            // "jpeg", are written as JPEG at quality 100.
            if(extension.endsWith("jpg"))
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            else if(extension.endsWith("png"))
                rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            else
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);


            // The returned stream holds its own copy of the bytes, so the bitmap and the output
            // buffer can be released after this.
            byte[] byteArray = out.toByteArray();
            originBitmap.recycle();
            out.close();
            return new ByteArrayInputStream(byteArray);
        }else if(threadType.startsWith("video"))
            return stream;
        stream.close();
        return null;
    }

    /**
     * A mediaType of 1 gives an "IMG_" name ending in ".jpg"; any other value gives "VID_" and
     * ".mp4". The millisecond timestamp is only a prefix, because createTempFile appends its own
     * unique digits, so two calls in the same millisecond still get distinct files.
     */
    public static File createMediaFile(Context context, int mediaType, boolean isTmp) throws IOException {
        File image;
        File mediaStorageDir;
        String fileType = "";
        String fileName = "";

        if(mediaType == 1){
            fileName = "IMG_";
            fileType = ".jpg";
        }else{
            fileName = "VID_";
            fileType = ".mp4";
        }

        fileName = fileName + String.valueOf(System.currentTimeMillis());

        // Temporary files go to the app's external cache. If that directory is null,
        // createTempFile falls back to the system temp directory.
        if(isTmp)
            image = File.createTempFile(fileName, fileType, context.getExternalCacheDir());
        else{
            // Permanent files go into a folder named after the app inside the public Pictures
            // directory. If that folder cannot be created, null is returned instead of a file.
            mediaStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            mediaStorageDir = new File(mediaStorageDir, context.getResources().getString(R.string.app_name));
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    return null;
                }
            }

            image = File.createTempFile(fileName, fileType, mediaStorageDir);
        }
        image.getParentFile().mkdirs();
        com.orhanobut.logger.Logger.d(image.getAbsolutePath());
        return image;
    }

    /**
     * Asks the media scanner to index the given paths. Passing null MIME types lets the scanner
     * infer them from the extensions, and any exception is printed and swallowed.
     */
    public static void scanFiles(Context context, String[] path){
        try {
            MediaScannerConnection.scanFile(context, path, null, MediaScanListener.INSTANCE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds Glide headers with the session's bearer token and the app user agent. The builder is
     * returned unbuilt, so callers can add more headers. When noCache is true, "Cache-Control:
     * no-cache" asks for a fresh response instead of a cached copy.
     */
    public static LazyHeaders.Builder getRequestHeaders(boolean noCache) {
        LazyHeaders.Builder headers = new LazyHeaders.Builder();
        String accessToken = SessionManager.getInstance(GlobalContext.getInstance()).getToken();
        headers.addHeader("Authorization", "Bearer " + accessToken);
        headers.addHeader("User-Agent", HttpUtils.buildUserAgent(GlobalContext.getInstance()));

        if (noCache) {
            headers.addHeader("Cache-Control", "no-cache");
        }

        return headers;
    }

    /**
     * Wraps the OkHttp client, the user agent and the bandwidth listener in an
     * OkHttpDataSourceFactory for the player.
     */
    public static HttpDataSource.Factory createHttpDataSourceFactory(
            okhttp3.OkHttpClient httpClient,
            String userAgent,
            DefaultBandwidthMeter listener) {

        return new OkHttpDataSourceFactory(httpClient, userAgent, listener);
    }

    /**
     * Only the first period is read, and a manifest with no periods gives null. HD is reported
     * whenever a video representation has id "2", but its URL is used only if hdScope holds the
     * scopes listed under the remote config key JWT_SCOPE_HD. Otherwise the representation with id
     * "1" supplies the URL.
     */
    public static DashMetaData parseDashMetadata(String hdScope, DashManifest dash){
        DashMetaData dashMetaData = null;

        // The remote config string is split by StringUtils into a scope list, and hasScopes checks
        // it against hdScope.
        boolean isHdUnlocked = SessionManager.hasScopes(hdScope, StringUtils.split(com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("JWT_SCOPE_HD")));

        if(dash.getPeriodCount() > 0){
            dashMetaData = new DashMetaData();
            for (AdaptationSet adaptationSet : dash.getPeriod(0).adaptationSets) {
                // track type video
                if(adaptationSet.type == 2){
                    for (Representation representation : adaptationSet.representations) {
                        final String trackId = representation.format.id.toLowerCase().trim();
                        final String urlString = representation.initializationUri.resolveUriString(representation.baseUrl);
                        // Ids come from VideoTrackId ordinals: "2" is HD and "1" is SD. HD is
                        // compared on the raw id, SD after lowercasing and trimming. Example: with
                        // SD listed before HD and HD unlocked, the SD URL is set first, then HD
                        // overwrites it and stops the loop. With HD locked, only the SD URL is
                        // kept.
                        if(representation.format.id.equals(String.valueOf(VideoTrackId.HD.ordinal()))){
                            dashMetaData.setHasHD(true);
                            if(isHdUnlocked){
                                dashMetaData.setInitializationUrl(urlString);
                                break;
                            }
                        }

                        // SD is used only when no URL is set yet, so an unlocked HD URL found
                        // earlier is never replaced.
                        if(trackId.equals(String.valueOf(VideoTrackId.SD.ordinal())) && TextUtils.isEmpty(dashMetaData.getInitializationUrl()))
                            dashMetaData.setInitializationUrl(urlString);
                    }
                }

                // track type audio
                if(adaptationSet.type == 1)
                    dashMetaData.setVideo(true);
            }

            // These Boolean flags start as null, so any flag that no track set defaults to false
            // here.
            if(dashMetaData.isHasHD() == null)
                dashMetaData.setHasHD(false);

            if(dashMetaData.isVideo() == null)
                dashMetaData.setVideo(false);
        }

        return dashMetaData;
    }

    public static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String mimeType;

        if (!TextUtils.isEmpty(extension))
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        else
            mimeType = null;

        return TextUtils.isEmpty(mimeType) ? "*/*" : mimeType;
    }


    /**
     * The ordinals double as DASH representation ids in parseDashMetadata (PREVIEW 0, SD 1, HD 2).
     * Reordering or inserting constants changes which tracks match.
     */
    public enum VideoTrackId{
        PREVIEW, SD, HD
    }

    /**
     * Only URIs with an authority are handled. The image is decoded and inserted into the
     * MediaStore under the title "Title", and the new content URI is returned. The result is null
     * when there is no authority or the stream cannot be opened.
     */
    public static Uri saveImageFromUri(Context context, Uri uri){
        if(uri.getAuthority() != null){
            InputStream inputStream = null;
            try {
                inputStream = context.getContentResolver().openInputStream(uri);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                return Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Copies the content behind the URI into a local temporary file and returns its path. Any
     * failure, or a URI without an authority, returns an empty string rather than null.
     */
    public static String getPathFromUri(Context context, Uri uri){
        String path = "";
        if(uri.getAuthority() != null){
            InputStream inputStream = null;
            try {
                inputStream = context.getContentResolver().openInputStream(uri);
                File file = copyStreamToFile(context, inputStream);
                if(file != null)
                    path = file.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return path;
    }

    /**
     * Copies in 8 KB chunks into a new temp file from createMediaFile with type 2, so the copy is
     * named "VID_…mp4" whatever it contains. A null stream returns null. The input stream stays
     * open and the caller closes it.
     */
    private static File copyStreamToFile(Context context, InputStream inputStream) throws IOException {
        File file = null;
        if (inputStream != null) {
            int read;
            byte[] buffers = new byte[8192];
            file = MediaUtils.createMediaFile(context, 2, true);
            if(file == null)
                return null;
            OutputStream output = new FileOutputStream(file);
            try {
                while ((read = inputStream.read(buffers)) != -1)
                    output.write(buffers, 0, read);

                output.flush();
            } finally {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Returns the duration in whole seconds, truncated: 90500 ms gives 90. Any failure, including
     * missing duration metadata, returns 0.
     */
    public static long getVideoDuration(Context context, File file){
        long duration = 0L;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            Uri uri = Uri.fromFile(file);
            retriever.setDataSource(context, uri);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Long.parseLong(time);
            retriever.release();
            return duration / 1000;
        } catch (Exception e) {
            try { retriever.release(); } catch (IOException ignored) { } // throws since SDK 29
            return 0L;
        }
    }

    /**
     * Returns width times height of the fully decoded image; for example, 1920x1080 gives
     * 2,073,600. A null context, a missing file or an image that cannot be decoded returns 0.
     */
    public static long getImagePixelCount(Context context, File file){
        if(context == null)
            return 0L;

        if(file == null || !file.exists())
            return 0L;

        try {
            final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            return (bitmap.getWidth()) * (bitmap.getHeight());
        } catch (Exception e) {
            return 0L;
        }
    }
}
