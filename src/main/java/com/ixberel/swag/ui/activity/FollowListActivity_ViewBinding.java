/*
 * Binds the FollowListActivity view fields from its layout and wires the back button, then clears
 * them again on unbind. The constructor looks up each required view by id, failing if one is
 * missing or of the wrong type, and routes back-button clicks to goBack. unbind may run once; a
 * second call throws because the activity reference is already cleared.
 */
package com.ixberel.swag.ui.activity;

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
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class FollowListActivity_ViewBinding implements Unbinder {
    private FollowListActivity activity;
    private View backButtonView;

    public FollowListActivity_ViewBinding(final FollowListActivity target, View source) {
        this.activity = target;
        // The description string in each lookup is used in the error raised when the view is
        // absent or has the wrong type.
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", SuperRecyclerView.class);
        View buttonBack = Utils.findRequiredView(source, R.id.button_back, "field 'mButtonBack' and method 'goBack'");
        target.mButtonBack = Utils.castView(buttonBack, R.id.button_back, "field 'mButtonBack'", ImageButton.class);
        backButtonView = buttonBack;
        // The debouncing listener ignores rapid repeat clicks, so a burst of taps calls goBack
        // once.
        backButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.goBack();
            }
        });
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
        target.mFollowContainer = Utils.findRequiredViewAsType(source, R.id.follow_container, "field 'mFollowContainer'", LinearLayout.class);
        target.mLayoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'mLayoutSearch'", RelativeLayout.class);
        target.mInputSearch = Utils.findRequiredViewAsType(source, R.id.input_search, "field 'mInputSearch'", EditText.class);
    }

    @Override
    public void unbind() {
        FollowListActivity target = this.activity;
        // A null activity marks bindings already released, so unbind can be used only once.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            target.mList = null;
            target.mButtonBack = null;
            target.mTextTitle = null;
            target.mFollowContainer = null;
            target.mLayoutSearch = null;
            target.mInputSearch = null;
            // Clearing the listener drops its reference to the activity.
            this.backButtonView.setOnClickListener(null);
            this.backButtonView = null;
        }
    }
}
