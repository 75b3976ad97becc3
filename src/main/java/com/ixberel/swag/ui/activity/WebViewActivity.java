/*
 * Opens the URL passed as the web_url intent extra in an in-app WebView, shows the loaded page's
 * title as the header and finishes when dismiss is tapped. For URLs on the host checked in
 * onCreate, the signed-in user's auth token is added as a query parameter before loading.
 */
package com.ixberel.swag.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixberel.swag.ActivityComponent;
import com.ixberel.swag.R;

public class WebViewActivity extends AppCompatActivity {

    @BindView(R.id.text_webview_title) TextView mTextTitle;
    @BindView(R.id.image_webview_dismiss) ImageView mImageDismiss;
    @BindView(R.id.webview_content) WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);

        if (getIntent() != null) {
            String url = getIntent().getStringExtra("web_url");
            String authToken = ActivityComponent.get(this).getAuthToken();
            // Only the app's own site gets the session token appended
            if (!TextUtils.isEmpty(authToken)
                    && url.startsWith("https://service.example")
                    && "https".equals(Uri.parse(url).getScheme())
                    && "service.example".equals(Uri.parse(url).getHost())) {
                Uri.Builder builder = new Uri.Builder();
                if (url.contains("?")) {
                    url = url.split("\\?")[0];
                }
                builder.encodedPath(url).appendQueryParameter("auth", authToken);
                url = builder.build().toString();
            }
            // The title is updated each time a page finishes loading, including pages reached by
            // following links.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    mTextTitle.setText(mWebView.getTitle());
                }
            });
            mWebView.getSettings().setJavaScriptEnabled(true);
            // Caching is turned off, so every load goes to the network.
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.getSettings().setSupportZoom(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick
    public void dismissWebViewActivity() {
        finish();
    }
}
