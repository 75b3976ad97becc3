/*
 * Shows a web purchase page in a WebView. On creation it records a shop-visit analytics event,
 * reads the page address from remote configuration, configures the WebView and loads that address.
 * mWebViewBuyPoint must already be bound when super.onCreate returns, because the rest of onCreate
 * uses it directly.
 */
package com.ixberel.swag.feature.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixberel.swag.utils.AnalyticsEvents;

public class LineBuyPointActivity extends BaseActivity {

    @Override public final int getLayoutId() {
        return R.layout.activity_line_buy_point;
    }

    @BindView(R.id.webview_buy_point) WebView mWebViewBuyPoint;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The extra defaults to true, so an intent without it is tracked with an empty label; only
        // an explicit false gives "insufficient".
        boolean isSufficient = intent.getBooleanExtra("com.ixberel.swag.EXTRA_SUFFICIENT", true);
        AnalyticsEvents.trackShop(isSufficient ? "" : "insufficient");

        // PURCHASE_PAGE_URL only names the shop route ("line"); the page's address is purchase_page_url.
        String url = FirebaseRemoteConfig.getInstance().getString("purchase_page_url");

        // JavaScript and DOM storage are on and caching is off, so each load fetches the page
        // fresh.
        mWebViewBuyPoint.getSettings().setJavaScriptEnabled(true);
        mWebViewBuyPoint.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // A wide viewport with overview mode fits the page width to the screen, and zoom stays
        // allowed.
        mWebViewBuyPoint.getSettings().setUseWideViewPort(true);
        mWebViewBuyPoint.getSettings().setLoadWithOverviewMode(true);
        mWebViewBuyPoint.getSettings().setSupportZoom(true);
        mWebViewBuyPoint.getSettings().setDomStorageEnabled(true);

        mWebViewBuyPoint.loadUrl(url);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
