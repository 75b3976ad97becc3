/*
 * Keeps the cart as a collection of products and reports its size to the cart view after each
 * change. subscribe must run before the other cart methods, because it creates the empty cart they
 * all use; it also starts loading shop banners and shows the payment widget. Pages toggle packs in
 * and out of the cart and query membership, and checkout hands the whole cart to the view.
 */
package com.ixberel.swag.feature.message.pack.presenter;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.feature.message.pack.MessagePackContract;
import com.ixberel.swag.feature.message.pack.model.MessagePacksItemData;
import com.ixberel.swag.feature.purchase.stripe.model.ShoppingCart;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.ScreenUtil;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * Holds the single cart shared by all category pages. Its disposables go into the shared
 * Disposer.DisposableHolder set.
 */
public final class CartPresenterImpl implements MessagePackContract.CartPresenter {

    private final Repository repository;

    final MessagePackContract.CartView view;

    /**
     * Null until subscribe runs; each later subscribe replaces it with a new empty cart.
     */
    private ShoppingCart<ShoppingCart.Product> cart;

    public CartPresenterImpl(MessagePackContract.CartView view, Repository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public final void subscribe() {
        Disposer.DisposableHolder.getDisposables().add(repository
                .getShopBanners()
                .subscribe(view::showBanners, view::showError));
        cart = new ShoppingCart<>();
        // The listener enables checkout once the payment widget reports a state change.
        view.showPaymentWidget(new PaymentStateListener(this));
        view.showProgress();
    }

    @Override
    public final void styleTabs(TabLayout tabLayout) {
        // The tab views live in a private strip of the TabLayout, reached by reflection.
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;

        try {
            // If the field is absent, tabStrip stays null and the tabs are left unstyled.
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        LinearLayout layout = null;
        try {
            if (tabStrip != null) {
                layout = (LinearLayout) tabStrip.get(tabLayout);
            }

            if (layout != null) {
                for (int i = 0; i < layout.getChildCount(); i++) {
                    View child = layout.getChildAt(i);
                    child.setPadding(0, 0, 0, 0);
                    // Width 0 with weight 1 splits the strip evenly among the tabs; each tab also
                    // gets a 35 dp margin on both sides.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    layoutParams.setMarginStart(ScreenUtil.DensityUtil.dpToPx(35));
                    layoutParams.setMarginEnd(ScreenUtil.DensityUtil.dpToPx(35));
                    child.setLayoutParams(layoutParams);
                    child.invalidate();
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void togglePack(MessagePacksItemData data) {
        final Collection<ShoppingCart.Product> items = cart.items;
        // Membership follows the product's equals: a pack equal to one already in the cart is
        // removed, otherwise it is added.
        if (items.contains(data)) {
            items.remove(data);
        } else {
            items.add(data);
        }
        // The count shown is whatever the cart's getProductCount reports after the toggle.
        view.showSelectedCount(this.cart.getProductCount());
        view.hideProgress();
    }

    @Override
    public final void checkout() {
        view.showCart(cart);
    }

    @Override
    public final boolean isPackSelected(ShoppingCart.Product data) {
        // Page presenters call this while resolving a pack whose loaded state is NONE.
        return cart.items.contains(data);
    }

    @Override
    public final void clearCart() {
        // Empties the cart and reports 0 directly, without asking the cart for its count.
        cart.items.clear();
        view.showSelectedCount(0);
    }

    @Override
    public final void clearDisposables() {
        // Disposes everything in the shared Disposer.DisposableHolder set, including the banner
        // subscription.
        HttpUtils.disposeAll(Disposer.DisposableHolder.getDisposables());
    }

}
