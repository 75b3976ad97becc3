package com.ixberel.swag.feature.vip;

import io.reactivex.functions.Action;

/**
 * Closes the fragment's progress dialog if one was created, and does nothing otherwise.
 */
final class ProgressDismissAction implements a_2 {
  private final VipDialogFragment fragment;

  ProgressDismissAction(VipDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void a() {
    if (fragment.progressDialog != null) {
      fragment.progressDialog.dismiss();
    }
  }
}
