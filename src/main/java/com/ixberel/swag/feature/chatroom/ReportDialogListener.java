/*
 * Handles the report options list. Position 0 opens a chooser for a plain-text send intent to the
 * support mail address. Its subject is the report label followed by the other user's id, and its
 * body is the id alone. Afterwards the list is dismissed.
 */
package com.ixberel.swag.feature.chatroom;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixberel.swag.R;

final class ReportDialogListener implements MaterialDialog.ListCallback {
    ReportDialogListener(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void onSelection(MaterialDialog materialDialog, android.view.View itemView, int position, CharSequence text) {
        ChatRoomActivity chatRoomActivity = this.activity;
        switch (position) {
            case 0:
                // With no chat loaded, it returns early and leaves the dialog open.
                if (chatRoomActivity.chat == null) {
                    return;
                }
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.EMAIL", new String[]{chatRoomActivity.getString(R.string.setting_about_support_mail)});
                // The label and id are joined with nothing between them: label L and user id U
                // give LU. Any space must come from the string resource.
                intent.putExtra("android.intent.extra.SUBJECT", chatRoomActivity.getString(R.string.profile_others3_report) + chatRoomActivity.chat.getSenderInfo().getUserId());
                intent.putExtra("android.intent.extra.TEXT", chatRoomActivity.chat.getSenderInfo().getUserId());
                chatRoomActivity.startActivity(Intent.createChooser(intent, chatRoomActivity.getString(R.string.profile_others3_report)));
                break;
            default:
                break;
        }
        materialDialog.dismiss();
    }

    private final ChatRoomActivity activity;
}
