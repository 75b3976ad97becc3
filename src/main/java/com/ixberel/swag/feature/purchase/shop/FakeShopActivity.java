/*
 * Shop screen that shows four fixed products and runs a Google Pay checkout tokenized for Stripe.
 * onCreate fills each product tile from PRODUCTS, wires it to an address dialog, and asks the
 * server for an order, kept in pendingOrder. A tile click leads through the address and
 * payment-method dialogs to a Google Pay request started with request code 2. onActivityResult
 * turns the returned token into a Stripe Token and sends its id with pendingOrder's id to the
 * repository. setLoading shows and hides the progress dialog around both network calls.
 */
package com.ixberel.swag.feature.purchase.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.logger.Logger;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.CardRequirements;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.TransactionInfo;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.purchase.stripe.StripeOrder;
import com.ixberel.swag.firebase.RemoteConfig;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.DialogFactory;
import com.stripe.android.model.Token;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

public class FakeShopActivity extends BaseActivity {
    /**
     * Maps each tile's view id to the product shown in it; HashMap order is not fixed, but each
     * entry touches only its own view.
     */
    private static final Map<Integer, ProductItem> PRODUCTS = new HashMap<>();
    static {
        PRODUCTS.put(R.id.view_shop_item1, new ProductItem("女_白T", R.drawable.shop_item1, 29.99));
        PRODUCTS.put(R.id.view_shop_item2, new ProductItem("女_白T2", R.drawable.shop_item2, 29.99));
        PRODUCTS.put(R.id.view_shop_item3, new ProductItem("女_黑T", R.drawable.shop_item3, 29.99));
        PRODUCTS.put(R.id.view_shop_item4, new ProductItem("男_灰T", R.drawable.shop_item4, 49.99));
    }
    @BindView(R.id.text_view_toolbar_title) TextView mTextViewToolbarTitle;
    @BindView(R.id.toolbar_all) Toolbar mToolbarAll;

