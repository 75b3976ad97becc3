/*
 * Connects an AboutActivity to its layout. The constructor finds the four text views and the back
 * button under the given root view and stores the views on the activity, and unbind reverses this.
 * The constructor must run before the activity reads its fields. unbind may run only once per
 * instance, because it clears target and throws on a second call.
 */
package com.ixberel.swag.feature.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    private View backButton;

    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails if the id is missing or has the wrong view type, and the
        // quoted string names the field or method in that error.
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
        target.mTextVersion = Utils.findRequiredViewAsType(source, R.id.text_app_version, "field 'mTextVersion'", TextView.class);
        target.mTextOfficialWebsite = Utils.findRequiredViewAsType(source, R.id.text_official_website, "field 'mTextOfficialWebsite'", TextView.class);
        target.mTextSupportLink = Utils.findRequiredViewAsType(source, R.id.text_support_link, "field 'mTextSupportLink'", TextView.class);
        view = Utils.findRequiredView(source, R.id.button_back, "method 'goBack'");
        // The back button is kept in a field only so unbind can detach its listener later.
        backButton = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls goBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.goBack();
            }
        });
    }

    @Override
    public final void unbind() {
        AboutActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextTitle = null;
        target.mTextVersion = null;
        target.mTextOfficialWebsite = null;
        target.mTextSupportLink = null;

        // Removing the listener drops the anonymous class's captured reference to the activity.
        backButton.setOnClickListener(null);
        backButton = null;
    }
}
