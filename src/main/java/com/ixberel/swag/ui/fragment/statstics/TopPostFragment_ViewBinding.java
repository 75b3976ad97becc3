/*
 * Connects TopPostFragment's title and list fields and its two buttons. The constructor assigns
 * mTextTitle and mList from the source view, then gives the back and info buttons debounced click
 * listeners that call goBack() and showInfo(). unbind() clears both fields, removes both
 * listeners, and throws IllegalStateException when it is called a second time.
 */
package com.ixberel.swag.ui.fragment.statstics;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class TopPostFragment_ViewBinding implements Unbinder {
    private TopPostFragment target;
    /**
     * Both button views are kept so unbind() can remove their listeners.
     */
    private View backButtonView;
    private View infoButtonView;

    public TopPostFragment_ViewBinding(final TopPostFragment target, View source) {
        this.target = target;
        target.mTextTitle = Utils.b(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
        target.mList = Utils.b(source, R.id.list, "field 'mList'", SuperRecyclerView.class);
        View view = Utils.a(source, R.id.button_back, "method 'goBack'");
        this.backButtonView = view;
        // Butter Knife's DebouncingOnClickListener passes a click on to doClick, which then calls
        // the fragment's method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.goBack();
            }
        });
        view = Utils.a(source, R.id.button_info, "method 'showInfo'");
        this.infoButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.showInfo();
            }
        });
    }

    @Override
    public final void unbind() {
        TopPostFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind() fail at the guard above.
        this.target = null;
        target.mTextTitle = null;
        target.mList = null;
        // Removing the listeners releases the anonymous classes that hold the fragment.
        this.backButtonView.setOnClickListener(null);
        this.backButtonView = null;
        this.infoButtonView.setOnClickListener(null);
        this.infoButtonView = null;
    }
}
