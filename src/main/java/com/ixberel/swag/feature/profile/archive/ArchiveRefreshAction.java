/*
 * Hides the archive list's loading footer by posting the fragment's finishRefresh to the given
 * activity's UI thread, so hideLoading can use it from whatever thread it runs on.
 */
package com.ixberel.swag.feature.profile.archive;

import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;

final class ArchiveRefreshAction implements ActivityConsumer {
    private final ArchiveFragment fragment;

    @Override
    public final void accept(BaseActivity baseActivity) {
        baseActivity.runOnUiThread(() -> this.fragment.finishRefresh());
    }

    ArchiveRefreshAction(ArchiveFragment archiveFragment) {
        this.fragment = archiveFragment;
    }
}
