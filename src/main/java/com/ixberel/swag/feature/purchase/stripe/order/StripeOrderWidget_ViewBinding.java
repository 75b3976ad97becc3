/*
 * Sets the widget's product list field from the source view by id and nulls it on unbind.
 */
package com.ixberel.swag.feature.purchase.stripe.order;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class StripeOrderWidget_ViewBinding implements Unbinder {
    private StripeOrderWidget target;

    public StripeOrderWidget_ViewBinding(StripeOrderWidget target, View source) {
        this.target = target;

        // The view must be a LinearLayout, or lookup fails with the quoted field name.
        target.mViewGroupShoppingCart = Utils.findRequiredViewAsType(source, R.id.view_group_product_list, "field 'mViewGroupShoppingCart'", LinearLayout.class);
    }

    @Override
    public final void unbind() {
        StripeOrderWidget target = this.target;
        // A second unbind throws because target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewGroupShoppingCart = null;
    }
}
