/*
 * Decodes the promotion product image into the logo bitmap via Repository.setLogoBitmap and asks
 * the view to show the product.
 */
package com.ixberel.swag.feature.main;

import android.graphics.BitmapFactory;

import com.ixberel.swag.data.Repository;
import com.ixberel.swag.utils.ApiRequestException;

import okhttp3.Response;
import okhttp3.ResponseBody;

final class PromotionImageConsumer implements io.reactivex.functions.Consumer<Response> {

    private final MainPresenter presenter;

    @Override
    public final void accept(Response response) {
        ResponseBody body = response.body();
        try {
            if (!response.isSuccessful()) {
                // A non-success status throws, and Rx passes the exception to the subscriber's
                // error consumer. The finally block still closes the body.
                throw new ApiRequestException(response);
            }
            // A null body neither stores a bitmap nor shows the product.
            if (body != null) {
                com.orhanobut.logger.Logger.d("PromotionProductImage");
                Repository.setLogoBitmap(BitmapFactory.decodeStream(body.byteStream()));
                presenter.view.showPromotionProduct();
            }
        } finally {
            if (body != null) {
                body.close();
            }
        }
    }

    PromotionImageConsumer(MainPresenter presenter) {
        this.presenter = presenter;
    }
}
