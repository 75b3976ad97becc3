/*
 * Handles page events for a single banner WebView. When a page finishes loading, it posts a
 * BannerConstants event on the default EventBus. When the page tries to navigate, it keeps the
 * WebView from loading the link and hands the URL to TabNavigator. TabNavigator gets a fallback
 * that records an analytics event and routes the URL through DeepLinkRouter.
 */
package com.ixberel.swag.widget.banner.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixberel.swag.feature.flightcheck.tutorial.TabNavigator;
import com.ixberel.swag.utils.AnalyticsEvents;
import com.ixberel.swag.utils.DeepLinkRouter;
import com.ixberel.swag.widget.banner.BannerConstants;
import com.ixberel.swag.widget.banner.BannerData;

import org.greenrobot.eventbus.EventBus;

public final class BannerWebViewClient extends WebViewClient {

    final BannerData data;
    final Context context;

    public BannerWebViewClient(BannerData data, Context context) {
        super();
        this.data = data;
        this.context = context;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Subscribers learn only that some banner finished loading, because the posted event
        // carries no URL or banner data.
        EventBus.getDefault().post(new BannerConstants());
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, final String url) {
        // Links inside the banner are tracked and opened by the app instead of the WebView
        TabNavigator.navigate("explore", new TabNavigator.TutorialAction() {
            @Override
            public final void onFallback() {
                BannerData.Source source = data.source;
                String event;
                // The event name depends on where the banner was shown: FEATURED_COLLECTION maps
                // to "messagePackBanner", while EXPLORE and any other source use "exploreBanner".
                switch (source) {
                    case EXPLORE:
                        event = "exploreBanner";
                        break;
                    case FEATURED_COLLECTION:
                        event = "messagePackBanner";
                        break;
                    default:
                        event = "exploreBanner";
                        break;
                }
                AnalyticsEvents.trackUrlEventOther(event, url);
                DeepLinkRouter.handleUrl(context, url);
            }
        });
        return true;
    }
}
