/*
 * Looks up the thirteen views of a message row by resource id, stores them into the matching
 * ViewHolder fields, and clears those same fields on unbind. Each lookup goes through
 * ButterKnife's Utils.findRequiredViewAsType, which throws an exception naming the field in the
 * quoted description when the layout lacks the id or the view has a different type. The holder
 * must be built from a layout that contains all of these ids, such as the item_message layout the
 * adapter inflates.
 */
package com.ixberel.swag.adapter.messageList;

import android.view.View;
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

public class MessageListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set from construction until unbind; null afterwards marks the binding as cleared.
     */
    private com.ixberel.swag.adapter.messageList.MessageListAdapter.ViewHolder target;

    /**
     * source is the row's root view, and target receives the views found inside it.
     */
    public MessageListAdapter$ViewHolder_ViewBinding(MessageListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Every id is required, so one missing view aborts construction before the later fields
        // are assigned.
        target.mMainContainer = Utils.findRequiredViewAsType(source, R.id.layout_item, "field 'mMainContainer'", LinearLayout.class);
        target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.recycler_view_swipe, "field 'mSwipeLayout'", SwipeLayout.class);
        target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.view_avatar, "field 'mAvatarView'", AvatarView.class);
        target.mImageMessageType = Utils.findRequiredViewAsType(source, R.id.image_message_type, "field 'mImageMessageType'", ImageView.class);
        target.mImageMessageHD = Utils.findRequiredViewAsType(source, R.id.image_message_hd, "field 'mImageMessageHD'", ImageView.class);
        target.mTextUsername = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'mTextUsername'", TextView.class);
        target.mPieMessageTime = Utils.findRequiredViewAsType(source, R.id.pie_message_time, "field 'mPieMessageTime'", ProgressPieView.class);
        target.mTextMessageTime = Utils.findRequiredViewAsType(source, R.id.text_message_time, "field 'mTextMessageTime'", TextView.class);
        target.mTextBiography = Utils.findRequiredViewAsType(source, R.id.text_biography, "field 'mTextBiography'", TextView.class);
        target.mTextMessagePoint = Utils.findRequiredViewAsType(source, R.id.text_message_point, "field 'mTextMessagePoint'", TextView.class);
        target.mViewIsNew = Utils.findRequiredViewAsType(source, R.id.view_is_new, "field 'mViewIsNew'", LinearLayout.class);
        target.mImageRecommend = Utils.findRequiredViewAsType(source, R.id.image_rating_recommend, "field 'mImageRecommend'", ImageView.class);
        target.mButtonDelete = Utils.findRequiredViewAsType(source, R.id.button_delete, "field 'mButtonDelete'", ImageButton.class);
    }

    @Override
    public final void unbind() {
        com.ixberel.swag.adapter.messageList.MessageListAdapter.ViewHolder target = this.target;
        // unbind() works once per binding. A second call throws because target is already null.
        if (target == null) throw new IllegalStateException(
            "Bindings already cleared.");
        this.target = null;

        // Nulls exactly the thirteen fields bound in the constructor, dropping the holder's
        // references to the row views.
        target.mMainContainer = null;
        target.mSwipeLayout = null;
        target.mAvatarView = null;
        target.mImageMessageType = null;
        target.mImageMessageHD = null;
        target.mTextUsername = null;
        target.mPieMessageTime = null;
        target.mTextMessageTime = null;
        target.mTextBiography = null;
        target.mTextMessagePoint = null;
        target.mViewIsNew = null;
        target.mImageRecommend = null;
        target.mButtonDelete = null;
    }
}
