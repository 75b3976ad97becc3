package com.ixberel.swag.feature.profile;

import com.ixberel.swag.R;
import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;

final class ProfileLoadErrorAction implements ActivityConsumer {

    private final int errorResId;

    @Override
    public final void accept(BaseActivity activity) {
        ProfileFragment.showToastResource(errorResId, activity);
    }

    /**
     * Always uses the load-profile error text; no other message can be passed in.
     */
    ProfileLoadErrorAction() {
        this.errorResId = R.string.error_load_profile;
    }
}
