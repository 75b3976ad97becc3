/*
 * Handles a choice in the profile options list. Index 0 reports the user through a plain-text send
 * intent, 1 asks to confirm a block, and 2 asks to confirm an unfollow. These indices must match
 * the item order built in ProfileOptionsDialogAction, where the third item exists only for a
 * followed user.
 */
package com.ixberel.swag.feature.profile;

import android.app.AlertDialog;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.api.model.User;

final class ProfileOptionsCallback implements MaterialDialog.ListCallback {

    private final ProfileFragment fragment;
    private final User user;
    private final BaseActivity activity;

    @Override
    public final void onSelection(MaterialDialog dialog, android.view.View itemView, int which, CharSequence text) {
        switch (which) {
            case 0: {
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The support address goes in EXTRA_EMAIL as a one-element array, as that extra
                // expects; the subject is the report label with the username appended directly,
                // and the body carries the user id.
                intent.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{fragment.getString(R.string.setting_about_support_mail)});
                intent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.profile_others3_report)
                        + user.getUsername());
                intent.putExtra(Intent.EXTRA_TEXT, user.getUserId());
                final String chooserTitle = fragment.getString(R.string.profile_others3_report);
                // A chooser lets the user pick the app that sends the report.
                fragment.startActivity(Intent.createChooser(intent, chooserTitle));
                break;
            }

            case 1: {
                // The block happens only on the positive button, through BlockConfirmListener;
                // cancel just closes the alert.
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.profile_others3_block_alert_title)
                        .setMessage(R.string.profile_others3_block_alert_message)
                        .setPositiveButton(R.string.profile_others3_block, new BlockConfirmListener(fragment, user, activity))
                        .setNegativeButton(R.string.general_cancel, DialogDismissListener.INSTANCE).show();
                break;
            }

            case 2: {
                // Unfollow likewise waits for confirmation; on cancel the lambda closes the prompt
                // through ProfileFragment.dismissDialog.
                new MaterialDialog.Builder(activity).title(R.string.title_prompt_unfollow)
                        .content(R.string.content_prompt_unfollow).positiveText(R.string.button_unfollow)
                        .negativeText(R.string.general_cancel)
                        .onPositive(new UnfollowConfirmCallback(fragment, user))
                        .onNegative((promptDialog, action) -> ProfileFragment.dismissDialog(promptDialog)).show();
                break;
            }
        }
        // The options list closes after any choice, including an index with no case, before a
        // confirmation prompt is answered.
        dialog.dismiss();
    }

    ProfileOptionsCallback(final ProfileFragment fragment, final User user,
                           final BaseActivity activity) {
        this.fragment = fragment;
        this.user = user;
        this.activity = activity;
    }
}
