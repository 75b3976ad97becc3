/*
 * Declares two view and presenter pairs for the message pack screen: a per-category pack list
 * (View and Presenter) and a cart (CartView and CartPresenter). Each list Presenter is linked to
 * the cart through setListPresenter, so it can ask whether a pack is already in the cart while
 * resolving pack states. Presenter methods that start work return their Disposable, leaving
 * disposal to the caller. Both presenters also extend Disposer.
 */
package com.ixberel.swag.feature.message.pack;

import android.support.design.widget.TabLayout;

import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.base.MvpView;
import com.ixberel.swag.data.api.model.Promotions;
import com.ixberel.swag.feature.message.pack.adapter.MessagePackAdapter;
import com.ixberel.swag.feature.message.pack.model.MessagePacksItemData;
import com.ixberel.swag.feature.purchase.stripe.model.ShoppingCart;
import com.ixberel.swag.widget.payment.PaymentWidget;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface MessagePackContract {

    interface View extends MvpView<Presenter> {

        void showLoading();

        void showEmptyState();

        /**
         * Receives one resolved pack at a time; both loadPacks and every polling tick deliver
         * packs here.
         */
        void showPackSelected(MessagePacksItemData loadedState);

        void showContent();

        @Override
        void showError(Throwable throwable);

        void hideLoading();

        void reloadPacks();

        /**
         * Can be null before the list exists; the presenters test for null to decide whether to
         * show the empty state.
         */
        MessagePackAdapter getAdapter();

        List<MessagePacksItemData> getPacks();

    }

    interface Presenter extends Disposer {

        Disposable startPolling(String categoryName);

        Disposable loadPacks();

        /**
         * Load the item detail (Selection state) for the loaded pack.
         *
         * @return the subscription for managing.
         */
        Disposable loadPackDetails();

        void refreshItemStates();

        void setListPresenter(CartPresenter callback);

    }

    /**
     * View interface for the cart presenter.
     */
    interface CartView extends MvpView<CartPresenter> {

        void showProgress();

        void showBanners(List<Promotions.Banner> banners);

        void hideProgress();

        void showSelectedCount(int count);

        void showCart(ShoppingCart<ShoppingCart.Product> cart);

        void setCheckoutEnabled(boolean value);

        void showPaymentWidget(PaymentWidget.StateChangeListener listener);

    }

    /**
     * This interface communicates data and behaviours between a CartPresenter and a CartView.
     */
    interface CartPresenter extends Disposer {

        void styleTabs(TabLayout tabLayout);

        void togglePack(MessagePacksItemData data);

        void checkout();

        /**
         * Pack items are passed here and stored in the cart, so MessagePacksItemData serves as a
         * cart product.
         */
        boolean isPackSelected(ShoppingCart.Product data);

        void clearCart();

        @Override
        void subscribe();

    }

}
