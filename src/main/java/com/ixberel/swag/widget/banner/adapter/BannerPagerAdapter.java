/*
 * Supplies one WebView page per banner to a ViewPager. Each page is built on demand in
 * instantiateItem, configured, pointed at the banner's address with the auth token appended, and
 * added to the container. The WebView object serves as both the page key and the view, which is
 * what isViewFromObject compares. When the pager drops the page, destroyItem removes and destroys
 * it.
 */
package com.ixberel.swag.widget.banner.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.UrlUtils;
import com.ixberel.swag.widget.banner.BannerData;
import com.ixberel.swag.widget.banner.webview.BannerWebViewClient;

import java.util.List;

public final class BannerPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<BannerData> banners;

    public BannerPagerAdapter(Context context, List<BannerData> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public final int getCount() {
        return banners.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, final int position) {
        BannerData data = banners.get(position);
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each page fetch the banner from the network rather than from the
        // WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // With a wide viewport and overview mode, the page is laid out at its declared viewport
        // width and then zoomed out to fit the view.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUserAgentString(HttpUtils.buildUserAgent(context));
        // Link taps and page-finish events go through BannerWebViewClient, which keeps this
        // banner's data so it can choose the analytics event.
        webView.setWebViewClient(new BannerWebViewClient(data, context));
        // The banner's title field is what gets loaded as the page address, after appendToken adds
        // the current auth token to it.
        webView.loadUrl(UrlUtils.appendToken(data.title,
                RepositoryProvider.createRepository().getAuthManager().getToken()));
        // Index 0 puts the new page first in the container's child order.
        container.addView(webView, 0);
        return webView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((WebView) object);
        ((WebView) object).destroy();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the view itself as the key.
        return view == object;
    }

}
