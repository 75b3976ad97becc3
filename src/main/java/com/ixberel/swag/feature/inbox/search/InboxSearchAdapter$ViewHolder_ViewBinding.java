/*
 * Connects an InboxSearchAdapter.ViewHolder to the views of its row layout and later releases
 * them. The constructor finds each view by its resource id, checks its type and stores it in the
 * matching holder field; unbind clears the same fields. The holder's fields hold views only
 * between these two calls.
 */
package com.ixberel.swag.feature.inbox.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.filippudak.ProgressPieView.ProgressPieView;
import com.ixberel.swag.R;
import com.ixberel.swag.widget.AvatarView;
import com.ixberel.swag.widget.superrecyclerview.swipe.SwipeLayout;

public class InboxSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields are bound; unbind sets it to null, which marks the bindings as
     * cleared.
     */
    private InboxSearchAdapter.ViewHolder target;

    public InboxSearchAdapter$ViewHolder_ViewBinding(InboxSearchAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        // Each lookup is required: findRequiredViewAsType throws an exception naming the field
        // when the id is absent from the view or the view has another type, so a layout change
        // shows up here rather than as a later null.
        viewHolder.mLayoutItem = Utils.findRequiredViewAsType(view, R.id.layout_item, "field 'mLayoutItem'", ViewGroup.class);
        viewHolder.mSwipeLayout = Utils.findRequiredViewAsType(view, R.id.recycler_view_swipe, "field 'mSwipeLayout'", SwipeLayout.class);
        viewHolder.mAvatarView = Utils.findRequiredViewAsType(view, R.id.view_avatar, "field 'mAvatarView'", AvatarView.class);
        viewHolder.mImageMessageType = Utils.findRequiredViewAsType(view, R.id.image_message_type, "field 'mImageMessageType'", ImageView.class);
        viewHolder.mImageMessageHD = Utils.findRequiredViewAsType(view, R.id.image_message_hd, "field 'mImageMessageHD'", ImageView.class);
        viewHolder.mTextMessagePoint = Utils.findRequiredViewAsType(view, R.id.text_message_point, "field 'mTextMessagePoint'", TextView.class);
        viewHolder.mViewGroupIsNew = Utils.findRequiredViewAsType(view, R.id.view_is_new, "field 'mViewGroupIsNew'", LinearLayout.class);
        viewHolder.mTextUsername = Utils.findRequiredViewAsType(view, R.id.text_username, "field 'mTextUsername'", TextView.class);
        // The view with id text_biography is stored in mTextContent, which the adapter uses for
        // the caption.
        viewHolder.mTextContent = Utils.findRequiredViewAsType(view, R.id.text_biography, "field 'mTextContent'", TextView.class);
        viewHolder.mPieMessageTime = Utils.findRequiredViewAsType(view, R.id.pie_message_time, "field 'mPieMessageTime'", ProgressPieView.class);
        viewHolder.mButtonDelete = Utils.findRequiredViewAsType(view, R.id.button_delete, "field 'mButtonDelete'", ImageButton.class);
        viewHolder.mImageRecommend = Utils.findRequiredViewAsType(view, R.id.image_rating_recommend, "field 'mImageRecommend'", ImageView.class);
        viewHolder.mTextMessageTime = Utils.findRequiredViewAsType(view, R.id.text_message_time, "field 'mTextMessageTime'", TextView.class);
    }

    @Override
    public final void unbind() {
        InboxSearchAdapter.ViewHolder viewHolder = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is dropped before the fields, and each field is nulled so the
        // holder no longer keeps the row's views.
        this.target = null;
        viewHolder.mLayoutItem = null;
        viewHolder.mSwipeLayout = null;
        viewHolder.mAvatarView = null;
        viewHolder.mImageMessageType = null;
        viewHolder.mImageMessageHD = null;
        viewHolder.mTextMessagePoint = null;
        viewHolder.mViewGroupIsNew = null;
        viewHolder.mTextUsername = null;
        viewHolder.mTextContent = null;
        viewHolder.mPieMessageTime = null;
        viewHolder.mButtonDelete = null;
        viewHolder.mImageRecommend = null;
        viewHolder.mTextMessageTime = null;
    }
}
