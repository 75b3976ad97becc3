/*
 * Dialog whose confirm button, wired through its binding class, simply closes the dialog.
 */
package com.ixberel.swag.feature.vip;

import android.app.Dialog;

import butterknife.OnClick;

import com.ixberel.swag.R;

public class VipSubscriptionDoneDialog extends Dialog {
  @OnClick(R.id.text_vip_confirm) public void onConfirm() {
    dismiss();
  }

  protected VipSubscriptionDoneDialog() {
    super(null);
  }
}
