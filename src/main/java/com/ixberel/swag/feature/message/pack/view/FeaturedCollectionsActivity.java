/*
 * Hosts the pack shop: a banner, category tabs over a pager of pack lists, a checkout button with
 * the selected count, and a payment widget. On creation it builds a CartPresenterImpl with itself
 * as the CartView. It forwards tab styling, pack toggles from MessagePackEvent, and cart clearing
 * on payment events to that presenter. The pager, tabs and checkout callback are set up only
 * inside showProgress.
 */
package com.ixberel.swag.feature.message.pack.view;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.google.android.gms.wallet.PaymentData;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.PaymentActivity;
import com.ixberel.swag.data.api.model.Promotions;
import com.ixberel.swag.eventbus.FlagEvent;
import com.ixberel.swag.eventbus.MessagePackEvent;
import com.ixberel.swag.eventbus.RefreshFeedEvent;
import com.ixberel.swag.eventbus.RemoteMessageEvent;
import com.ixberel.swag.feature.message.pack.actionbutton.CheckOutButton;
import com.ixberel.swag.feature.message.pack.adapter.MessagePackPagerAdapter;
import com.ixberel.swag.feature.message.pack.MessagePackContract;
import com.ixberel.swag.feature.message.pack.presenter.CartPresenterImpl;
import com.ixberel.swag.feature.purchase.stripe.model.ShoppingCart;
import com.ixberel.swag.utils.Analytics;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.widget.banner.BannerData;
import com.ixberel.swag.widget.banner.SlideBanner;
import com.ixberel.swag.widget.currentpoint.CurrentPointView;
import com.ixberel.swag.widget.payment.PaymentWidget;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FeaturedCollectionsActivity extends PaymentActivity implements MessagePackContract.CartView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.currentPoint)
    CurrentPointView viewCurrentPoint;

    @BindView(R.id.banner)
    SlideBanner mSlideBanner;
    @BindView(R.id.tab_categories)
    TabLayout mTabCategories;
    @BindView(R.id.pager_productList)
    ViewPager mPagerProductList;
    @BindView(R.id.action_button)
    CheckOutButton mCheckOutButton;
    @BindView(R.id.widget_payment)
    PaymentWidget mPaymentWidget;

    /**
     * Built in showProgress with the current presenter; null until then.
     */
    private MessagePackPagerAdapter pagerAdapter;
    private MessagePackContract.CartPresenter presenter;

    public static void start(Context context) {
        IntentNavigator.startActivityClass(context, FeaturedCollectionsActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the presenter with this activity as its view and a new repository, then
        // subscribes it. A later setPresenter call replaces this instance.
        this.presenter = new CartPresenterImpl(this, RepositoryProvider.createRepository());
        this.presenter.subscribe();
        Analytics.getInstance().trackEvent("messagePackShop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's pending work when the activity is destroyed.
        this.presenter.clearDisposables();
    }

    @Override
    public void setPresenter(MessagePackContract.CartPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showBanners(List<Promotions.Banner> banners) {
        mSlideBanner.loadBanners(banners, BannerData.Source.FEATURED_COLLECTION);
    }

    @Override
    public void showProgress() {
        // Performs the screen setup: an action bar with up navigation and no title, the pager
        // adapter, the tabs and the checkout callback.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeButtonEnabled(true);
        }
        // Turns off the loading state of the current-point view.
        viewCurrentPoint.setLoading(false);
        pagerAdapter = new MessagePackPagerAdapter(getSupportFragmentManager(), presenter);
        // Keeps two pages on each side of the visible one alive, so nearby category lists are not
        // rebuilt on tab switches.
        mPagerProductList.setOffscreenPageLimit(2);
        mPagerProductList.setAdapter(pagerAdapter);
        mTabCategories.setupWithViewPager(mPagerProductList);
        // The starting tab comes from the launching intent's "category" extra and defaults to the
        // first tab.
        int tabPosition = (getIntent() != null) ? getIntent().getIntExtra("category", 0) : 0;
        mTabCategories.getTabAt(tabPosition).select();
        // Styling runs after setupWithViewPager, because that call creates the tabs from the
        // adapter's pages.
        presenter.styleTabs(mTabCategories);
        // The checkout button reports its taps to the presenter.
        mCheckOutButton.setCallback(presenter);
    }

    @Override
    public void hideProgress() {
        // Returns the payment widget to its initial view.
        mPaymentWidget.resetPaymentView();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_featured_collections;
    }

    /**
     * EventBus handler: each pack selected in a list is toggled in the cart by the presenter.
     */
    @Subscribe
    public void onMessagePackSelected(MessagePackEvent event) {
        presenter.togglePack(event.pack);
    }

    /**
     * The cart is cleared only when the dismiss event carries enabled set to true.
     */
    @Subscribe
    public void onPaymentWidgetDismiss(FlagEvent event) {
        if (event.enabled) {
            presenter.clearCart();
        }
    }

    /**
     * A sent purchase and a completed one (next handler) both empty the cart, so selections do not
     * carry over.
     */
    @Subscribe
    public void onStripePurchaseSent(RefreshFeedEvent event) {
        presenter.clearCart();
    }

    @Subscribe
    public void onStripePurchaseCompleted(RemoteMessageEvent event) {
        presenter.clearCart();
    }

    /**
     * Shows the presenter's count of selected packs on the checkout button.
     */
    @Override
    public void showSelectedCount(int count) {
        mCheckOutButton.setSelectedCount(count);
    }

    @Override
    public void showCart(ShoppingCart<ShoppingCart.Product> cart) {
        // Hides the checkout button before handing the cart and this activity's class to the
        // payment widget.
        setCheckoutEnabled(false);
        mPaymentWidget.startCheckout(cart, this.getClass());
    }

    @Override
    public void setCheckoutEnabled(boolean enabled) {
        // Disabled means INVISIBLE rather than GONE, so the layout keeps the button's space and
        // does not shift when it returns.
        mCheckOutButton.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showPaymentWidget(PaymentWidget.StateChangeListener listener) {
        // Lets the given listener follow the payment widget's state changes.
        mPaymentWidget.setStateChangeCallback(listener);
    }

    @Override
    public void onPaymentDataReceived(PaymentData paymentData) {
        // Passes Google Pay data received by this payment activity on to the widget.
        mPaymentWidget.onGooglePayData(paymentData);
    }

    @Override
    public void register(PaymentActivity callback) {
        // Sets the activity that receives the widget's Google Pay callbacks.
        mPaymentWidget.setGooglePayCallback(callback);
    }
}
