/*
 * Binds BlockListActivity's title and list fields and wires the back button to goBack through a
 * debouncing listener. unbind may run only once; it nulls both fields and detaches the listener.
 */
package com.ixberel.swag.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class BlockListActivity_ViewBinding implements Unbinder {

    private BlockListActivity target;
    private View backView;

    public BlockListActivity_ViewBinding(final BlockListActivity target, View view) {
        this.target = target;

        target.mTextTitle = Utils.b(view, R.id.text_title, "field \'mTextTitle\'", TextView.class);
        target.mList = Utils.b(view, R.id.list, "field \'mList\'", SuperRecyclerView.class);
        // Only the click target is needed, so the back view is kept in backView and not in an
        // activity field.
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
        BlockListActivity target = this.target;
        // Throws on a second unbind, because the first one nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTextTitle = null;
        target.mList = null;

        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
