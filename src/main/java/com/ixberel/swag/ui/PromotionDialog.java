/*
 * Shows a promotion web page inside a dialog. show() loads a URL that NetworkUtils builds from
 * promotionKey and the token from ActivityComponent, so promotionKey has to be assigned before
 * show(). Links tapped in the page never load in the WebView: message URLs open through
 * MessageNavigator, and other URLs open in a Custom Tab, rebuilt with the token when their scheme
 * and host match the promotion page. The hide button, shown only when isLogin is true, stores true
 * under promotionKey in the private "promotion" preferences before dismissing, while the close
 * button only dismisses.
 */
package com.ixberel.swag.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixberel.swag.ActivityComponent;
import com.ixberel.swag.R;
import com.ixberel.swag.ui.base.BaseDialog;
import com.ixberel.swag.utils.MessageNavigator;
import com.ixberel.swag.utils.NetworkUtils;
import com.ixberel.swag.utils.UrlChecker;

public class PromotionDialog extends BaseDialog {

    public String promotionKey;

    @BindView(R.id.webview_content)
    WebView mWebViewContent;
    @BindView(R.id.text_promotion_hide)
    Button mButtonPromotionHide;

    /**
     * The bound views are used right after super returns, so the base constructor must already
     * have bound them.
     */
    public PromotionDialog(Context context, boolean isLogin) {
        super(context, R.layout.dialog_promotion);

        setTitle(context.getString(R.string.promotion_title));
        setTitleCentered(true);
        mWebViewContent.getSettings().setJavaScriptEnabled(true);
        mWebViewContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebViewContent.getSettings().setUseWideViewPort(true);
        mWebViewContent.getSettings().setLoadWithOverviewMode(true);
        mWebViewContent.getSettings().setSupportZoom(true);
        mButtonPromotionHide.setVisibility(isLogin ? View.VISIBLE : View.GONE);

        mButtonPromotionHide.setOnClickListener(v -> {
            // With a null or empty promotionKey nothing is saved and the button only dismisses the
            // dialog.
            if (promotionKey != null && !promotionKey.isEmpty()) {
                SharedPreferences prefs = getContext().getSharedPreferences("promotion", Context.MODE_PRIVATE);
                prefs.edit()
                        .putBoolean(promotionKey, true)
                        .apply();
            }
            dismiss();
        });
    }

    @OnClick(R.id.button_close)
    public void dismissPromotionDialog() {
        dismiss();
    }

    /**
     * A new WebViewClient is installed on every call; with no promotionKey the dialog opens with
     * an empty WebView.
     */
    @Override
    public void show() {
        super.show();
        if (promotionKey != null && !promotionKey.isEmpty()) {
            mWebViewContent.loadUrl(NetworkUtils.buildUrl(promotionKey, ActivityComponent.get(getContext()).getToken()));
        }
        mWebViewContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (UrlChecker.isMessageUrl(url))
                    MessageNavigator.openMessages(getContext());
                else {
                    Uri target = Uri.parse(url);
                    Uri launch = isPromotionHost(target)
                            ? Uri.parse(NetworkUtils.buildUrl(url, ActivityComponent.get(getContext()).getToken()))
                            : target;
                    new CustomTabsIntent.Builder().build().launchUrl(view.getContext(), launch);
                }
                // Returning true keeps the WebView itself on the promotion page for every link,
                // whichever branch handled it.
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {

            }
        });
    }

    /**
     * Compares only scheme and host, ignoring case; path and port are not checked, so any link on
     * the promotion page's host gets the token URL.
     */
    private boolean isPromotionHost(Uri uri) {
        if (promotionKey == null || promotionKey.isEmpty()) return false;
        Uri page = Uri.parse(NetworkUtils.buildUrl(promotionKey, ActivityComponent.get(getContext()).getToken()));
        String host = page.getHost();
        String scheme = page.getScheme();
        return host != null && host.equalsIgnoreCase(uri.getHost())
                && scheme != null && scheme.equalsIgnoreCase(uri.getScheme());
    }
}
