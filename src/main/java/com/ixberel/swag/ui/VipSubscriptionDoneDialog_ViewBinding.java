/*
 * Holds the click wiring for VipSubscriptionDoneDialog. The constructor looks up the required
 * confirm view and attaches a debouncing listener that calls target.onConfirm. unbind detaches
 * that listener and drops both references so the dialog can be released.
 */
package com.ixberel.swag.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class VipSubscriptionDoneDialog_ViewBinding implements Unbinder {
    private VipSubscriptionDoneDialog target;
    private View confirmView;

    public VipSubscriptionDoneDialog_ViewBinding(final VipSubscriptionDoneDialog target, View view) {
        this.target = target;

        View view2;
        view2 = Utils.findRequiredView(view, R.id.text_vip_confirm, "method 'onConfirm'");
        this.confirmView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onConfirm();
            }
        });
    }

    @Override
    public final void unbind() {
        // A null target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        this.confirmView.setOnClickListener(null);
        this.confirmView = null;
    }
}
