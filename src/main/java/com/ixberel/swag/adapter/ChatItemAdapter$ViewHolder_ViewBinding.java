/*
 * Butter Knife binding for the main chat-list row holder. The constructor finds eleven views by
 * id, among them the swipe layout, avatar, username, message, timestamp, unread-count badge,
 * delete button and send-error icon, and stores them in the holder's fields. Ten are checked
 * against and cast to their field's type; the unread gift hint is stored as a plain View. unbind
 * nulls all eleven fields and can run only once, since the target is cleared and a second call
 * throws.
 */
package com.ixberel.swag.adapter;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.AvatarView;
import com.ixberel.swag.widget.superrecyclerview.swipe.SwipeLayout;

public class ChatItemAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ChatItemAdapter.ViewHolder target;

    public ChatItemAdapter$ViewHolder_ViewBinding(ChatItemAdapter.ViewHolder target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing from the row or the view is not of the requested
        // type, naming the field in the message.
        target.mLayoutItem = Utils.findRequiredViewAsType(source, R.id.layout_item, "field 'mLayoutItem'", ViewGroup.class);
        // The swipe layout is looked up under the recycler_view_swipe id.
        target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.recycler_view_swipe, "field 'mSwipeLayout'", SwipeLayout.class);
        target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.view_avatar, "field 'mAvatarView'", AvatarView.class);
        target.mTextUsername = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'mTextUsername'", TextView.class);
        target.mTextMessage = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'mTextMessage'", TextView.class);
        target.mTextUnreadMessageCount = Utils.findRequiredViewAsType(source, R.id.text_unread_message_count, "field 'mTextUnreadMessageCount'", TextView.class);
        target.mTextTimestamp = Utils.findRequiredViewAsType(source, R.id.text_timestamp, "field 'mTextTimestamp'", TextView.class);
        target.mButtonDelete = Utils.findRequiredViewAsType(source, R.id.button_delete, "field 'mButtonDelete'", ImageButton.class);
        target.mLayoutUnreadMessageCount = Utils.findRequiredViewAsType(source, R.id.layout_unread_message_count, "field 'mLayoutUnreadMessageCount'", ConstraintLayout.class);
        target.mImageError = Utils.findRequiredViewAsType(source, R.id.image_send_chat_error, "field 'mImageError'", ImageView.class);
        // findRequiredView checks only that the view exists, without a type check, so any view
        // class under unread_gift_hint is accepted.
        target.mUnreadGiftCount = Utils.findRequiredView(source, R.id.unread_gift_hint, "field 'mUnreadGiftCount'");
    }

    @Override
    public final void unbind() {
        ChatItemAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that a repeated unbind fails at the null check instead of
        // running again.
        this.target = null;
        target.mLayoutItem = null;
        target.mSwipeLayout = null;
        target.mAvatarView = null;
        target.mTextUsername = null;
        target.mTextMessage = null;
        target.mTextUnreadMessageCount = null;
        target.mTextTimestamp = null;
        target.mButtonDelete = null;
        target.mLayoutUnreadMessageCount = null;
        target.mImageError = null;
        target.mUnreadGiftCount = null;
    }
}
