/*
 * Binds a SettingsActivity to its layout. The constructor finds the title view and the back
 * button, stores the title on the activity and makes the button call goBack, and unbind clears
 * both. A second unbind throws, because the first sets target to null.
 */
package com.ixberel.swag.feature.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    private View backButton;

    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        View view;
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
        // A missing button id fails here, with a message naming goBack.
        view = Utils.findRequiredView(source, R.id.button_back, "method 'goBack'");
        backButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.goBack();
            }
        });
    }

    @Override
    public final void unbind() {
        SettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextTitle = null;

        // Clearing the listener stops the button from referencing the activity.
        backButton.setOnClickListener(null);
        backButton = null;
    }
}
