/*
 * Attaches a BlockListActivity to its layout. The constructor finds the title view, the list and
 * the back button, stores the two views on the activity and makes the button call goBack. unbind
 * clears those fields and the listener. Only one unbind per instance is allowed, because it nulls
 * target and throws if called again.
 */
package com.ixberel.swag.feature.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

public class BlockListActivity_ViewBinding implements Unbinder {
    private BlockListActivity target;

    private View backButton;

    public BlockListActivity_ViewBinding(final BlockListActivity target, View source) {
        this.target = target;

        View view;
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", SuperRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.button_back, "method 'goBack'");
        // The button is kept so unbind can remove the click listener that captures the activity.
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
        BlockListActivity target = this.target;
        // A second call to unbind ends here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextTitle = null;
        target.mList = null;

        backButton.setOnClickListener(null);
        backButton = null;
    }
}
