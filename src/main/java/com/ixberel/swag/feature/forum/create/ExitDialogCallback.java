package com.ixberel.swag.feature.forum.create;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Leaves the screen through finishWithBack whenever the dialog invokes a.
 */
final class ExitDialogCallback implements MaterialDialog.h {

  private final ForumCreatePostActivity activity;

  ExitDialogCallback(ForumCreatePostActivity activity) {
    this.activity = activity;
  }

  @Override public void a(MaterialDialog dialog) {
    activity.finishWithBack();
  }
}
