/*
 * When the website view is clicked, opens whatever text that view shows as a URL through
 * DeepLinkRouter. The label is itself the link, so changing its text changes the destination.
 */
package com.ixberel.swag.feature.settings;

import android.view.View;

import com.ixberel.swag.utils.DeepLinkRouter;

final class AboutWebsiteClickListener implements View.OnClickListener {

    private final AboutActivity activity;

    AboutWebsiteClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DeepLinkRouter.INSTANCE.handleUrl(activity, activity.mTextOfficialWebsite.getText().toString());
    }
}
