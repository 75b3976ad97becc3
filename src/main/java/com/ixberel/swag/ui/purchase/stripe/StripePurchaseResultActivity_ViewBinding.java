/*
 * Connects clicks on the activity's root view to onRootClicked and removes that listener again on
 * unbind.
 */
package com.ixberel.swag.ui.purchase.stripe;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class StripePurchaseResultActivity_ViewBinding implements Unbinder {
    private StripePurchaseResultActivity target;

    private View rootView;

    public StripePurchaseResultActivity_ViewBinding(final StripePurchaseResultActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the layout has no R.id.root; the string names the binding
        // in that error.
        view = Utils.findRequiredView(source, R.id.root, "method 'onRootClicked'");
        rootView = view;
        // The debouncing listener lets only the first of several rapid clicks through, so a double
        // tap calls finish once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onRootClicked();
            }
        });
    }

    @Override
    public void unbind() {
        StripePurchaseResultActivity target = this.target;
        // target is nulled on the first unbind, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        rootView.setOnClickListener(null);
        rootView = null;
    }
}
