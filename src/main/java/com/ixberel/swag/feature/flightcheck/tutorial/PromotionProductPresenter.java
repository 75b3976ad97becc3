/*
 * Presents the promotion popup, reading the promoted SKU and progress from TutorialUnlockManager
 * and the logo bitmap from Repository's static store. A product tap becomes a one-item
 * ShoppingCart that the view checks out. Finishing clears the pending promotion, saves, and only
 * then closes the view.
 */
package com.ixberel.swag.feature.flightcheck.tutorial;

import android.graphics.Bitmap;

import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.TutorialUnlockManager;
import com.ixberel.swag.data.api.model.purchase.PromotionProduct;
import com.ixberel.swag.feature.purchase.stripe.model.ShoppingCart;

public final class PromotionProductPresenter implements PromotionProductContract.ProfilePresenter {
    private PromotionProductContract.ProfileView view;
    private Repository repository;
    private TutorialUnlockManager unlockManager;

    public PromotionProductPresenter(PromotionProductContract.ProfileView view,
                                     Repository repository,
                                     TutorialUnlockManager manager) {
        this.view = view;
        this.repository = repository;
        this.unlockManager = manager;
    }

    /**
     * The promotion is no longer pending once its product is cleared. This is saved before the view
     * closes, so it is persisted even though the activity finishes immediately.
     */
    @Override
    public final void finishPromotion() {
        TutorialUnlockManager unlockManager = this.unlockManager;

        unlockManager.progress.promotionProduct = null;

        unlockManager.save();
        view.close();
    }

    @Override
    public final void onProductClicked() {
        // With no SKU there is nothing to sell, so the tap is ignored and no cart is built.
        if (unlockManager.getSku() == null)  {
            return;
        }

        ShoppingCart<ShoppingCart.Product> shoppingCart = new ShoppingCart<>();
        shoppingCart.addProduct(new PromotionProduct(unlockManager.getSku()));

        view.startPurchase(shoppingCart);
    }

    @Override
    public final void loadProduct() {
        view.setProductImage(Repository.getLogoBitmap());
    }

    /**
     * Empties Repository's shared static logo slot, the same slot that loadProduct reads.
     */
    public final void release() {
        Repository.setLogoBitmap((Bitmap) null);
    }

    @Override
    public final void clearDisposables() {}

    @Override
    public final void subscribe() {}
}
