/*
 * Binds FavoritesFragment's views: the constructor runs the parent binding and then sets mList
 * from Utils.b with the list id; unbind clears mList before the parent's bindings.
 */
package com.ixberel.swag.ui.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.ui.base.ListFragment_ViewBinding;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public
class FavoritesFragment_ViewBinding extends ListFragment_ViewBinding {
    /**
     * Kept only for unbind and set to null there, which marks the binding as used.
     */
    private FavoritesFragment target4;

    public
    FavoritesFragment_ViewBinding(FavoritesFragment target, View source) {
        super(target, source);

        this.target4 = target;

        target.mList = Utils.b(source, R.id.list, "field 'mList'", SuperRecyclerView.class);
    }

    @Override
    public final
    void unbind() {
        FavoritesFragment target = this.target4;
        // A second unbind finds target4 already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target4 = null;

        target.mList = null;

        super.unbind();
    }
}
