package com.ixberel.swag.feature.settings;

import android.view.View;

import com.ixberel.swag.utils.DeepLinkRouter;

/**
 * Opens the About screen's support link, the same way AboutWebsiteClickListener opens the website.
 */
final class SupportLinkClickListener implements View.OnClickListener {

    private final AboutActivity activity;

    SupportLinkClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DeepLinkRouter.INSTANCE.handleUrl(activity, activity.mTextSupportLink.getText().toString());
    }
}
