/*
 * Wires the eighteen view fields of a chat message row from its inflated item view and clears them
 * again on unbind. Fields that the holder marks @Nullable are read with Utils.a, and the rest with
 * Utils.b. The reply line is read with plain findViewById, which yields null when the id is absent
 * from the inflated layout. The adapter therefore null-checks those @Nullable fields before it
 * touches them.
 */
package com.ixberel.swag.ui.chatroom;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ChatMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChatMessageAdapter.ViewHolder target;

  @UiThread
  public ChatMessageAdapter$ViewHolder_ViewBinding(ChatMessageAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mLayoutReply = Utils.a(source, R.id.layout_reply, "field 'mLayoutReply'", RelativeLayout.class);
    target.mImageReplyContent = Utils.a(source, R.id.image_reply_content, "field 'mImageReplyContent'", RoundedImageView.class);
    target.mTextReply = Utils.a(source, R.id.text_reply, "field 'mTextReply'", TextView.class);
    // This is the only field read through findViewById directly; the holder declares it @Nullable,
    // so a null result here is accepted.
    target.mViewReplyLine = source.findViewById(R.id.view_reply_line);
    target.mLayoutRoot = Utils.b(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
    target.mImageContent = Utils.b(source, R.id.image_content, "field 'mImageContent'", RoundedImageView.class);
    target.mMask = Utils.a(source, R.id.mask, "field 'mMask'", RoundedImageView.class);
    target.mImageVideo = Utils.a(source, R.id.image_video, "field 'mImageVideo'", ImageView.class);
    target.mTextRecommendMessage = Utils.a(source, R.id.text_recommend_message, "field 'mTextRecommendMessage'", TextView.class);
    target.mLayoutMedia = Utils.b(source, R.id.layout_media, "field 'mLayoutMedia'", RelativeLayout.class);
    target.mTextContent = Utils.b(source, R.id.text_content, "field 'mTextContent'", TextView.class);
    target.mLayoutMessage = Utils.b(source, R.id.layout_message, "field 'mLayoutMessage'", RelativeLayout.class);
    target.mTextLockStatus = Utils.a(source, R.id.text_lock_status, "field 'mTextLockStatus'", TextView.class);
    target.mTextMessageEarnings = Utils.b(source, R.id.text_message_earnings, "field 'mTextMessageEarnings'", TextView.class);
    target.mTextMessageTime = Utils.b(source, R.id.text_message_time, "field 'mTextMessageTime'", TextView.class);
    target.mButtonMessageAction = Utils.a(source, R.id.button_message_action, "field 'mButtonMessageAction'", ImageButton.class);
    target.mProgressBar = Utils.a(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mButtonCancel = Utils.a(source, R.id.button_cancel, "field 'mButtonCancel'", ImageButton.class);
  }

  @Override
  public final void unbind() {
    ChatMessageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes a repeated unbind throw IllegalStateException
    // rather than null the fields a second time.
    this.target = null;

    target.mLayoutReply = null;
    target.mImageReplyContent = null;
    target.mTextReply = null;
    target.mViewReplyLine = null;
    target.mLayoutRoot = null;
    target.mImageContent = null;
    target.mMask = null;
    target.mImageVideo = null;
    target.mTextRecommendMessage = null;
    target.mLayoutMedia = null;
    target.mTextContent = null;
    target.mLayoutMessage = null;
    target.mTextLockStatus = null;
    target.mTextMessageEarnings = null;
    target.mTextMessageTime = null;
    target.mButtonMessageAction = null;
    target.mProgressBar = null;
    target.mButtonCancel = null;
  }
}
