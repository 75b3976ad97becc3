/*
 * Runs when a server purchase call ends, closing the fragment's progress dialog only if one was
 * created.
 */
package com.ixberel.swag.feature.vip;

import io.reactivex.functions.Action;

final class ProgressDismissAction implements Action {
  private final VipDialogFragment fragment;

  ProgressDismissAction(VipDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void run() {
    if (fragment.progressDialog != null) {
      fragment.progressDialog.dismiss();
    }
  }
}
