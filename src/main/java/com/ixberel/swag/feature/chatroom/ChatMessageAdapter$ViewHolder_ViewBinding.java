/*
 * Copies the views of one chat message row into the fields of a ChatMessageAdapter.ViewHolder, and
 * later releases them. Required lookups throw an IllegalStateException naming the field when the
 * id is absent from the inflated row. Optional lookups just leave the field null, so the adapter
 * must null-check every optional field before using it. unbind may run only once, and only after
 * the constructor; it drops the target and every field set here.
 */
package com.ixberel.swag.feature.chatroom;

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

public class ChatMessageAdapter$ViewHolder_ViewBinding
  implements Unbinder
{
  private ChatMessageAdapter.ViewHolder target;
  
  public ChatMessageAdapter$ViewHolder_ViewBinding(ChatMessageAdapter.ViewHolder target, View view)
  {
    this.target = target;
    // Optional: a layout without these ids leaves null fields, and the adapter shows the reply
    // block only when its layout, text and line views are all non-null.
    target.mLayoutReply = Utils.findOptionalViewAsType(view, R.id.layout_reply, "field 'mLayoutReply'", RelativeLayout.class);
    target.mImageReplyContent = Utils.findOptionalViewAsType(view, R.id.image_reply_content, "field 'mImageReplyContent'", RoundedImageView.class);
    target.mTextReply = Utils.findOptionalViewAsType(view, R.id.text_reply, "field 'mTextReply'", TextView.class);
    // Plain findViewById with no type or presence check, so a missing id also gives null here, as
    // the optional lookups do.
    target.mViewReplyLine = view.findViewById(R.id.view_reply_line);
    // Every row layout bound through this class must contain layout_root, image_content,
    // layout_media, text_caption, layout_message, text_message_earnings and text_message_time, or
    // binding throws.
    target.mLayoutRoot = Utils.findRequiredViewAsType(view, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
    target.mImageContent = Utils.findRequiredViewAsType(view, R.id.image_content, "field 'mImageContent'", RoundedImageView.class);
    target.mMask = Utils.findOptionalViewAsType(view, R.id.mask, "field 'mMask'", RoundedImageView.class);
    target.mImageVideo = Utils.findOptionalViewAsType(view, R.id.image_video, "field 'mImageVideo'", ImageView.class);
    target.mTextRecommendMessage = Utils.findOptionalViewAsType(view, R.id.text_recommend_message, "field 'mTextRecommendMessage'", TextView.class);
    target.mLayoutMedia = Utils.findRequiredViewAsType(view, R.id.layout_media, "field 'mLayoutMedia'", RelativeLayout.class);
    // The caption view is stored in mTextContent, although its id is text_caption.
    target.mTextContent = Utils.findRequiredViewAsType(view, R.id.text_caption, "field 'mTextContent'", TextView.class);
    target.mLayoutMessage = Utils.findRequiredViewAsType(view, R.id.layout_message, "field 'mLayoutMessage'", RelativeLayout.class);
    target.mTextLockStatus = Utils.findOptionalViewAsType(view, R.id.text_lock_status, "field 'mTextLockStatus'", TextView.class);
    target.mTextMessageEarnings = Utils.findRequiredViewAsType(view, R.id.text_message_earnings, "field 'mTextMessageEarnings'", TextView.class);
    target.mTextMessageTime = Utils.findRequiredViewAsType(view, R.id.text_message_time, "field 'mTextMessageTime'", TextView.class);
    target.mButtonMessageAction = Utils.findOptionalViewAsType(view, R.id.button_message_action, "field 'mButtonMessageAction'", ImageButton.class);
    target.mProgressBar = Utils.findOptionalViewAsType(view, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mButtonCancel = Utils.findOptionalViewAsType(view, R.id.button_cancel, "field 'mButtonCancel'", ImageButton.class);
  }
  
  @Override
  public final void unbind()
  {
    // Copied to a local so that the null check and the clearing below act on the same reference.
    ChatMessageAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target before the fields makes a second unbind hit the exception above rather than
    // clear an already cleared holder.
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
