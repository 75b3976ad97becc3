/*
 * Shows up to eleven diamond products as tiles and routes checkout through an embedded payment
 * widget. onCreate collects fixed tile and row containers by resource name, creates the presenter
 * and starts loading products. The presenter then calls showProducts, which reveals tiles and
 * their rows, fills view holders and attaches a ProductClickListener to each tile. A tap makes the
 * presenter build a one-product cart, which showCart hands to the payment widget. Payment-state
 * changes clear all tile highlights through StateChangeListener, which, like ProductClickListener,
 * reads the package-private viewHolders and presenter fields.
 */
package com.ixberel.swag.feature.purchase;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.wallet.PaymentData;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.PaymentActivity;
import com.ixberel.swag.data.api.model.purchase.DiamondsProduct2;
import com.ixberel.swag.feature.purchase.stripe.model.ShoppingCart;
import com.ixberel.swag.utils.AnalyticsEvents;
import com.ixberel.swag.utils.CurrencyUtils;
import com.ixberel.swag.utils.DeepLinkRouter;
import com.ixberel.swag.utils.DialogFactory;
import com.ixberel.swag.utils.StringResources;
import com.ixberel.swag.widget.AutoResizeTextView;
import com.ixberel.swag.widget.payment.PaymentWidget;

import java.util.ArrayList;
import java.util.List;

public class PurchaseDiamondsActivity extends PaymentActivity implements PurchaseContract.View{

    @Override public final int getLayoutId() {
        return R.layout.activity_purchase_diamonds;
    }

    @BindView(R.id.button_close) ImageButton mButtonClose;
    @BindView(R.id.layout_toolbar) RelativeLayout mLayoutToolbar;
    @BindView(R.id.layout_contact_support) ViewGroup mLayoutSupport;


    @BindView(R.id.payment_widget) PaymentWidget mPaymentWidget;

    static class ViewHolder {

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @BindView(R.id.layout_product) ViewGroup mLayoutProduct;
        @BindView(R.id.text_point) AutoResizeTextView mTextPoint;
        @BindView(R.id.text_price) TextView mTextPrice;
        @BindView(R.id.text_discount) TextView mTextDiscount;
    }

    /**
     * Null until showProducts first runs, then replaced on each call; ProductClickListener and
     * StateChangeListener both iterate it.
     */
    List<ViewHolder> viewHolders;
    PurchaseContract.Presenter presenter;

    /**
     * The presenter's constructor calls this, and onCreate then assigns the same instance again.
     */
    @Override
    public void setPresenter(PurchaseContract.Presenter presenter) {
        this.presenter = (PurchaseContract.Presenter) presenter;
    }
    private MaterialDialog mDialog;

    /**
     * Filled once in onCreate. rowLayouts holds layout_row0 to layout_row5 (6 entries) and
     * productLayouts holds layout_product0 to layout_product10 (11 entries), each indexed by its
     * number.
     */
    final List<ViewGroup> rowLayouts = new ArrayList<>();
    final List<ViewGroup> productLayouts = new ArrayList<>();


    @Override
    @SuppressLint("FindViewByIdCast")
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        boolean isSufficient = intent.getBooleanExtra("com.ixberel.swag.EXTRA_SUFFICIENT", true);
        AnalyticsEvents.trackShop(isSufficient ? "" : "insufficient");

        // Product and row layouts are looked up by their numbered resource names
        for (int i = 0; i <= 10; i++) {
            String id = "layout_product" + i;
            int resId = getResources().getIdentifier(id, "id", getPackageName());
            ViewGroup productLayout = findViewById(resId);
            productLayouts.add(productLayout);
        }

        for (int i = 0; i <= 5; i++) {
            String id = "layout_row" + i;
            int resId = getResources().getIdentifier(id, "id", getPackageName());
            ViewGroup productLayout = findViewById(resId);
            rowLayouts.add(productLayout);
        }

