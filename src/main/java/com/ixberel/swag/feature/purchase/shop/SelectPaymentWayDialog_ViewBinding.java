/*
 * ButterKnife binder that adds the confirm button to the bindings made by BaseDialog_ViewBinding.
 * The parent constructor runs first on the same source; unbind clears the button and this binder's
 * target before delegating to the parent, and throws if called twice.
 */
package com.ixberel.swag.feature.purchase.shop;

import android.view.View;
import android.widget.Button;

import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseDialog_ViewBinding;

public class SelectPaymentWayDialog_ViewBinding extends BaseDialog_ViewBinding {
    private SelectPaymentWayDialog target9;

    public SelectPaymentWayDialog_ViewBinding(SelectPaymentWayDialog target9,
                                              View source) {
        super(target9, source);

        this.target9 = target9;

        target9.mButtonPositive = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button_positive, "field 'mButtonPositive'", Button.class);
    }

    @Override
    public void unbind() {
        SelectPaymentWayDialog target9 = this.target9;
        if (target9 == null) throw new IllegalStateException("Bindings already cleared.");
        this.target9 = null;

        target9.mButtonPositive = null;

        super.unbind();
    }
}
