/*
 * Decodes a downloaded cover-girl image body into a bitmap and stores it with
 * Repository.setLaunchBitmap.
 */
package com.ixberel.swag.feature.main;

import android.graphics.BitmapFactory;

import com.ixberel.swag.data.Repository;

import okhttp3.Response;
import okhttp3.ResponseBody;

final class CoverGirlImageConsumer implements io.reactivex.functions.Consumer<Response> {

    private final MainPresenter presenter;

    @Override
    public final void accept(Response response) {
        ResponseBody body = response.body();
        if (body != null) {
            try {
                // The body is closed in finally even if decoding throws. A null body leaves the
                // stored bitmap untouched. BitmapFactory stores null when the bytes cannot be
                // decoded.
                Repository.setLaunchBitmap(BitmapFactory.decodeStream(body.byteStream()));
            } finally {
                body.close();
            }
        }
    }

    CoverGirlImageConsumer(MainPresenter presenter) {
        this.presenter = presenter;
    }
}
