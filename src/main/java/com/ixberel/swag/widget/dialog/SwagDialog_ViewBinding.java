/*
 * Butter Knife binding that fills SwagDialog's content frame and two button fields from the
 * inflated view, and fails if any of the ids is missing. unbind clears these fields before the
 * base binding clears its own. A binding can be unbound only once; a second call throws
 * IllegalStateException.
 */
package com.ixberel.swag.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseDialog_ViewBinding;

public class SwagDialog_ViewBinding extends BaseDialog_ViewBinding {
    private SwagDialog target;

    public SwagDialog_ViewBinding(SwagDialog target, View view) {
        super(target, view);
        this.target = target;
        target.mLayoutContent = Utils.findRequiredViewAsType(view, R.id.layout_content, "field 'mLayoutContent'", FrameLayout.class);
        target.mButtonPositive = Utils.findRequiredViewAsType(view, R.id.button_positive, "field 'mButtonPositive'", Button.class);
        target.mButtonNegative = Utils.findRequiredViewAsType(view, R.id.button_negative, "field 'mButtonNegative'", Button.class);
    }

    @Override
    public final void unbind() {
        SwagDialog target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mLayoutContent = null;
            target.mButtonPositive = null;
            target.mButtonNegative = null;
            super.unbind();
        }
    }
}