        // Constructing the presenter also registers it through setPresenter. clearDisposables does
        // nothing in PurchasePresenter. loadProducts shows the loading dialog before returning its
        // subscription, which is kept in the inherited disposables.
        presenter = new PurchasePresenter(this, RepositoryProvider.createRepository());
        presenter.clearDisposables();
        disposables.add(presenter.loadProducts());

        // Any payment-state change removes the highlight from every tile.
        mPaymentWidget.setStateChangeCallback(new StateChangeListener(this));

    }
    @Override
    public final void onPaymentDataReceived(PaymentData paymentData) {
        this.mPaymentWidget.onGooglePayData(paymentData);
    }

    @Override
    public final void register(PaymentActivity paymentMethod) {
        this.mPaymentWidget.setGooglePayCallback(paymentMethod);
    }
    @Override
    public final void showCart(ShoppingCart<ShoppingCart.Product> cart) {
        // The activity's own class is passed along with the cart.
        mPaymentWidget.startCheckout(cart, getClass());
    }

    @Override
    public final void showProducts(List<DiamondsProduct2> products) {

        // With splitNum 1, rowIndex is (i + 1) / 2. Products 1 and 2 land in row 1, 3 and 4 in row
        // 2, and so on up to product 10 in row 5, the last of the six rows.
        int splitNum = 1;

        this.viewHolders = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {

            // Only 11 tile layouts exist, so products past index 10 are not shown.
            if(i > 10) break;

            final DiamondsProduct2 product = products.get(i);
            final Integer selection = i;



            // Product 0 sits alone in row 0; later products fill the rows in pairs
            int rowIndex = (i + splitNum) / 2;
            if (i > 0 && rowIndex < rowLayouts.size()) {
                rowLayouts.get(rowIndex).setVisibility(View.VISIBLE);
            }
            productLayouts.get(i).setVisibility(View.VISIBLE);
            // A new holder binds the tile's child views on each call. Its index in viewHolders
            // matches the product index that ProductClickListener compares against.
            ViewHolder holder = new ViewHolder(productLayouts.get(i));
            this.viewHolders.add(holder);

            holder.mTextPoint.setText(product.getName());
            String price = CurrencyUtils.formatCurrency(product.getCurrency(), product.getSku().getPrice());
            holder.mTextPrice.setText(price);

            // Only the first formatted badge is shown. With no badges, the field shows the
            // localized text for "discount" followed by " 0%".
            List<String> badges = CurrencyUtils.formatEntries(product.getBadges());
            if (!badges.isEmpty()) {
                holder.mTextDiscount.setText(badges.get(0));
                holder.mTextDiscount.setVisibility(View.VISIBLE);
            } else {
                holder.mTextDiscount.setVisibility(View.VISIBLE);
                holder.mTextDiscount.setText(StringResources.INSTANCE.getLokaliseString("discount") + " 0%");
            }

            // Index i goes in as selection so the listener can match it against holder positions.
            productLayouts.get(i).setOnClickListener(new ProductClickListener(this, product, selection));
        }


    }

    @Override
    public final void sendSupportEmail(String account) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        // The subject carries the account name from the presenter, which is empty when no user is
        // signed in.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.purchase_contact_support, account));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {getString(R.string.setting_about_support_mail)});
        startActivity(Intent.createChooser(emailIntent, getString(R.string.setting_support)));
    }

    @Override
    public final void showLoading() {
        // Each call replaces mDialog with a new dialog. hideLoading dismisses only the latest one
        // and does nothing if none was created.
        mDialog = DialogFactory.createLoadingDialog(this);
    }

    @Override
    public final void hideLoading() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Wired to the text_contact_support view by the binding class.
     */
    @OnClick public void contactSupport() {
        presenter.onContactSupport();
    }

    @OnClick public void close() {
        finish();
    }

    /**
     * Passes a fixed shortened link to the app's deep-link router for handling.
     */
    @OnClick public void onLinePurchase() {
        DeepLinkRouter.INSTANCE.handleUrl(this, "https://goo.gl/CTzRQf");
    }

}
