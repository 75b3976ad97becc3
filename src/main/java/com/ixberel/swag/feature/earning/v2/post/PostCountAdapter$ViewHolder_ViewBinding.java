/*
 * Fills the four text fields of a post count row from its inflated view and clears them again on
 * unbind. Each lookup throws an exception naming the field if the layout lacks that id or the view
 * is not a TextView, so layout and holder must stay in step. After unbind the target is dropped,
 * and a second unbind throws.
 */
package com.ixberel.swag.feature.earning.v2.post;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class PostCountAdapter$ViewHolder_ViewBinding implements Unbinder{
    private PostCountAdapter.ViewHolder target;

    public PostCountAdapter$ViewHolder_ViewBinding(PostCountAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mTextDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'mTextDate'", TextView.class);
        target.mTextFreeMessage = Utils.findRequiredViewAsType(source, R.id.text_free_message, "field 'mTextFreeMessage'", TextView.class);
        target.mTextPaidMessage = Utils.findRequiredViewAsType(source, R.id.text_paid_message, "field 'mTextPaidMessage'", TextView.class);
        target.mTextChatMessage = Utils.findRequiredViewAsType(source, R.id.text_chat_message, "field 'mTextChatMessage'", TextView.class);
    }

    @Override
    public final void unbind() {
        PostCountAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTextDate = null;
            target.mTextFreeMessage = null;
            target.mTextPaidMessage = null;
            target.mTextChatMessage = null;
        }
    }
}