    /**
     * Most recently created loading dialog; setLoading(false) dismisses only this one.
     */
    private MaterialDialog progressDialog;
    private Repository repository;
    /**
     * Built in onCreate and read by PaymentMethodSelectedListener to load payment data.
     */
    com.google.android.gms.wallet.PaymentsClient paymentsClient;
    /**
     * Null until the order call in onCreate emits; while it is null, onActivityResult sends no
     * purchase.
     */
    StripeOrder pendingOrder;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_shop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar title is used right after super.onCreate, so the layout from getLayoutId and
        // its bindings must be in place by then.
        mTextViewToolbarTitle.setText(R.string.app_name);
        repository = RepositoryProvider.createRepository();
        // GooglePay
        com.google.android.gms.wallet.Wallet.WalletOptions.Builder builder = new com.google.android.gms.wallet.Wallet.WalletOptions.Builder(); builder.setEnvironment(1);
        paymentsClient = com.google.android.gms.wallet.Wallet.getPaymentsClient(this, builder.build());
        // Every id in PRODUCTS must exist in the layout, since shopView is used without a null
        // check and the ViewHolder binding requires both child views.
        for (Map.Entry<Integer, ProductItem> entry : PRODUCTS.entrySet()) {
            View shopView = findViewById(entry.getKey());
            shopView.setOnClickListener(new AddressInputClickListener());
            ViewHolder holder = new ViewHolder(shopView);
            holder.mImage.setImageDrawable(ContextCompat.getDrawable(this, entry.getValue().iconRes));
            // Example: the tile for view_shop_item4 shows its name, a line break, then "$49.99
            // USD"; String.valueOf on a double uses Java's default form, so a price of 30.0 would
            // show as "$30.0 USD".
            holder.mText.setText(String.format(Locale.getDefault(), "%s\n$%s USD", entry.getValue().name, String.valueOf(entry.getValue().price)));
        }
        List<String> idList = new ArrayList<>();
        idList.add("sku_BTTSctB1eIrq1f");
        // The order call runs on the io scheduler and delivers on the main thread, so pendingOrder
        // and the toasts are touched only from the UI thread; ActivityHideProgressAction closes
        // the loading dialog on completion or error.
        setLoading(true); // Create OrderInfo on server.
        disposables.add(repository.createStripeOrder(idList).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnTerminate(new ActivityHideProgressAction(this)).subscribeWith(new io.reactivex.observers.DisposableObserver<StripeOrder>() {
            @Override public void onError(Throwable e) {
                showErrorToast(e.getMessage());
            }
            @Override public void onNext(StripeOrder stripeOrder) {
                // Keeps the latest emitted order; a later payment uses its id.
                pendingOrder = stripeOrder;
            }
            @Override public void onComplete() {
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2 is handled, the code PaymentMethodSelectedListener passes to
        // AutoResolveHelper.resolveTask.
        if (requestCode == 2) {
            Logger.d(String.format(Locale.getDefault(), "%d, %d", requestCode, resultCode));
            switch (resultCode) {
                case Activity.RESULT_OK:
                    PaymentData paymentData = PaymentData.getFromIntent(data);
                    // The Google Pay token string is parsed into a Stripe Token; if that yields
                    // null, nothing is sent and no message is shown.
                    Token token = Token.fromString(paymentData.getPaymentMethodToken().getToken());
                    if (token != null) {
                        String tokenId = token.getId();
                        if (pendingOrder != null) {
                            setLoading(true);
                            // The order id and Stripe token id go to the repository off the main
                            // thread; HideProgressAction closes the loading dialog when this
                            // stream ends.
                            disposables.add(repository.purchaseStripeOrder(pendingOrder.getOrderId(), tokenId, "buyer@mail.example").subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .doOnTerminate(new HideProgressAction(this)).subscribeWith(new io.reactivex.observers.DisposableObserver<Response<Void>>() {
                                @Override public void onError(Throwable e) {
                                    showErrorToast(e.getMessage());
                                }
                                @Override public void onNext(Response<Void> response) {
                                    // A non-successful response is sent to this observer's own
                                    // onError, which logs and toasts the error body text, or an
                                    // ApiRequestException built without text when there is no
                                    // body; if reading the body throws IOException, only a stack
                                    // trace is printed.
                                    if (response.isSuccessful()) {
                                        Toast.makeText(FakeShopActivity.this, "Purchase OK", Toast.LENGTH_SHORT).show();
                                    } else {
                                        try {
                                            if (response.errorBody() != null) {
                                                onError(new ApiRequestException(response.errorBody().string()));
                                            } else {
                                                onError(new ApiRequestException());
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                @Override
                                public void onComplete() {
                                }
                            })); // Complete the purchase
                        }
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    // The user cancelled the operation.
                    break;
                // For result code 1, AutoResolveHelper reads a Status from the intent, and its
                // code and message are shown as an error toast; a null status shows nothing.
                case 1:
                    Status status = com.google.android.gms.wallet.AutoResolveHelper.getStatusFromIntent(data);
                    if (status != null) {
                        showErrorToast(String.format(Locale.getDefault(), "Error!!Status code = %s\nMessageCount = %s", status.getStatusCode(), status.getStatusMessage()));
                    }
                    break;
                default:
                    // Do nothing.
            }
        }
    }

    /**
     * One instance per tile; it ignores which view was clicked, so every tile opens the same
     * address dialog.
     */
    final class AddressInputClickListener implements View.OnClickListener {
        @Override public void onClick(View v) {
            // Confirming the dialog passes control to InputDialogCallback, which opens the
            // payment-method dialog; the address typed into the custom view is not read here.
            new MaterialDialog.Builder(FakeShopActivity.this).title("Enter Address").customView(R.layout.layout_fake_shop_input, true)
                    .positiveText("OK").onPositive(new InputDialogCallback(this)).show();
        }

        // Outer activity, used by the dialog callbacks.
        FakeShopActivity getActivity() {
            return FakeShopActivity.this;
        }
    }

    /**
     * Shared error path for both network observers and the result-code-1 branch: the message is
     * logged, then toasted.
     */
    private void showErrorToast(String message) {
        Logger.e(message);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * true always creates a new dialog and replaces the reference; false dismisses the referenced
     * one and does nothing if none was ever created. onCreate and onActivityResult show it, and
     * the terminate actions hide it.
     */
    final void setLoading(boolean isLoading) {
        if (isLoading) {
            progressDialog = DialogFactory.createLoadingDialog(this);
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds a Google Pay request for a final total of 4.99 USD, limited to the four listed card
     * networks, with Stripe as the tokenizing gateway. The publishable key is read from
     * RemoteConfig each time a request is built, so it must be available by then.
     */
    static PaymentDataRequest createPaymentDataRequest() {
        PaymentDataRequest.Builder paymentBuilder = PaymentDataRequest.newBuilder();
        TransactionInfo.Builder transactionBuilder = TransactionInfo.newBuilder();
        transactionBuilder.setTotalPriceStatus(3); // TOTAL_PRICE_STATUS_FINAL
        transactionBuilder.setTotalPrice("4.99");
        transactionBuilder.setCurrencyCode("USD");
        paymentBuilder.setTransactionInfo(transactionBuilder.build());
        PaymentDataRequest.Builder methodsBuilder = paymentBuilder.addAllowedPaymentMethod(1).addAllowedPaymentMethod(2);
        CardRequirements.Builder cardBuilder = CardRequirements.newBuilder();
        cardBuilder.addAllowedCardNetworks(Arrays.asList(1, 2, 5, 4)); // AMEX, DISCOVER, VISA, MASTERCARD
        methodsBuilder.setCardRequirements(cardBuilder.build());
        // Stripe
        PaymentMethodTokenizationParameters.Builder tokenBuilder = PaymentMethodTokenizationParameters.newBuilder();
        tokenBuilder.setPaymentMethodTokenizationType(1);
        // These gateway parameters make the returned token a Stripe token string, which
        // onActivityResult parses with Token.fromString.
        tokenBuilder.addParameter("gateway", "stripe");
        tokenBuilder.addParameter("stripe:publishableKey", RemoteConfig.getStripePublishableKey());
        tokenBuilder.addParameter("stripe:version", "5.1.0");
        methodsBuilder.setPaymentMethodTokenizationParameters(tokenBuilder.build());
        return methodsBuilder.build();
    }

    /**
     * Holds one product tile's image and text, bound by ButterKnife from the tile view in the
     * constructor.
     */
    static class ViewHolder {
        @BindView(R.id.image_shop) ImageView mImage;
        @BindView(R.id.text_shop) TextView mText;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Name, drawable id and USD price for one tile; the price is only formatted for display in
     * onCreate.
     */
    private static final class ProductItem {
        String name;
        int iconRes;
        double price;
        public ProductItem(String name, int iconRes, double price) {
            this.name = name;
            this.iconRes = iconRes;
            this.price = price;
        }
    }

    /**
     * Always returns false.
     */
    public static boolean isEnabled() {
        return false;
    }
}
