/*
 * Wires the activity's root view to onRootClicked and removes that wiring on unbind.
 */
package com.ixberel.swag.feature.purchase.stripe.result;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class StripePurchaseResultActivity_ViewBinding
        implements Unbinder {
    private StripePurchaseResultActivity target;
    private View rootView;

    public StripePurchaseResultActivity_ViewBinding(final StripePurchaseResultActivity target,
                                                    View source) {
        this.target = target;

        // The view is required, and if R.id.root is missing from the layout, the error raised
        // names the bound method from this description.
        View viewRoot = Utils.findRequiredView(source, R.id.root, "method 'onRootClicked'");
        this.rootView = viewRoot;
        // The debouncing listener ignores repeat clicks until the current one has been handled,
        // then forwards to the activity.
        viewRoot.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onRootClicked();
            }
        });
    }

    @Override
    public final void unbind() {
        StripePurchaseResultActivity stripePurchaseResultActivity = this.target;
        // A second unbind finds target null and throws.
        if (stripePurchaseResultActivity == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        this.rootView.setOnClickListener(null);
        this.rootView = null;
    }
}
