/*
 * Binds IabActivity's points text, close button, toolbar and support layout from the root view. It
 * wires debounced clicks on button_close to close() and on text_contact_support to
 * contactSupport(). The two clicked views are kept so unbind can detach their listeners and drop
 * every reference. unbind may run only once: a second call finds target null and throws.
 */
package com.ixberel.swag.feature.purchase.iab;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

/**
 * View Binder of IabActivity
 */

public class IabActivity_ViewBinding implements Unbinder {
    private IabActivity target;
    private View closeButtonView;
    private View contactSupportView;

    public IabActivity_ViewBinding(IabActivity target, View source) {
        this.target = target;

        target.mTextMyCurrentPoint = Utils.findRequiredViewAsType(source, R.id.text_my_current_point, "field 'mTextMyCurrentPoint'", TextView.class);
        // A single lookup serves both the field and the click method, so a missing id names both
        // in the error text.
        View view = Utils.findRequiredView(source, R.id.button_close, "field 'mButtonClose' and method 'close'");
        target.mButtonClose = Utils.castView(view, R.id.button_close, "field 'mButtonClose'", ImageButton.class);
        closeButtonView = view;
        closeButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.close();
            }
        });

        target.mLayoutToolbar = Utils.findRequiredViewAsType(source, R.id.layout_toolbar, "field 'mLayoutToolbar'", RelativeLayout.class);
        target.mLayoutSupport = Utils.findRequiredViewAsType(source, R.id.layout_contact_support, "field 'mLayoutSupport'", ViewGroup.class);

        // Only the click is bound for this id; no field of the activity holds the view.
        contactSupportView = Utils.findRequiredView(source, R.id.text_contact_support, "method 'contactSupport'");
        contactSupportView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.contactSupport();
            }
        });
    }

    @Override
    public final void unbind() {
        IabActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTextMyCurrentPoint = null;
        target.mButtonClose = null;
        target.mLayoutToolbar = null;
        target.mLayoutSupport = null;

        // Detaching the listeners keeps a late click from calling into the activity after unbind.
        closeButtonView.setOnClickListener(null);
        closeButtonView = null;

        contactSupportView.setOnClickListener(null);
        contactSupportView = null;
    }
}
