/*
 * Renders a ChatMessage list as RecyclerView rows, picking the self or other row layout by
 * comparing each sender with the current user's id. Because holders are recycled, onBindViewHolder
 * resets every listener and visibility and then sets it again. A bind covers send status with
 * retry and cancel for own messages, the caption, the media preview and its viewer, the time,
 * earnings or lock labels, and a reply preview. Taps go to the ChatMessageListener passed in or
 * open MessageNavigator. The list is held by reference, so any change to it needs the usual
 * adapter notify calls.
 */
package com.ixberel.swag.ui.chatroom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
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

import com.orhanobut.logger.Logger;
import com.auth0.android.jwt.JWT;
import com.bumptech.glide.Glide;
import com.ixberel.swag.ActivityComponent;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.data.UserSession;
import com.ixberel.swag.data.api.model.BackpackItem;
import com.ixberel.swag.data.api.model.ChatMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.utils.MessageNavigator;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

final public class ChatMessageAdapter extends RecyclerView.Adapter {

	private Context context;
	/**
	 * Session whose token decides whether earnings and lock labels are shown.
	 */
	private UserSession dataStore;
  private ChatMessageListener listener;
	/**
	 * The same list object the caller passed in, and every position indexes into it.
	 */
	ArrayList<ChatMessage> messages;

	public ChatMessageAdapter(Context context, ArrayList<ChatMessage> messages, ChatMessageListener listener) {
		this.context = context;
		this.dataStore = ActivityComponent.getUserSession(context);
    this.messages = messages;
    this.listener = listener;
	}

