/*
 * Connects SearchActivity to its layout for ButterKnife: the constructor assigns the five view
 * fields from source by resource id and sets debounced click listeners on the back and clear
 * buttons that call goBack and clearRecentSearchUserList. unbind reverses this, nulling the fields
 * and removing both listeners, and clears target first so a second call throws
 * IllegalStateException.
 */
package com.ixberel.swag.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    /**
     * Button views are kept so unbind can detach their listeners, which otherwise would still
     * reference target after unbinding.
     */
    private View backButtonView;
    private View clearButtonView;

    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;

        target.mInputSearch = Utils.b(source, R.id.button_search, "field 'mInputSearch'", EditText.class);
        target.mLayoutRecentSearch = Utils.b(source, R.id.layout_recent_search, "field 'mLayoutRecentSearch'", ViewGroup.class);
        target.mListRecentSearch = Utils.b(source, R.id.list_recent_search, "field 'mListRecentSearch'", RecyclerView.class);
        target.mListExplore = Utils.b(source, R.id.list_explore, "field 'mListExplore'", SuperRecyclerView.class);
        target.mListSearch = Utils.b(source, R.id.list_search, "field 'mListSearch'", SuperRecyclerView.class);

        View view;
        view = Utils.a(source, R.id.button_back, "method 'goBack'");
        backButtonView = view;
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession, so
        // a fast double tap on back calls goBack once.
        backButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.goBack();
            }
        });
        view = Utils.a(source, R.id.button_clear, "method 'clearRecentSearchUserList'");
        clearButtonView = view;
        clearButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.clearRecentSearchUserList();
            }
        });
    }

    @Override
    public final void unbind() {
        SearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInputSearch = null;
        target.mLayoutRecentSearch = null;
        target.mListRecentSearch = null;
        target.mListExplore = null;
        target.mListSearch = null;

        backButtonView.setOnClickListener(null);
        backButtonView = null;
        clearButtonView.setOnClickListener(null);
        clearButtonView = null;
    }
}
