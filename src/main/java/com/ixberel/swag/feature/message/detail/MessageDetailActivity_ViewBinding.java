/*
 * Butter Knife binding that fills the activity's four view fields from the inflated layout and
 * clears them on unbind. Each lookup is required, so a missing id or a view of the wrong type
 * throws at bind time, with the field named in the error.
 */
package com.ixberel.swag.feature.message.detail;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.SwipeBackLayout;

public class MessageDetailActivity_ViewBinding implements Unbinder {
    private MessageDetailActivity target;

    public MessageDetailActivity_ViewBinding(MessageDetailActivity target, View source) {
        this.target = target;
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.swipeBackLayout, "field 'mRoot'", SwipeBackLayout.class);
        target.mPagerContent = Utils.findRequiredViewAsType(source, R.id.pager_message_detail, "field 'mPagerContent'", ViewPager.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'mProgress'", ViewGroup.class);
        target.mTextIndicator = Utils.findRequiredViewAsType(source, R.id.text_pager_indicator, "field 'mTextIndicator'", TextView.class);
    }

    @Override
    public final void unbind() {
        MessageDetailActivity target = this.target;
        // A second unbind throws. On the first call the target reference is dropped before each
        // view field is set to null.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mRoot = null;
            target.mPagerContent = null;
            target.mProgress = null;
            target.mTextIndicator = null;
        }
    }
}
