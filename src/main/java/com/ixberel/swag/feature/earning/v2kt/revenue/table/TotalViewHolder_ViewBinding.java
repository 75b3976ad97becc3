/*
 * Binds the points-total text view of a total row holder from its view and clears it on unbind; a
 * second unbind throws because the stored target is already null.
 */
package com.ixberel.swag.feature.earning.v2kt.revenue.table;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public final class TotalViewHolder_ViewBinding implements Unbinder {
    private TotalViewHolder target;

    public TotalViewHolder_ViewBinding(TotalViewHolder target, View source) {
        this.target = target;

        // The field is called mTextTotal, but it reads the points total id from the layout.
        target.mTextTotal = Utils.findRequiredViewAsType(source, R.id.text_revenue_points_total,
                "field 'mTextTotal'", TextView.class);
    }

    @java.lang.Override
    public final void unbind() {
        TotalViewHolder target = this.target;
        if (target == null) throw new java.lang.IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextTotal = null;
    }
}