  @Override
  public int getItemViewType(final int position) {
    // Returns a layout resource id as the view type, so onCreateViewHolder can inflate viewType
    // directly. getSender() must be non-null here.
    return messages.get(position).getSender().equals(UserSession.getCurrentUser().getUserId()) ? R.layout.item_chatroom_self : R.layout.item_chatroom_other;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    // attachToRoot is false because RecyclerView attaches the row itself.
    final View view = LayoutInflater.from(context).inflate(viewType, parent, false);
    return new ViewHolder(view);
  }

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    final ViewHolder viewHolder = (ViewHolder) holder;
    final ChatMessage message = messages.get(position);
    // Covers own messages only; rows from others go straight to the shared steps below.
    if (message.getSender().equals(UserSession.getCurrentUser().getUserId())) {
      // A non-null getNewMessage marks an outgoing message whose status drives the action button,
      // text colour and progress controls.
      if (message.getNewMessage() != null) {
        NewMessage newMessage = message.getNewMessage();
        if (viewHolder.mButtonMessageAction != null) {
          // The retry button shows only for ERROR or CANCEL status, and every other status hides
          // it.
          if (newMessage.getStatus() != NewMessage.SendStatus.ERROR && newMessage.getStatus() != NewMessage.SendStatus.CANCEL) {
            viewHolder.mButtonMessageAction.setVisibility(View.GONE);
          } else {
            viewHolder.mButtonMessageAction.setVisibility(View.VISIBLE);
            viewHolder.mButtonMessageAction.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // Checked again at click time, because the click happens after the bind and
                // getNewMessage may be null by then.
                if (message.getNewMessage() != null) {
                  listener.onRetryMessage(message);
                }
              }
            });
          }
        }
        viewHolder.mTextContent.setTextColor(ContextCompat.c(context, R.color.grey_chat));
        if (viewHolder.mProgressBar != null && viewHolder.mButtonCancel != null && isMediaMessage(message)) {
          // SENDING shows progress and cancel. Other non-failed statuses hide both and refresh the
          // media overlay. ERROR and CANCEL just hide both.
          if (newMessage.getStatus() == NewMessage.SendStatus.SENDING) {
            viewHolder.mProgressBar.setVisibility(View.VISIBLE);
            viewHolder.mButtonCancel.setVisibility(View.VISIBLE);
            viewHolder.mButtonCancel.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                listener.onCancelMessage(message);
              }
            });
          } else if (newMessage.getStatus() != NewMessage.SendStatus.ERROR && newMessage.getStatus() != NewMessage.SendStatus.CANCEL) {
            updateMediaOverlay(message, viewHolder);
            viewHolder.mProgressBar.setVisibility(View.GONE);
            viewHolder.mButtonCancel.setVisibility(View.GONE);
          } else {
            viewHolder.mProgressBar.setVisibility(View.GONE);
            viewHolder.mButtonCancel.setVisibility(View.GONE);
          }
        }
      } else {
        // Hides the controls a recycled holder may still show from an outgoing message, and
        // switches the text back to white from the pending grey.
        if (viewHolder.mButtonMessageAction != null) {
          viewHolder.mButtonMessageAction.setVisibility(View.GONE);
        }
        viewHolder.mTextContent.setTextColor(Color.WHITE);
        updateMediaOverlay(message, viewHolder);
        if (viewHolder.mProgressBar != null) {
          viewHolder.mProgressBar.setVisibility(View.GONE);
        }
        if (viewHolder.mButtonCancel != null) {
          viewHolder.mButtonCancel.setVisibility(View.GONE);
        }
      }
    }

		// The long-press handler is cleared first so a recycled holder keeps no earlier message's
		// handler. It is set again only for a captioned message with no getNewMessage.
		viewHolder.mLayoutMessage.setOnLongClickListener(null);
		if (!TextUtils.isEmpty(message.getCaptionText())) {
			viewHolder.mTextContent.setVisibility(View.VISIBLE);
			viewHolder.mTextContent.setText(message.getCaptionText());
      if (message.getNewMessage() == null) {
        viewHolder.mLayoutMessage.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
            listener.onMessageLongPress(message);
            return true;
          }
        });
      }
    }
    else {
			viewHolder.mTextContent.setText("");
			viewHolder.mTextContent.setVisibility(View.GONE);
		}

		// Cleared for the same recycling reason; the viewer click is set again only for media
		// messages with no getNewMessage.
		viewHolder.mLayoutMessage.setOnClickListener(null);
		if (!isMediaMessage(message)) {
			viewHolder.mLayoutMedia.setVisibility(View.GONE);
		}
		else {
			viewHolder.mLayoutMedia.setVisibility(View.VISIBLE);
      // Shows the local media file while the message is pending and the file exists; otherwise
      // shows the thumbnail built from the message id at 256 by 256.
      if (message.getNewMessage() != null && message.getNewMessage().getMediaFile() != null && message.getNewMessage().getMediaFile().exists()) {
        final String mediaUrl = message.getNewMessage().getMediaFile().getAbsolutePath();
        Glide.b(context).a(mediaUrl).error(R.color.grey_chat).into(viewHolder.mImageContent);
      } else {
        final com.bumptech.glide.load.model.d thumbnailUrl = Message.getThumbnail(context, message.getMessageId(), 256 ,256);
        Glide.b(context).a(thumbnailUrl).error(R.color.grey_chat).into(viewHolder.mImageContent);
      }
			if (message.getNewMessage() == null) {
        updateMediaOverlay(message, viewHolder);
        viewHolder.mLayoutMessage.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Gathers every media message, reverses the order and opens the viewer at the tapped
            // one. For a list [text A, media B, media C] the viewer list is [C, B], so tapping B
            // opens index 1. The tapped message passes the same media test, so indexOf finds it.
            final ArrayList<ChatMessage> imageMessages = new ArrayList<>(getItemCount());
            for (final ChatMessage message : ChatMessageAdapter.this.messages) {
              if (message.getMedia() != null && message.getMedia().getType() != null) {
                imageMessages.add(message);
              }
            }
            Collections.reverse(imageMessages);

            final int index = imageMessages.indexOf(message);
            MessageNavigator.openMessages(context, imageMessages, index, Message.Source.CHAT);
          }
        });
      }
		}

		if (message.getPostedAt() != null) {
			// kk runs from 1 to 24, so the midnight hour reads 24. getPostedAt is in seconds and
			// is multiplied by 1000 for milliseconds, so 90 becomes 90000.
			SimpleDateFormat dateFormat = new SimpleDateFormat("kk:mm", Locale.getDefault());
			dateFormat.setTimeZone(TimeZone.getDefault());
			viewHolder.mTextMessageTime.setText(dateFormat.format(message.getPostedAt().longValue() * 1000));
		}

		// Reset first, so a recycled holder keeps no other message's lock or earnings label.
		if (viewHolder.mTextLockStatus != null) {
			viewHolder.mTextLockStatus.setVisibility(View.GONE);
		}
		if (viewHolder.mTextMessageEarnings != null) {
			viewHolder.mTextMessageEarnings.setVisibility(View.GONE);
		}

		// Earnings and lock status show only when JWT.b accepts the token and the message has no
		// getNewMessage.
		if (JWT.b(dataStore.getToken()) && message.getNewMessage() == null) {

			// With non-null earnings, own media rows show a non-zero amount and own text rows hide
			// the label. Rows from others show any non-zero amount. With null earnings, a media
			// row shows the lock label instead.
			if (message.getEarnings() != null) {
				if (message.getSender().equals(UserSession.getCurrentUser().getUserId())) {

					if (viewHolder.mTextLockStatus != null) {
						viewHolder.mTextLockStatus.setVisibility(View.GONE);
					}

					if (isMediaMessage(message)) {
						// An amount of 0 hides the label rather than showing "+0".
						if (message.getEarnings() == 0) {
							viewHolder.mTextMessageEarnings.setVisibility(View.GONE);
						}
						else {
							showEarnings(viewHolder, message);
						}
					}
					else {
						if (viewHolder.mTextMessageEarnings != null) {
							viewHolder.mTextMessageEarnings.setVisibility(View.GONE);
						}
					}

				}
				else {
					if (message.getEarnings() == 0) {
						viewHolder.mTextMessageEarnings.setVisibility(View.GONE);
					}
					else {
						showEarnings(viewHolder, message);
					}
				}

			}
			else if (viewHolder.mTextLockStatus != null && isMediaMessage(message)) {
				viewHolder.mTextLockStatus.setVisibility(View.VISIBLE);
			}

		}

		if (viewHolder.mLayoutReply != null && viewHolder.mTextReply != null && viewHolder.mViewReplyLine != null) {
			// Reply views are touched only when all three exist in the inflated layout, and are
			// shown only when the message has a root.
			if (message.getRootOf() != null) {
				viewHolder.mLayoutReply.setVisibility(View.VISIBLE);
				viewHolder.mTextReply.setVisibility(View.VISIBLE);
				viewHolder.mViewReplyLine.setVisibility(View.VISIBLE);

        viewHolder.mLayoutReply.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Opens the replied-to message alone, so its index is 0.
            if (message.getMessageRootOf() != null) {
              final ArrayList<Message> messages = new ArrayList<>();
              messages.add(message.getMessageRootOf());
              MessageNavigator.openMessages(context, messages, 0, Message.Source.CHAT);
            }
          }
        });

        if (viewHolder.mImageReplyContent != null) {
          // The preview uses the root message's id, not this message's id.
          final com.bumptech.glide.load.model.d thumbnailUrl = Message.getThumbnail(context, message.getRootOf().getMessageId(), 256 ,256);
          Glide.b(context).a(thumbnailUrl).error(R.color.grey_chat).into(viewHolder.mImageReplyContent);
        }
			}

			else {
				viewHolder.mLayoutReply.setVisibility(View.GONE);
				viewHolder.mTextReply.setVisibility(View.GONE);
				viewHolder.mViewReplyLine.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public int getItemCount() {
		// Counts the shared list, so it changes as soon as the caller changes that list.
		return messages.size();
	}

	/**
	 * Writes the earnings label. An empty or DIAMONDS type gives "+" plus the amount in green with
	 * no background, so 5 reads "+5". Any other type shows the general_free string in grey with a
	 * background, and adds an icon only for MESSAGING_DIAMONDS or RAINBOW_DIAMONDS. A value of -1
	 * marks "no background" and "no icon".
	 */
	private void showEarnings(ViewHolder viewHolder, ChatMessage message) {
		viewHolder.mTextMessageEarnings.setVisibility(View.VISIBLE);

		String earningsText;
		int textColorRes;
		int backgroundRes;
		int icon;
		// An empty earnings type is treated the same as DIAMONDS.
		if (TextUtils.isEmpty(message.getEarningsType()) || (!TextUtils.isEmpty(message.getEarningsType()) && message.getEarningsType().equals(BackpackItem.Name.DIAMONDS.getName()))) {
			earningsText = "+" + message.getEarnings();
      Logger.d((Object) (message.getCaptionText() + " @Here"));
			textColorRes = R.color.green;
			backgroundRes = -1;
			icon = -1;
		}
		else {
			earningsText = context.getString(R.string.general_free);
			textColorRes = R.color.grey;
			backgroundRes = R.drawable.bg_chatroom_earning;
			if (message.getEarningsType().equals(BackpackItem.Name.MESSAGING_DIAMONDS.getName()) || message.getEarningsType().equals(BackpackItem.Name.RAINBOW_DIAMONDS.getName())) {
				icon = R.drawable.ic_chatroom_rainbowdiamond_free;
			}
			else {
				icon = -1;
			}
      Logger.d((Object) (message.getCaptionText() + " @There"));
		}

		viewHolder.mTextMessageEarnings.setText(earningsText);
		viewHolder.mTextMessageEarnings.setTextColor(ContextCompat.c(context, textColorRes));

		if (backgroundRes != -1) {
			viewHolder.mTextMessageEarnings.setBackground(ContextCompat.a(context, R.drawable.bg_chatroom_earning));
		}
		else {
			// Cleared so a recycled holder drops the background of a free label.
			viewHolder.mTextMessageEarnings.setBackground(null);
		}

		if (icon != -1) {
			Drawable rainbow = (ContextCompat.a(context, R.drawable.ic_chatroom_rainbowdiamond_free));
			// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
			// a 12dp square first; a freshly loaded drawable has zero-size bounds and would not
			// appear.
			rainbow.setBounds(0, 0, GlobalContext.dpToPx(12), GlobalContext.dpToPx(12));
			viewHolder.mTextMessageEarnings.setCompoundDrawables(rainbow, null, null, null);
			viewHolder.mTextMessageEarnings.setCompoundDrawablePadding(GlobalContext.dpToPx(4));
		}
		else {
			// Clears the icon so a recycled holder does not keep the previous row's icon.
			viewHolder.mTextMessageEarnings.setCompoundDrawables(null, null, null, null);
		}
	}

	private static boolean isMediaMessage(ChatMessage message) {
		// True only when getMedia() and its getType() are both non-null.
		return message.getMedia() != null && (message.getMedia() == null || message.getMedia().getType() != null);
	}

  /**
   * Does nothing unless the row has both overlay views. For a media message with no getNewMessage,
   * MP4 shows the video marker and mask, JPG or PNG hide them, and any other type leaves them
   * unchanged. Non-media or pending messages hide both.
   */
  private static void updateMediaOverlay(final ChatMessage message, final ViewHolder holder) {
    if (holder.mImageVideo != null && holder.mMask != null) {
      if (isMediaMessage(message) && message.getNewMessage() == null) {
        if (message.getMedia().getType() == Message.MediaType.MP4) {
          holder.mImageVideo.setVisibility(View.VISIBLE);
          holder.mMask.setVisibility(View.VISIBLE);
        }
        else if ((message.getMedia().getType() == Message.MediaType.JPG || message.getMedia().getType() == Message.MediaType.PNG)){
          holder.mImageVideo.setVisibility(View.GONE);
          holder.mMask.setVisibility(View.GONE);
        }
      } else {
        holder.mImageVideo.setVisibility(View.GONE);
        holder.mMask.setVisibility(View.GONE);
      }
    }
  }

	static class ViewHolder extends RecyclerView.ViewHolder {

		ViewHolder(final View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		@Nullable @BindView(R.id.layout_reply) RelativeLayout mLayoutReply;
		@Nullable @BindView(R.id.image_reply_content) RoundedImageView mImageReplyContent;
		@Nullable @BindView(R.id.text_reply) TextView mTextReply;
		@Nullable @BindView(R.id.view_reply_line) View mViewReplyLine;
		@BindView(R.id.layout_root) LinearLayout mLayoutRoot;
		@BindView(R.id.image_content) RoundedImageView mImageContent;
		@Nullable @BindView(R.id.mask) RoundedImageView mMask;
		@Nullable @BindView(R.id.image_video) ImageView mImageVideo;
		@Nullable @BindView(R.id.text_recommend_message) TextView mTextRecommendMessage;
		@BindView(R.id.layout_media) RelativeLayout mLayoutMedia;
		@BindView(R.id.text_content) TextView mTextContent;
		@BindView(R.id.layout_message) RelativeLayout mLayoutMessage;
		@Nullable @BindView(R.id.text_lock_status) TextView mTextLockStatus;
		@BindView(R.id.text_message_earnings) TextView mTextMessageEarnings;
		@BindView(R.id.text_message_time) TextView mTextMessageTime;
    @Nullable @BindView(R.id.button_message_action) ImageButton mButtonMessageAction;
    @Nullable @BindView(R.id.progress) ProgressBar mProgressBar;
    @Nullable @BindView(R.id.button_cancel) ImageButton mButtonCancel;
	}

}
