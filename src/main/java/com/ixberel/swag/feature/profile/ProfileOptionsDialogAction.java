/*
 * Builds and shows the profile options list for another user and hands its selection to
 * ProfileOptionsCallback. Report and block are always listed. Unfollow is added as a third item
 * only when the user is followed, so its index stays 2 as the callback expects.
 */
package com.ixberel.swag.feature.profile;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixberel.swag.R;
import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.api.model.User;

final class ProfileOptionsDialogAction implements ActivityConsumer {

    private final ProfileFragment fragment;
    private final User user;

    @Override
    public final void accept(final BaseActivity activity) {
        final MaterialDialog.Builder builder;
        if (user.isFollowing()) {
            final String reportLabel = fragment.getString(R.string.profile_others3_report);
            final String blockLabel = fragment.getString(R.string.profile_others3_block);
            builder = new MaterialDialog.Builder(activity)
                    .items(reportLabel, blockLabel, fragment.getString(R.string.button_unfollow));
        } else {
            final CharSequence[] labels = new CharSequence[2];
            labels[0] = fragment.getString(R.string.profile_others3_report);
            labels[1] = fragment.getString(R.string.profile_others3_block);
            builder = new MaterialDialog.Builder(activity).items(labels);
        }
        // The callback gets the same fragment, user and activity, so its choices act on the user
        // this list was built for.
        builder.itemsCallback(new ProfileOptionsCallback(fragment, user, activity)).show();
    }

    ProfileOptionsDialogAction(final ProfileFragment fragment, final User user) {
        super();
        this.fragment = fragment;
        this.user = user;
    }
}
