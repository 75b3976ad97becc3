/*
 * Opens the target of a tapped system notice. It passes a fallback action to TabNavigator for
 * "inbox", and that action logs the notice's click action and routes it through DeepLinkRouter
 * using the banner's context.
 */
package com.ixberel.swag.widget.banner;

import android.view.View;

import com.ixberel.swag.data.api.model.SystemNotice;
import com.ixberel.swag.feature.flightcheck.tutorial.TabNavigator;
import com.ixberel.swag.utils.AnalyticsEvents;
import com.ixberel.swag.utils.DeepLinkRouter;

final class SystemNoticeClickListener implements View.OnClickListener {
    private final SystemNoticeBanner banner;
    private final SystemNotice notice;

    @Override
    public final void onClick(View view) {
        SystemNoticeBanner banner = this.banner;
        SystemNotice notice = this.notice;
        // The action runs through TabNavigator.navigate for "inbox". It is tracked before
        // routing, so the event is logged even if routing throws.
        TabNavigator.navigate("inbox", new TabNavigator.TutorialAction() {
            @Override
            public final void onFallback() {
                // The click action is read when the fallback runs, from the notice captured when
                // the listener was created.
                String clickAction = notice.getMeta().getClickAction();
                AnalyticsEvents.trackUrlEventOther("inboxBanner", clickAction);
                // The banner's context is used, so routing needs the banner still to hold a valid
                // context.
                DeepLinkRouter.handleUrl(banner.context, clickAction);
            }
        });
    }

    SystemNoticeClickListener(SystemNoticeBanner banner, SystemNotice notice) {
        this.banner = banner;
        this.notice = notice;
    }
}
