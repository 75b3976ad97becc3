/*
 * Looks up the five views of a FieldViewHolder inside its row view by id and stores them in the
 * holder's fields, and unbind later sets the same fields back to null. Construct one binding per
 * holder, and call unbind at most once.
 */
package com.ixberel.swag.feature.forum.create;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class ForumCreatePostActivity$FieldViewHolder_ViewBinding implements Unbinder {
    private ForumCreatePostActivity.FieldViewHolder target;

    public ForumCreatePostActivity$FieldViewHolder_ViewBinding(ForumCreatePostActivity.FieldViewHolder target, View source) {
        this.target = target;

        // Each lookup uses findRequiredViewAsType, which throws if the id is absent from source or
        // the view is not of the given class. The quoted field name appears in that error.
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
        target.mTextLimit = Utils.findRequiredViewAsType(source, R.id.text_limit, "field 'mTextLimit'", TextView.class);
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", LinearLayout.class);
        target.mInput = Utils.findRequiredViewAsType(source, R.id.input, "field 'mInput'", EditText.class);
        target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", Spinner.class);
    }

    @Override
    public final void unbind() {
        ForumCreatePostActivity.FieldViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextTitle = null;
        target.mTextLimit = null;
        target.mRoot = null;
        target.mInput = null;
        target.mSpinner = null;
    }
}
