/*
 * Wires the search screen's input, both lists and the back button from its root view, and undoes
 * that on unbind. The back button is kept in a field only so that unbind can remove its listener.
 */
package com.ixberel.swag.feature.explore.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.DebounceEditText;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    private View backButton;

    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;

        target.mInputSearch = Utils.findRequiredViewAsType(source, R.id.button_search, "field 'mInputSearch'",
                DebounceEditText.class);
        target.mListExplore = Utils.findRequiredViewAsType(source, R.id.list_explore, "field 'mListExplore'",
                SuperRecyclerView.class);
        target.mListSearch = Utils.findRequiredViewAsType(source, R.id.list_search, "field 'mListSearch'",
                SuperRecyclerView.class);

        View view;
        // A missing back button id makes binding fail at this point.
        view = Utils.findRequiredView(source, R.id.button_back, "method 'goBack'");
        backButton = view;
        // The debouncing listener ignores clicks that arrive in quick succession, so goBack is not
        // run repeatedly by a burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.goBack();
            }
        });
    }

    @java.lang.Override
    public final void unbind() {
        SearchActivity target = this.target;
        if (target == null) throw new java.lang.IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInputSearch = null;
        target.mListExplore = null;
        target.mListSearch = null;

        // Clears the listener before dropping the reference, so the view stops calling into the
        // activity.
        backButton.setOnClickListener(null);
        backButton = null;
    }
}
