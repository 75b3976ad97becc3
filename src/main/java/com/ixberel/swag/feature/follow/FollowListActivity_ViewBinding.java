/*
 * Butter Knife view binding for FollowListActivity. The constructor finds each required view in
 * the source view by id, casts it, stores it in the matching activity field, and gives the back
 * button a debounced click listener that calls goBack. unbind clears those fields and the
 * listener, and it can succeed only once per binding object.
 */
package com.ixberel.swag.feature.follow;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

public class FollowListActivity_ViewBinding implements Unbinder {
    private FollowListActivity target;

    private View viewButtonBack;

    public FollowListActivity_ViewBinding(final FollowListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the
        // view has another type, so a layout that no longer matches fails here at binding time.
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", SuperRecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.button_back, "field 'mButtonBack' and method 'goBack'");
        target.mButtonBack = Utils.castView(view, R.id.button_back, "field 'mButtonBack'", ImageButton.class);
        // The back button view is kept so that unbind can remove its click listener.
        this.viewButtonBack = view;
        // DebouncingOnClickListener ignores rapid repeated clicks, so a quick double tap calls
        // goBack only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goBack();
            }
        });
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
        target.mFollowContainer = Utils.findRequiredViewAsType(source, R.id.follow_container, "field 'mFollowContainer'", LinearLayout.class);
        target.mLayoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'mLayoutSearch'", RelativeLayout.class);
        target.mInputSearch = Utils.findRequiredViewAsType(source, R.id.input_search, "field 'mInputSearch'", EditText.class);
    }

    @Override
    public final void unbind() {
        FollowListActivity followListActivity = this.target;
        if (followListActivity == null) {
            // A second unbind throws, because the first one sets target to null.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            followListActivity.mList = null;
            followListActivity.mButtonBack = null;
            followListActivity.mTextTitle = null;
            followListActivity.mFollowContainer = null;
            followListActivity.mLayoutSearch = null;
            followListActivity.mInputSearch = null;
            this.viewButtonBack.setOnClickListener(null);
            this.viewButtonBack = null;
        }
    }
}
