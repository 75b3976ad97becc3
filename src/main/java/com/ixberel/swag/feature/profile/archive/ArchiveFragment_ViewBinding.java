/*
 * Binds and unbinds the archive fragment's list: after the base binding runs, the constructor
 * finds the required R.id.list view as a SuperRecyclerView, and unbind clears it before delegating
 * to the base.
 */
package com.ixberel.swag.feature.profile.archive;

import android.view.View;

import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.base.ListFragment_ViewBinding;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

public class ArchiveFragment_ViewBinding extends ListFragment_ViewBinding {
    private ArchiveFragment target;

    public ArchiveFragment_ViewBinding(ArchiveFragment target, View source) {
        super(target, source);
        this.target = target;
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", SuperRecyclerView.class);
    }

    @Override
    public void unbind() {
        ArchiveFragment target = this.target;
        if (target == null) {
            // A second unbind throws, because the target was nulled by the first.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mList = null;
        super.unbind();
    }
}
