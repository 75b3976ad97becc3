/*
 * Binds AboutActivity's four text fields from the given view and wires the back button, through a
 * debouncing listener, to goBack. unbind clears those fields and the listener, and it may run only
 * once.
 */
package com.ixberel.swag.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class AboutActivity_ViewBinding implements Unbinder {

    private AboutActivity target;
    private View backView;

    public AboutActivity_ViewBinding(final AboutActivity target, View view) {
        this.target = target;

        target.mTextTitle = Utils.b(view, R.id.text_title, "field \'mTextTitle\'", TextView.class);
        target.mTextVersion = Utils.b(view, R.id.text_app_version, "field \'mTextVersion\'", TextView.class);
        target.mTextOfficialWebsite = Utils.b(view, R.id.text_official_website, "field \'mTextOfficialWebsite\'", TextView.class);
        target.mTextSupportLink = Utils.b(view, R.id.text_support_link, "field \'mTextSupportLink\'", TextView.class);
        // The back button is looked up as required, so a layout without button_back fails here. It
        // is kept in backView so that unbind can remove its listener.
        View backButton = Utils.findRequiredView(view, R.id.button_back, "method \'goBack\'");
        this.backView = backButton;
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.goBack();
            }
        });
    }

    @Override
    public final void unbind() {
        // The target is copied to a local before this.target is reset, so its fields can still be
        // nulled afterwards.
        AboutActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTextTitle = null;
        target.mTextVersion = null;
        target.mTextOfficialWebsite = null;
        target.mTextSupportLink = null;

        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
