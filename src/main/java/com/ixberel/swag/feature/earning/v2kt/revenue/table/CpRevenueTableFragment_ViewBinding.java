/*
 * Binds the fragment's list view from its layout and clears it again on unbind.
 */
package com.ixberel.swag.feature.earning.v2kt.revenue.table;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

public final class CpRevenueTableFragment_ViewBinding implements Unbinder {
    private CpRevenueTableFragment target;

    public CpRevenueTableFragment_ViewBinding(CpRevenueTableFragment target, View source) {
        this.target = target;

        // Looks the list up by id and casts it; a missing or differently typed view fails here,
        // and the error message uses the quoted field name.
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", SuperRecyclerView.class);
    }

    @java.lang.Override
    public final void unbind() {
        CpRevenueTableFragment target = this.target;
        if (target == null) throw new java.lang.IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mList = null;
    }
}
