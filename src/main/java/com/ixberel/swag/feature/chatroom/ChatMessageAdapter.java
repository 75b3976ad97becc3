/*
 * Feeds a RecyclerView with chat messages, picking one of four row layouts for each by whether the
 * current user sent it and whether it is a gift. The chosen layout id doubles as the view type, so
 * onCreateViewHolder can inflate it directly. onBindViewHolder sends gift rows down short paths
 * and takes other rows through send status, caption, media preview, time, earnings and reply
 * preview in turn, with bindStatus, bindMediaVisibility and bindEarnings filling the shared parts.
 * A message carrying a NewMessage shows its send status and gets no media tap or long-press
 * handler. Because holders are recycled, each step sets its views shown or hidden in every branch
 * it handles.
 */
package com.ixberel.swag.feature.chatroom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.BackpackItem;
import com.ixberel.swag.data.api.model.ChatMessage;
import com.ixberel.swag.data.api.model.Gift;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.DateFormatUtil;
import com.ixberel.swag.utils.ScreenUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public final class ChatMessageAdapter
  extends RecyclerView.Adapter
{
  final Context context;
  /**
   * Kept by reference, not copied: rows and getItemCount read the caller's list directly, so
   * changes to it need a matching notify call on this adapter.
   */
  final ArrayList<ChatMessage> messages;
  /**
   * Receives message actions; the listener classes reach it through this package-private field, as
   * MessageLongClickListener does.
   */
  final MessageActionCallback listener;
  private final Repository repository;
  
  public ChatMessageAdapter(Context context, ArrayList<ChatMessage> messages, MessageActionCallback listener)
  {
    this.context = context;
    this.repository = RepositoryProvider.createRepository();
    this.messages = messages;
    this.listener = listener;
  }
  
  /**
   * Returns a layout resource id rather than a small index. Example: a GIFT message whose sender
   * equals the current user's id gives item_chatroom_gift_self, while a text message from anyone
   * else gives item_chatroom_other.
   */
  @Override
  public final int getItemViewType(int position)
  {
    ChatMessage message = this.messages.get(position);
    if (message.getSender().equals(Repository.getCurrentUser().getUserId())) {
      if (message.getType() == Message.Type.GIFT) {
        return R.layout.item_chatroom_gift_self;
      }
      return R.layout.item_chatroom_self;
    }
    if (message.getType() == Message.Type.GIFT) {
      return R.layout.item_chatroom_gift_other;
    }
    return R.layout.item_chatroom_other;
  }
  
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    // the view type is the layout resource to inflate
    return new ViewHolder(LayoutInflater.from(this.context).inflate(viewType, parent, false));
  }
  
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
  {
    ViewHolder holder = (ViewHolder)viewHolder;
    ChatMessage message = this.messages.get(position);
    boolean isSelf = message.getSender().equals(Repository.getCurrentUser().getUserId());
    // Gift rows from others show the product image and always show the earnings as "+" plus the
    // value, so 5 becomes "+5", without the CP check used further down. The early return skips the
    // caption, media and reply handling.
    if (getItemViewType(position) == R.layout.item_chatroom_gift_other)
    {
      Glide.with(this.context).load(Gift.getImagePathUrl(message.getProduct())).placeholder(R.drawable.img_gift_placeholder).into(holder.mImageContent);
      holder.mTextMessageEarnings.setVisibility(View.VISIBLE);
      holder.mTextMessageEarnings.setText("+" + message.getEarnings());
      if (message.getPostedAt() != null) {
        // postedAt holds seconds and the formatter takes milliseconds, so 90 becomes 90000 before
        // it is formatted as hours and minutes.
        holder.mTextMessageTime.setText(DateFormatUtil.RelativeTimeFormatter.formatDate(message.getPostedAt().longValue() * 1000L, "HH:mm"));
      } else {
        holder.mTextMessageTime.setText("");
      }
      return;
    }
    // Own gift rows hide the mask first; bindStatus then shows it again only while the gift is
    // still SENDING.
    if (getItemViewType(position) == R.layout.item_chatroom_gift_self)
    {
      Glide.with(this.context).load(Gift.getImagePathUrl(message.getProduct())).placeholder(R.drawable.img_gift_placeholder).into(holder.mImageContent);
      if (message.getPostedAt() != null) {
        holder.mTextMessageTime.setText(DateFormatUtil.RelativeTimeFormatter.formatDate(message.getPostedAt().longValue() * 1000L, "HH:mm"));
      } else {
        holder.mTextMessageTime.setText("");
      }
      if (holder.mMask != null) {
        holder.mMask.setVisibility(View.GONE);
      }
      bindStatus(message, holder);
      return;
    }
    // Rows from other users use their own layouts and never pass through bindStatus.
    if (isSelf) {
      bindStatus(message, holder);
    }
    // Cleared on every bind because a recycled holder may still carry the handler of an earlier
    // message.
    holder.mLayoutMessage.setOnLongClickListener(null);
    if (!TextUtils.isEmpty(message.getCaptionText()))
    {
      holder.mTextContent.setVisibility(View.VISIBLE);
      holder.mTextContent.setText(message.getCaptionText());
      // The long press that opens a message is attached only when the caption is non-empty and no
      // NewMessage is attached.
      if (message.getNewMessage() == null) {
        holder.mLayoutMessage.setOnLongClickListener(new MessageLongClickListener(this, message));
      }
    }
    else
    {
      holder.mTextContent.setText("");
      holder.mTextContent.setVisibility(View.GONE);
    }
    holder.mLayoutMessage.setOnClickListener(null);
    if (!hasMedia(message))
    {
      holder.mLayoutMedia.setVisibility(View.GONE);
    }
    else
    {
      holder.mLayoutMedia.setVisibility(View.VISIBLE);
      // When a NewMessage has a local media file that still exists, the preview loads from that
      // file's path. Otherwise a 256 by 256 server thumbnail is fetched by message id.
      if ((message.getNewMessage() != null) && (message.getNewMessage().getMediaFile() != null) && (message.getNewMessage().getMediaFile().exists()))
      {
        // a message still being sent shows its local file
        String absolutePath = message.getNewMessage().getMediaFile().getAbsolutePath();
        Glide.with(this.context).load(absolutePath).placeholder(R.color.grey_chat).into(holder.mImageContent);
      }
      else
      {
        GlideUrl thumbnail = Message.getThumbnail(this.context, message.getMessageId(), 256, 256);
        Glide.with(this.context).load(thumbnail).placeholder(R.color.grey_chat).into(holder.mImageContent);
      }
      // For a message with a NewMessage, the play icon and mask are left to bindStatus and no tap
      // handler is set.
      if (message.getNewMessage() == null)
      {
        bindMediaVisibility(message, holder);
        holder.mLayoutMessage.setOnClickListener(new MediaClickListener(this, message));
      }
    }
    if (message.getPostedAt() != null) {
      holder.mTextMessageTime.setText(DateFormatUtil.RelativeTimeFormatter.formatDate(message.getPostedAt().longValue() * 1000L, "HH:mm"));
    } else {
      holder.mTextMessageTime.setText("");
    }
    // Reset first, so a recycled holder keeps no other row's lock or earnings label.
    if (holder.mTextLockStatus != null) {
      holder.mTextLockStatus.setVisibility(View.GONE);
    }
    if (holder.mTextMessageEarnings != null) {
      holder.mTextMessageEarnings.setVisibility(View.GONE);
    }
    // Earnings and lock labels appear only for CP users and only on messages without a NewMessage.
    // Own messages show earnings only when they carry media and the earnings are non-zero, while
    // others' messages show any non-zero earnings. Null earnings on a media message show the lock
    // label instead. mTextMessageEarnings is a required binding, which is why the zero branches
    // skip the null check.
    if ((User.isCp()) && (message.getNewMessage() == null))
    {
      if (message.getEarnings() != null)
      {
        if (message.getSender().equals(Repository.getCurrentUser().getUserId()))
        {
          if (holder.mTextLockStatus != null) {
            holder.mTextLockStatus.setVisibility(View.GONE);
          }
          if (hasMedia(message))
          {
            if (message.getEarnings().intValue() == 0) {
              holder.mTextMessageEarnings.setVisibility(View.GONE);
            } else {
              bindEarnings(holder, message);
            }
          }
          else if (holder.mTextMessageEarnings != null)
          {
            holder.mTextMessageEarnings.setVisibility(View.GONE);
          }
        }
        else if (message.getEarnings().intValue() == 0)
        {
          holder.mTextMessageEarnings.setVisibility(View.GONE);
        }
        else
        {
          bindEarnings(holder, message);
        }
      }
      else if ((holder.mTextLockStatus != null) && (hasMedia(message)))
      {
        holder.mTextLockStatus.setVisibility(View.VISIBLE);
      }
    }
    // The reply block is handled only when its layout, text and line views all exist. The reply
    // image is checked on its own because it may be absent even when the others exist.
    if ((holder.mLayoutReply != null) && (holder.mTextReply != null) && (holder.mViewReplyLine != null))
    {
      if (message.getRootOf() != null)
      {
        holder.mLayoutReply.setVisibility(View.VISIBLE);
        holder.mTextReply.setVisibility(View.VISIBLE);
        holder.mViewReplyLine.setVisibility(View.VISIBLE);
        holder.mLayoutReply.setOnClickListener(new MessageRootClickListener(this, message));
        if (holder.mImageReplyContent != null)
        {
          // The thumbnail is looked up by the replied-to message's id, not this message's.
          GlideUrl thumbnail = Message.getThumbnail(this.context, message.getRootOf().getMessageId(), 256, 256);
          Glide.with(this.context).load(thumbnail).placeholder(R.color.grey_chat).into(holder.mImageReplyContent);
        }
      }
      else
      {
        holder.mLayoutReply.setVisibility(View.GONE);
        holder.mTextReply.setVisibility(View.GONE);
        holder.mViewReplyLine.setVisibility(View.GONE);
      }
    }
  }
  
  /**
   * For a message with a NewMessage, the retry button shows only on ERROR or CANCEL and the
   * caption turns grey. Progress and cancel views change only when both exist and the message has
   * media or is a gift. Without a NewMessage the row is reset to its sent look.
   */
  private void bindStatus(ChatMessage message, ViewHolder holder)
  {
    if (message.getNewMessage() != null)
    {
      NewMessage newMessage = message.getNewMessage();
      if (holder.mButtonMessageAction != null)
      {
        if ((newMessage.getStatus() != NewMessage.SendStatus.ERROR) && (newMessage.getStatus() != NewMessage.SendStatus.CANCEL))
        {
          holder.mButtonMessageAction.setVisibility(View.GONE);
        }
        else
        {
          holder.mButtonMessageAction.setVisibility(View.VISIBLE);
          holder.mButtonMessageAction.setOnClickListener(new RetryClickListener(this, message));
        }
      }
      holder.mTextContent.setTextColor(ContextCompat.getColor(this.context, R.color.grey_chat));
      if ((holder.mProgressBar != null) && (holder.mButtonCancel != null) && ((hasMedia(message)) || (message.getType() == Message.Type.GIFT)))
      {
        // SENDING gifts show the mask and progress but no cancel button, while SENDING media also
        // show a cancel button wired to DeleteClickListener. ERROR and CANCEL hide both. Any other
        // status hides both after calling bindMediaVisibility, which here always hides the play
        // icon and mask because a NewMessage is present.
        switch (newMessage.getStatus())
        {
        case SENDING: 
          if (message.getType() == Message.Type.GIFT)
          {
            if (holder.mMask != null) {
              holder.mMask.setVisibility(View.VISIBLE);
            }
            holder.mProgressBar.setVisibility(View.VISIBLE);
            return;
          }
          holder.mProgressBar.setVisibility(View.VISIBLE);
          holder.mButtonCancel.setVisibility(View.VISIBLE);
          holder.mButtonCancel.setOnClickListener(new DeleteClickListener(this, message));
          return;
        case ERROR: 
        case CANCEL: 
          holder.mProgressBar.setVisibility(View.GONE);
          holder.mButtonCancel.setVisibility(View.GONE);
          return;
        default: 
          bindMediaVisibility(message, holder);
          holder.mProgressBar.setVisibility(View.GONE);
          holder.mButtonCancel.setVisibility(View.GONE);
          break;
        }
      }
      return;
    }
    if (holder.mButtonMessageAction != null) {
      holder.mButtonMessageAction.setVisibility(View.GONE);
    }
    // -1 is the colour int 0xFFFFFFFF, which is opaque white.
    holder.mTextContent.setTextColor(-1);
    bindMediaVisibility(message, holder);
    if (holder.mProgressBar != null) {
      holder.mProgressBar.setVisibility(View.GONE);
    }
    if (holder.mButtonCancel != null) {
      holder.mButtonCancel.setVisibility(View.GONE);
    }
  }
  
  @Override
  public final int getItemCount()
  {
    return this.messages.size();
  }
  
  // media counts only when its type is known
  private static boolean hasMedia(ChatMessage message)
  {
    // Once the first test has passed, media == null is always false, so the result is true exactly
    // when the media is non-null and has a non-null type.
    return (message.getMedia() != null) && ((message.getMedia() == null) || (message.getMedia().getType() != null));
  }
  
  /**
   * Needs both the play icon and the mask to exist. A sent MP4 shows both, a sent JPG or PNG hides
   * both, and a row without media or with a NewMessage hides both. Any other media type leaves
   * them as the previous bind set them.
   */
  private static void bindMediaVisibility(ChatMessage message, ViewHolder holder)
  {
    if ((holder.mImageVideo != null) && (holder.mMask != null))
    {
      if ((hasMedia(message)) && (message.getNewMessage() == null))
      {
        if (message.getMedia().getType() == Message.MediaType.MP4)
        {
          holder.mImageVideo.setVisibility(View.VISIBLE);
          holder.mMask.setVisibility(View.VISIBLE);
          return;
        }
        if ((message.getMedia().getType() == Message.MediaType.JPG) || (message.getMedia().getType() == Message.MediaType.PNG))
        {
          holder.mImageVideo.setVisibility(View.GONE);
          holder.mMask.setVisibility(View.GONE);
          return;
        }
      }
      else
      {
        holder.mImageVideo.setVisibility(View.GONE);
        holder.mMask.setVisibility(View.GONE);
      }
    }
  }
  
  private void bindEarnings(ViewHolder holder, ChatMessage message)
  {
    holder.mTextMessageEarnings.setVisibility(View.VISIBLE);
    int colorRes;
    String text;
    int iconRes;
    int backgroundRes;
    // True when the earnings type is non-empty and differs from the DIAMONDS name; the second
    // emptiness test cannot change the outcome. Such rows show a grey "free" label on a
    // background, with a 12 dp icon only for MESSAGING_DIAMONDS or RAINBOW_DIAMONDS. An empty type
    // or DIAMONDS shows green "+" and the amount, such as "+3", with no background or icon.
    if ((!TextUtils.isEmpty(message.getEarningsType())) && ((TextUtils.isEmpty(message.getEarningsType())) || (!message.getEarningsType().equals(BackpackItem.Name.DIAMONDS.getName()))))
    {
      colorRes = R.color.grey;
      text = this.context.getString(R.string.general_free);
      iconRes = (!message.getEarningsType().equals(BackpackItem.Name.MESSAGING_DIAMONDS.getName())) && (!message.getEarningsType().equals(BackpackItem.Name.RAINBOW_DIAMONDS.getName())) ? -1 : R.drawable.ic_chatroom_rainbowdiamond_free;
      com.orhanobut.logger.Logger.d(message.getCaptionText() + " @There");
      backgroundRes = R.drawable.bg_chatroom_earning;
    }
    else
    {
      colorRes = R.color.green;
      text = "+" + message.getEarnings();
      com.orhanobut.logger.Logger.d(message.getCaptionText() + " @Here");
      // -1 means "none" for backgroundRes and iconRes. Only the comparison with -1 is used, so the
      // drawables loaded below are always the same fixed resources.
      backgroundRes = -1;
      iconRes = -1;
    }
    holder.mTextMessageEarnings.setText(text);
    holder.mTextMessageEarnings.setTextColor(ContextCompat.getColor(this.context, colorRes));
    if (backgroundRes != -1) {
      holder.mTextMessageEarnings.setBackground(ContextCompat.getDrawable(this.context, R.drawable.bg_chatroom_earning));
    } else {
      holder.mTextMessageEarnings.setBackground(null);
    }
    if (iconRes != -1)
    {
      int size = ScreenUtil.DensityUtil.dpToPx(12);
      Drawable drawable = ContextCompat.getDrawable(this.context, R.drawable.ic_chatroom_rainbowdiamond_free);
      if (drawable != null)
      {
        drawable.setBounds(0, 0, size, size);
        holder.mTextMessageEarnings.setCompoundDrawables(drawable, null, null, null);
        holder.mTextMessageEarnings.setCompoundDrawablePadding(ScreenUtil.DensityUtil.dpToPx(4));
      }
      return;
    }
    // Cleared so a recycled label does not keep the icon from an earlier row.
    holder.mTextMessageEarnings.setCompoundDrawables(null, null, null, null);
  }
  
  /**
   * Holds one row's views, filled by ButterKnife.bind in the constructor. Fields bound as optional
   * stay null when the inflated layout lacks their ids.
   */
  static class ViewHolder
    extends RecyclerView.ViewHolder
  {
    @BindView(R.id.button_cancel)
    ImageButton mButtonCancel;
    @BindView(R.id.button_message_action)
    ImageButton mButtonMessageAction;
    @BindView(R.id.image_content)
    RoundedImageView mImageContent;
    @BindView(R.id.image_reply_content)
    RoundedImageView mImageReplyContent;
    @BindView(R.id.image_video)
    ImageView mImageVideo;
    @BindView(R.id.layout_media)
    RelativeLayout mLayoutMedia;
    @BindView(R.id.layout_message)
    RelativeLayout mLayoutMessage;
    @BindView(R.id.layout_reply)
    RelativeLayout mLayoutReply;
    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;
    @BindView(R.id.mask)
    RoundedImageView mMask;
    @BindView(R.id.progress)
    ProgressBar mProgressBar;
    @BindView(R.id.text_caption)
    TextView mTextContent;
    @BindView(R.id.text_lock_status)
    TextView mTextLockStatus;
    @BindView(R.id.text_message_earnings)
    TextView mTextMessageEarnings;
    @BindView(R.id.text_message_time)
    TextView mTextMessageTime;
    @BindView(R.id.text_recommend_message)
    TextView mTextRecommendMessage;
    @BindView(R.id.text_reply)
    TextView mTextReply;
    @BindView(R.id.view_reply_line)
    View mViewReplyLine;
    
    ViewHolder(View view)
    {
      super(view);
      ButterKnife.bind(this, view);
    }
  }
}
