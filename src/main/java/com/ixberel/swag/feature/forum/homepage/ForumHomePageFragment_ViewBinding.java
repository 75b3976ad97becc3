/*
 * Binds the forum home fragment's views into its fields: the search bar container, the locations
 * label, the debounced search input, the cancel-search button and the post list. It also wires two
 * click handlers, one to cancel the search and one to publish a post. The publish button is not a
 * fragment field and is kept here only to hold its listener. unbind() nulls the five fields,
 * detaches both listeners, and refuses to run twice.
 */
package com.ixberel.swag.feature.forum.homepage;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.DebounceEditText;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

public final class ForumHomePageFragment_ViewBinding implements Unbinder {

    private ForumHomePageFragment target;

    private View viewButtonCancelSearch;

    private View viewButtonPublish;

    public ForumHomePageFragment_ViewBinding(final ForumHomePageFragment target, View source) {
        this.target = target;

        View view;
        target.mViewSearch = Utils.findRequiredViewAsType(source, R.id.view_search, "field 'mViewSearch'", ConstraintLayout.class);
        target.mTextLocations = Utils.findRequiredViewAsType(source, R.id.text_locations, "field 'mTextLocations'", TextView.class);
        // The view must be a DebounceEditText, not a plain EditText, because the typed lookup
        // throws if the layout declares another type.
        target.mInputSearch = Utils.findRequiredViewAsType(source, R.id.input_search, "field 'mInputSearch'", DebounceEditText.class);
        view = Utils.findRequiredView(source, R.id.button_cancel_search, "field 'mButtonCancelSearch' and method 'onButtonCancelSearchClicked'");
        target.mButtonCancelSearch = Utils.castView(view, R.id.button_cancel_search, "field 'mButtonCancelSearch'", Button.class);
        viewButtonCancelSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonCancelSearchClicked();
            }
        });
        target.mPostList = Utils.findRequiredViewAsType(source, R.id.list_post, "field 'mPostList'", SuperRecyclerView.class);
        // R.id.button_publish triggers onButtonPostClicked. The id and the handler are worded
        // differently, which matters when searching for the publish flow.
        view = Utils.findRequiredView(source, R.id.button_publish, "method 'onButtonPostClicked'");
        viewButtonPublish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonPostClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ForumHomePageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewSearch = null;
        target.mTextLocations = null;
        target.mInputSearch = null;
        target.mButtonCancelSearch = null;
        target.mPostList = null;

        // Listeners are removed through the kept view references because mButtonCancelSearch has
        // already been nulled above and the publish button never had a field.
        viewButtonCancelSearch.setOnClickListener(null);
        viewButtonCancelSearch = null;
        viewButtonPublish.setOnClickListener(null);
        viewButtonPublish = null;
    }
}
