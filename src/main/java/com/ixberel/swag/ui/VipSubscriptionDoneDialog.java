/*
 * Confirmation dialog with no title bar; ButterKnife.bind wires the confirm text so that a tap
 * runs onConfirm and dismisses the dialog.
 */
package com.ixberel.swag.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixberel.swag.R;

public class VipSubscriptionDoneDialog extends Dialog {

    public VipSubscriptionDoneDialog(Context context) {
        super(context);

        // Requested before setContentView, because Android rejects window features once content
        // exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_vip_subscription_done);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.text_vip_confirm})
    public void onConfirm() {
        this.dismiss();
    }
}
