/*
 * Loads the URL from the intent, with the session token appended, into a WebView that runs
 * JavaScript. The activity closes itself when navigation reaches the redirect URL from the same
 * intent. Sticky EventBus events supply a StripeOrder and a ShoppingCart. If both have arrived and
 * the redirect URL carries status=succeeded, the cart items are saved under the order id through
 * the repository. PageWebViewClient shows a shared loading dialog at each page start, dismisses it
 * at finish or error, and copies the page title into the header. Pop-up windows opened by the page
 * get their own configured WebView, added inside the main one.
 */
package com.ixberel.swag.widget;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.SessionManager;
import com.ixberel.swag.data.api.model.purchase.stripe.StripeOrder;
import com.ixberel.swag.eventbus.EmptyEventMarkerB;
import com.ixberel.swag.feature.purchase.stripe.model.ShoppingCart;
import com.ixberel.swag.utils.DialogFactory;
import com.ixberel.swag.utils.UrlUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewActivity extends BaseActivity {

    private Repository repository;
    /**
     * Both fields are set only by sticky events. If either is still null, a successful redirect
     * closes the activity without saving.
     */
    private ShoppingCart<ShoppingCart.Product> shoppingCart;
    private StripeOrder stripeOrder;

    @BindView(R.id.text_webview_title)
    TextView mTextTitle;

    @BindView(R.id.webview_content)
    WebView mWebView;

    /**
     * The same instance is passed to PageWebViewClient, so onStop can dismiss a dialog that the
     * client showed.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("web_url");
        String redirectUrl = getIntent().getStringExtra("redirect_url");
        // Without a URL there is nothing to show, so the activity finishes before any WebView
        // setup.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        repository = RepositoryProvider.createRepository();
        url = UrlUtils.appendToken(url, SessionManager.getInstance(this).getToken());
        loadingDialog = DialogFactory.createLoadingDialog(this);
        mWebView.setWebViewClient(new PageWebViewClient(redirectUrl, loadingDialog));
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onCreateWindow(final WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView newPopupWebView = configureWebView(new WebView(WebViewActivity.this));
                view.addView(newPopupWebView);
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newPopupWebView);
                resultMsg.sendToTarget();

                // Every link inside the pop-up loads in that same pop-up. There is no redirect
                // check here, so reaching the redirect URL in a pop-up does not close the
                // activity.
                newPopupWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                        com.orhanobut.logger.Logger.d("Chrome load " + url);
                        view.loadUrl(url);
                        return true;
                    }
                });
                return true;
            }
        });

        // Settings are applied after the clients are set but before the first load.
        // configureWebView returns the instance it was given, so mWebView stays the same view.
        mWebView = configureWebView(mWebView);
        mWebView.loadUrl(url);
    }

    /**
     * Multiple-window support is what lets onCreateWindow be called. Third-party cookies are
     * accepted for each configured view.
     */
    private static WebView configureWebView(final WebView webview) {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setSupportMultipleWindows(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webview, true);
        return webview;
    }

    private final class PageWebViewClient extends WebViewClient {
        private String redirectUrl;
        private Dialog loadingDialog;

        public PageWebViewClient(String redirectUrl, Dialog loadingDialog) {
            this.redirectUrl = redirectUrl;
            this.loadingDialog = loadingDialog;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Every link is loaded by this client and true is returned, so WebView never navigates
            // on its own. The redirect check here can close the activity before the redirect page
            // loads.
            String url = request.getUrl().toString();
            com.orhanobut.logger.Logger.d(url);
            view.loadUrl(url);
            Uri uri = Uri.parse(url);
            // For a URL ending in ?status=Succeeded, status is "Succeeded" and matches regardless
            // of case. A missing parameter gives null and skips the save.
            String status = uri.getQueryParameter("status");
            // Reaching the redirect URL ends the payment flow
            if (!TextUtils.isEmpty(redirectUrl) && url.contains(redirectUrl)) {
                if (status != null && status.equalsIgnoreCase("succeeded") && stripeOrder != null && shoppingCart != null) {
                    repository.saveStripeCart(stripeOrder.getOrderId(), shoppingCart.items);
                }
                com.orhanobut.logger.Logger.d("Redirect back to app");
                WebViewActivity.this.finish();
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            com.orhanobut.logger.Logger.d("**onPageStarted " + url);
            super.onPageStarted(view, url, favicon);
            try {
                // Exceptions from setting the title or showing the dialog are caught and ignored,
                // so navigation continues.
                mTextTitle.setText(view.getTitle());
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            } catch (Exception exceiption) {
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            com.orhanobut.logger.Logger.d("**onPageFinished " + url);
            try {
                // The dialog is dismissed before the redirect check, so it is already closed when
                // finish runs.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception exceiption) {
            }
            Uri uri = Uri.parse(url);
            String status = uri.getQueryParameter("status");
            // Reaching the redirect URL ends the payment flow
            if (!TextUtils.isEmpty(redirectUrl) && url.contains(redirectUrl)) {
                if (status != null && status.equalsIgnoreCase("succeeded") && stripeOrder != null && shoppingCart != null) {
                    repository.saveStripeCart(stripeOrder.getOrderId(), shoppingCart.items);
                }
                com.orhanobut.logger.Logger.d("Redirect back to app");
                WebViewActivity.this.finish();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only the dialog is closed here. The page stays and no redirect check runs.
            try {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception exceiption) {
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first and closes the activity only when there is
        // none. The key is consumed in either case.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mWebView.canGoBack())
                mWebView.goBack();
            else
                finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.image_webview_dismiss)
    public void dismissWebViewActivity() {
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing here stops the dialog from staying up once the activity is no longer visible.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Subscribe
    public void onDismissWebViewSignal(EmptyEventMarkerB empty) {
        WebViewActivity.this.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStripOrderSignal(StripeOrder order) {
        // The sticky event is removed as soon as it is taken, so a later instance of this activity
        // does not receive the same order.
        EventBus.getDefault().removeStickyEvent(StripeOrder.class);
        stripeOrder = order;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onProductSignal(ShoppingCart<ShoppingCart.Product> cart) {
        // The sticky event is removed by the ShoppingCart class as a whole, and only the most
        // recently delivered cart is kept.
        EventBus.getDefault().removeStickyEvent(ShoppingCart.class);
        shoppingCart = cart;
    }
}
