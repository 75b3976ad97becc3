/*
 * A single shared dialog click handler that dismisses whichever dialog it is attached to; the
 * constructor is private.
 */
package com.ixberel.swag.feature.vip;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
  static final DialogInterface.OnClickListener DISMISS_LISTENER = new DismissClickListener();

  private DismissClickListener() {

  }

  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
