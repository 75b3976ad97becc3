/*
 * Shows a purchase page in a WebView, taking its URL from the Firebase Remote Config key
 * "purchase_page_url" at creation. The lifecycle overrides only call through to the superclass.
 */
package com.ixberel.swag.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixberel.swag.R;

public class LineBuyPointActivity extends AppCompatActivity {

    @BindView(R.id.web_view_buy_point)
    WebView mWebViewBuyPoint;


    private String purchasePageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_line_buy_point);
        ButterKnife.bind(this);
        // Whatever value Remote Config holds now is read once and is not refreshed while the
        // activity stays open.
        purchasePageUrl = FirebaseRemoteConfig.getInstance().getString("purchase_page_url");
        mWebViewBuyPoint.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every visit fetch the page from the network. All settings are
        // applied before loadUrl, so the first load already uses them.
        mWebViewBuyPoint.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebViewBuyPoint.getSettings().setUseWideViewPort(true);
        mWebViewBuyPoint.getSettings().setLoadWithOverviewMode(true);
        mWebViewBuyPoint.getSettings().setSupportZoom(true);
        mWebViewBuyPoint.getSettings().setDomStorageEnabled(true);
        mWebViewBuyPoint.loadUrl(purchasePageUrl);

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
