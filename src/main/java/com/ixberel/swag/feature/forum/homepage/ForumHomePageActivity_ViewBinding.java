/*
 * Binds the forum home page activity's title TextView into mTextTitle. It puts debounced click
 * listeners on the search and close buttons, which call onButtonSearchClicked and
 * onButtonCloseClicked. Neither button is stored on the activity, so this class keeps them in
 * viewButtonSearch and viewButtonClose until unbind() detaches them.
 */
package com.ixberel.swag.feature.forum.homepage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public final class ForumHomePageActivity_ViewBinding implements Unbinder {

    private ForumHomePageActivity target;

    private View viewButtonSearch;

    private View viewButtonClose;

    public ForumHomePageActivity_ViewBinding(final ForumHomePageActivity target, View source) {
        this.target = target;

        View view;
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
        // The handler name has to match the activity's method exactly, or
        // this call will not compile.
        view = Utils.findRequiredView(source, R.id.button_search, "method 'onButtonSearchClicked'");
        viewButtonSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonSearchClicked();
            }
        });
        // Follows the same find-then-listen pattern as the search button. findRequiredView throws
        // if R.id.button_close is absent, so the layout must contain both buttons.
        view = Utils.findRequiredView(source, R.id.button_close, "method 'onButtonCloseClicked'");
        viewButtonClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonCloseClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ForumHomePageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextTitle = null;

        // Detaching the listeners drops the references they hold to the activity, so these views
        // no longer keep the activity reachable after unbind().
        viewButtonSearch.setOnClickListener(null);
        viewButtonSearch = null;
        viewButtonClose.setOnClickListener(null);
        viewButtonClose = null;
    }
}
