/*
 * Connects BaseDialog's four annotated view fields to views found in a source view, and
 * disconnects them again. The constructor looks up each id, and each lookup throws if the view is
 * absent or has another type. unbind nulls those fields and drops the target. Calling unbind a
 * second time throws IllegalStateException.
 */
package com.ixberel.swag.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.AutoResizeTextView;

public class BaseDialog_ViewBinding implements Unbinder {
    private BaseDialog target;

    public BaseDialog_ViewBinding(BaseDialog target, View source) {
        this.target = target;

        target.mImageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'mImageIcon'", ImageView.class);
        target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", ViewGroup.class);
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", AutoResizeTextView.class);
        target.mButtonClose = Utils.findRequiredViewAsType(source, R.id.button_close, "field 'mButtonClose'", ImageButton.class);
    }

    @Override
    public void unbind() {
        BaseDialog target = this.target;
        // Copying to a local and clearing the field first makes a repeated call fail fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageIcon = null;
        target.mLayoutTitle = null;
        target.mTextTitle = null;
        target.mButtonClose = null;
    }
}
