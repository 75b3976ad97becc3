/*
 * Pairs the promotion popup's view and presenter. The view shows the product image, starts
 * checkout for a cart and closes itself, while the presenter loads the image, reacts to product
 * taps and ends the promotion.
 */
package com.ixberel.swag.feature.flightcheck.tutorial;

import android.graphics.Bitmap;

import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.base.MvpView;
import com.ixberel.swag.feature.purchase.stripe.model.ShoppingCart;

public interface PromotionProductContract {
    interface ProfileView extends MvpView<ProfilePresenter> {
        void setProductImage(Bitmap bitmap);

        void startPurchase(ShoppingCart<ShoppingCart.Product> product);

        void close();
    }

    interface ProfilePresenter extends Disposer {
        void finishPromotion();

        void onProductClicked();

        void loadProduct();
    }
}
