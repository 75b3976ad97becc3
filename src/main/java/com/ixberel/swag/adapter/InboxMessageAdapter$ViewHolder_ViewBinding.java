/*
 * Connects an InboxMessageAdapter.ViewHolder to the views of one inbox message row. The
 * constructor keeps the holder as its target and assigns all eleven of its view fields, from the
 * layout container and swipe layout to the delete button and recommendation badge, by looking each
 * up in the source view by resource id together with a description of the field. unbind reverses
 * this by nulling the same eleven fields.
 */
package com.ixberel.swag.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.filippudak.ProgressPieView.ProgressPieView;
import com.ixberel.swag.R;
import com.ixberel.swag.ui.AvatarView;
import com.malinskiy.superrecyclerview.swipe.SwipeLayout;

public class InboxMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
    private InboxMessageAdapter.ViewHolder target;

    public InboxMessageAdapter$ViewHolder_ViewBinding(final InboxMessageAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mLayoutItem = Utils.b(source, R.id.layout_item, "field 'mLayoutItem'", ViewGroup.class);
        target.mSwipeLayout = Utils.b(source, R.id.recyclerview_swipe, "field 'mSwipeLayout'", SwipeLayout.class);
        target.mAvatarView = Utils.b(source, R.id.viewgroup_avatar, "field 'mAvatarView'", AvatarView.class);
        target.mImageMessageType = Utils.b(source, R.id.image_message_type, "field 'mImageMessageType'", ImageView.class);
        target.mImageMessageHD = Utils.b(source, R.id.image_message_hd, "field 'mImageMessageHD'", ImageView.class);
        target.mTextMessagePoint = Utils.b(source, R.id.text_message_point, "field 'mTextMessagePoint'", TextView.class);
        target.mTextUsername = Utils.b(source, R.id.text_username, "field 'mTextUsername'", TextView.class);
        target.mTextContent = Utils.b(source, R.id.text_content, "field 'mTextContent'", TextView.class);
        target.mPieMessageTime = Utils.b(source, R.id.pie_message_time, "field 'mPieMessageTime'", ProgressPieView.class);
        target.mButtonDelete = Utils.b(source, R.id.button_delete, "field 'mButtonDelete'", ImageButton.class);
        target.mImageRecommend = Utils.b(source, R.id.image_rating_recommend, "field 'mImageRecommend'", ImageView.class);
    }

    @Override
    public final void unbind() {
        InboxMessageAdapter.ViewHolder target = this.target;
        // Nulling this.target right after the check makes unbind one-shot: a second call throws
        // IllegalStateException instead of touching a holder that was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here as well; a field added there but not
        // here would keep its view referenced after unbind.
        target.mLayoutItem = null;
        target.mSwipeLayout = null;
        target.mAvatarView = null;
        target.mImageMessageType = null;
        target.mImageMessageHD = null;
        target.mTextMessagePoint = null;
        target.mTextUsername = null;
        target.mTextContent = null;
        target.mPieMessageTime = null;
        target.mButtonDelete = null;
        target.mImageRecommend = null;
    }
}
