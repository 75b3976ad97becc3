package com.ixberel.swag.feature.forum.create;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Leaves the screen through finishWithBack whenever the dialog's positive button is pressed.
 */
final class ExitDialogCallback implements MaterialDialog.SingleButtonCallback {

  private final ForumCreatePostActivity activity;

  ExitDialogCallback(ForumCreatePostActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(MaterialDialog dialog, DialogAction which) {
    activity.finishWithBack();
  }
}
