/*
 * Shows the promoted product's image in a first-purchase promotion popup and passes taps to
 * PromotionProductPresenter. Tapping the product starts checkout through the payment widget. The
 * close button asks for confirmation before giving up. A RemoteMessageEvent or an EmptyEventMarker
 * arriving on the bus ends the promotion the same way as giving up, and back presses are ignored.
 */
package com.ixberel.swag.feature.flightcheck.tutorial;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.wallet.PaymentData;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.PaymentActivity;
import com.ixberel.swag.eventbus.EmptyEventMarker;
import com.ixberel.swag.eventbus.RemoteMessageEvent;
import com.ixberel.swag.feature.purchase.stripe.model.ShoppingCart;
import com.ixberel.swag.utils.AnalyticsEvents;
import com.ixberel.swag.widget.payment.PaymentWidget;

import org.greenrobot.eventbus.Subscribe;

public class PromotionProductActivity extends PaymentActivity implements PromotionProductContract.ProfileView {
    @BindView(R.id.image_view_promotion_product_dialog_product)
    public ImageView mImageViewProduct;

    PromotionProductContract.ProfilePresenter presenter;

    @BindView(R.id.payment_widget)
    PaymentWidget mPaymentWidget;

    @Override
    public void setPresenter(PromotionProductContract.ProfilePresenter presenter) {
        this.presenter = (PromotionProductContract.ProfilePresenter) presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsEvents.trackTutorialPopup("firstPurchase");
        // The presenter is built with the general and the user repositories, and loadProduct at
        // once pushes the stored logo bitmap to setProductImage.
        presenter = new PromotionProductPresenter(this,
                RepositoryProvider.createRepository(),
                RepositoryProvider.createUserRepository());
        presenter.loadProduct();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_promotion_product;
    }

    /**
     * Logs the cancel tap and the give-up prompt, then shows an OK/Cancel dialog. OK runs
     * GiveUpClickListener, which finishes the promotion. Cancel runs DismissClickListener, which
     * logs "no" and dismisses.
     */
    @OnClick
    public void onClickClose() {
        AnalyticsEvents.trackTutorialPopupClickType("firstPurchase", "cancel");
        AnalyticsEvents.trackTutorialPopup("giveUpPromotion");

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.firstpurchase_promotion_cancel_title))
                .setPositiveButton(android.R.string.ok, new GiveUpClickListener(this));
        DialogInterface.OnClickListener dismissListener = DismissClickListener.INSTANCE;
        builder.setNegativeButton(android.R.string.cancel, dismissListener);
        builder.show();
    }

    /**
     * Records the "no" answer, then closes only the dialog and leaves the promotion popup open.
     */
    static final void dismissDialog(DialogInterface dialog) {
        AnalyticsEvents.trackTutorialPopupClickType("giveUpPromotion", "no");
        dialog.dismiss();
    }

    /**
     * The empty override means a back press does not leave the popup.
     */
    @Override
    public void onBackPressed()
    {

    }

    @OnClick
    public void onClickProduct() {
        presenter.onProductClicked();
    }

    @Override
    public final void close() {
        finish();
    }

    /**
     * Logs the pay tap, then hands the cart and this activity's class to the payment widget's
     * checkout.
     */
    @Override
    public final void startPurchase(ShoppingCart<ShoppingCart.Product> product) {
        AnalyticsEvents.trackTutorialPopupClickType("firstPurchase", "pay");
        mPaymentWidget.startCheckout(product, PromotionProductActivity.this.getClass());
    }

    @Override
    public final void setProductImage(Bitmap bitmap) {
        mImageViewProduct.setImageBitmap(bitmap);
    }

    @Override public final void showError(Throwable throwable) {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A purchase-complete message ends the promotion exactly like giving up: the pending product
     * is cleared, progress is saved and the activity finishes.
     */
    @Subscribe
    public void onStripePurchaseCompleteSignal(RemoteMessageEvent event) {
        presenter.finishPromotion();
    }

    @Subscribe
    public void onCloseDialogSignal(EmptyEventMarker marker) {
        presenter.finishPromotion();
    }

    /**
     * Google Pay results delivered to the activity are forwarded to the widget that runs the
     * checkout.
     */
    @Override
    public final void onPaymentDataReceived(PaymentData paymentData) {
        mPaymentWidget.onGooglePayData(paymentData);
    }

    /**
     * Points the widget's Google Pay callback at the given activity so that payment data can reach
     * it.
     */
    @Override
    public final void register(PaymentActivity activity) {
        mPaymentWidget.setGooglePayCallback(activity);
    }
}
