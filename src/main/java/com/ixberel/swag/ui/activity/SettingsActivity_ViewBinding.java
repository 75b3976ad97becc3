/*
 * ButterKnife binding for SettingsActivity. The constructor sets mTextTitle from the layout and
 * wires a debounced click on the back button to goBack, and unbind undoes both.
 */
package com.ixberel.swag.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;
    private View backButtonView;

    public SettingsActivity_ViewBinding(final SettingsActivity target, final View view) {
        this.target = target;
        target.mTextTitle = Utils.b(view, R.id.text_title, "field 'mTextTitle'", TextView.class);
        (this.backButtonView = Utils.findRequiredView(view, R.id.button_back, "method 'goBack'"))
                .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(final View view) {
                target.goBack();
            }
        });
    }

    @Override
    public final void unbind() {
        final SettingsActivity target = this.target;
        // unbind works once: the first call clears target, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTextTitle = null;
        // The listener is removed before the reference is dropped, so the view no longer holds the
        // activity.
        this.backButtonView.setOnClickListener((View.OnClickListener) null);
        this.backButtonView = null;
    }
}
