package com.ixberel.swag.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.Chat;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.utils.ScreenUtil;
import com.ixberel.swag.utils.StringResources;
import com.ixberel.swag.widget.AvatarView;
import com.ixberel.swag.widget.superrecyclerview.swipe.SwipeLayout;
import com.ixberel.swag.widget.superrecyclerview.swipe.SwipeRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Chat list with a fixed "new chat" header at position 0. Chat i is shown at adapter position i +
 * 1.
 */
public final class ChatItemAdapter extends SwipeRecyclerAdapter {
    public List<Chat> chats;
    final Context context;
    /**
     * dayFormat is used for messages not posted today, timeFormat for today's. Both use the device
     * locale.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());
    private final Repository repository;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    static class ViewHolder extends SwipeViewHolder {
        @BindView(R.id.view_avatar)
        AvatarView mAvatarView;
        @BindView(R.id.button_delete)
        ImageButton mButtonDelete;
        @BindView(R.id.image_send_chat_error)
        ImageView mImageError;
        @BindView(R.id.layout_item)
        ViewGroup mLayoutItem;
        @BindView(R.id.layout_unread_message_count)
        ConstraintLayout mLayoutUnreadMessageCount;
        @BindView(R.id.recycler_view_swipe)
        SwipeLayout mSwipeLayout;
        @BindView(R.id.text_message)
        TextView mTextMessage;
        @BindView(R.id.text_timestamp)
        TextView mTextTimestamp;
        @BindView(R.id.text_unread_message_count)
        TextView mTextUnreadMessageCount;
        @BindView(R.id.text_username)
        TextView mTextUsername;
        @BindView(R.id.unread_gift_hint)
        View mUnreadGiftCount;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolderNewChat extends SwipeViewHolder {
        @BindView(R.id.layout_root)
        ViewGroup mLayoutRoot;

        ViewHolderNewChat(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public ChatItemAdapter(Context context, List<Chat> chats) {
        this.context = context;
        this.chats = chats;
        // Ids are the positions themselves (see getItemId), so an id follows a slot, not a chat.
        setHasStableIds(true);
        this.repository = RepositoryProvider.createRepository();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ViewHolderNewChat(LayoutInflater.from(this.context).inflate(R.layout.item_new_chat, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_chat, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SwipeViewHolder) holder, position);
    }

    @Override
    public final int getItemCount() {
        // An empty list shows nothing, not even the header. Otherwise the header adds one row: 3
        // chats give 4 items.
        if (this.chats.size() > 0) {
            return this.chats.size() + 1;
        }
        return 0;
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 1 is the header and type 2 is every chat row. onCreateViewHolder and bindItem both
        // rely on this mapping.
        return position == 0 ? 1 : 2;
    }

    @Override
    public final void bindItem(SwipeViewHolder viewHolder, int position) {
        ViewHolder chatHolder = null;
        String key = null;
        String message;
        if (position == 0) {
            ViewHolderNewChat holderNewChat = (ViewHolderNewChat) viewHolder;
            holderNewChat.mLayoutRoot.setOnClickListener(new FollowListClickListener(this));
            return;
        }
        chatHolder = (ViewHolder) viewHolder;
        // The index shifts by one for the header, so position 1 maps to chats[0].
        Chat chat = this.chats.get(position - 1);
        // Without sender info, the name and avatar keep whatever a recycled holder last showed.
        if (chat.getSenderInfo() != null) {
            chatHolder.mTextUsername.setText(chat.getSenderInfo().getUsername());
            chatHolder.mAvatarView.setUser(chat.getSenderInfo());
            chatHolder.mAvatarView.loadUser(chat.getSenderInfo().getUserId());
        }
        // With no last message or no timestamp, the time is hidden and the empty-chat text is
        // shown.
        if (chat.getLastMessage() == null || chat.getLastMessage().getPostedAt() == null) {
            chatHolder.mTextTimestamp.setVisibility(View.GONE);
            chatHolder.mTextMessage.setVisibility(View.VISIBLE);
            chatHolder.mTextMessage.setText(this.context.getResources().getString(R.string.chat_empty_message));
        } else {
            chatHolder.mTextTimestamp.setVisibility(View.VISIBLE);
            chatHolder.mTextMessage.setVisibility(View.VISIBLE);
            TextView mTextMessage = chatHolder.mTextMessage;
            Chat.LastMessage last = chat.getLastMessage();
            if (last.isGift()) {
                Drawable drawable = StringResources.getDrawable(R.drawable.ic_gift_emoji);
                // The icon is drawn at 16 dp square with 4 dp padding. If the drawable is missing,
                // the text is shown without it.
                if (drawable != null) {
                    int dp16 = ScreenUtil.DensityUtil.dpToPx(16);
                    drawable.setBounds(0, 0, dp16, dp16);
                    mTextMessage.setCompoundDrawables(drawable, null, null, null);
                    mTextMessage.setCompoundDrawablePadding(ScreenUtil.DensityUtil.dpToPx(4));
                }
                // A gift counts as sent when its sender id equals the current user's id.
                if (last.getSenderId().equals(Repository.getCurrentUser().getUserId())) {
                    key = "gift_sent";
                    message = StringResources.getStringOrDefault(key, StringResources.getString(R.string.gift_sent));
                } else {
                    key = "gift_received";
                    message = StringResources.getStringOrDefault(key, StringResources.getString(R.string.gift_received));
                }
                // Removes the ":gift:" placeholder from the string, because the icon is drawn as a
                // compound drawable. Example: ":gift: sent" becomes " sent".
                mTextMessage.setText(!TextUtils.isEmpty(message) && message.contains(":gift:") ? message.replace(":gift:", "") : message);
            } else {
                // Clears a gift icon that a recycled row may still carry.
                mTextMessage.setCompoundDrawables(null, null, null, null);
                // A null or empty caption falls back to a fixed label chosen by sent or received
                // and by video or photo.
                if (last.getCaption() == null || last.getCaption().isEmpty()) {
                    if (last.getSenderId().equals(Repository.getCurrentUser().getUserId())) {
                        if (last.isVideo()) {
                            mTextMessage.setText(this.context.getResources().getString(R.string.chat_message_caption_video_sent));
                        } else {
                            mTextMessage.setText(this.context.getResources().getString(R.string.chat_message_caption_photo_sent));
                        }
                    } else if (last.isVideo()) {
                        mTextMessage.setText(this.context.getResources().getString(R.string.chat_message_caption_video_received));
                    } else {
                        mTextMessage.setText(this.context.getResources().getString(R.string.chat_message_caption_photo_received));
                    }
                } else {
                    mTextMessage.setText(last.getCaption());
                }
            }
            // Today's messages show HH:mm (e.g. 14:05). Older ones show MM/dd (e.g. 03/07).
            if (DateUtils.isToday(chat.getLastMessage().getPostedAt().getTime())) {
                chatHolder.mTextTimestamp.setText(this.timeFormat.format(chat.getLastMessage().getPostedAt()));
            } else {
                chatHolder.mTextTimestamp.setText(this.dayFormat.format(chat.getLastMessage().getPostedAt()));
            }
        }
        // With no unread info or a total of zero or less, the badge is hidden and the text is
        // grey. Otherwise the count is shown and the text is white.
        if (chat.getUnread() == null || chat.getUnread().getTotal() <= 0) {
            chatHolder.mLayoutUnreadMessageCount.setVisibility(View.GONE);
            chatHolder.mTextUsername.setTextColor(this.context.getResources().getColor(R.color.grey));
            chatHolder.mTextMessage.setTextColor(this.context.getResources().getColor(R.color.grey));
            chatHolder.mTextTimestamp.setTextColor(this.context.getResources().getColor(R.color.grey));
        } else {
            chatHolder.mLayoutUnreadMessageCount.setVisibility(View.VISIBLE);
            chatHolder.mTextUnreadMessageCount.setText(String.valueOf(chat.getUnread().getTotal()));
            chatHolder.mTextUsername.setTextColor(this.context.getResources().getColor(R.color.palette_white));
            chatHolder.mTextMessage.setTextColor(this.context.getResources().getColor(R.color.palette_white));
            chatHolder.mTextTimestamp.setTextColor(this.context.getResources().getColor(R.color.palette_white));
        }
        if (chat.getUnread() == null || chat.getUnread().getGift() <= 0) {
            chatHolder.mUnreadGiftCount.setVisibility(View.GONE);
        } else {
            chatHolder.mUnreadGiftCount.setVisibility(View.VISIBLE);
        }
        // The error icon is reset first because holders are recycled.
        chatHolder.mImageError.setVisibility(View.GONE);
        // The error icon shows only when a cached message for this chat has ERROR status and there
        // are no unread messages. An unread badge takes precedence over the error icon.
        if (Repository.getMessageCache().containsKey(chat.getChatId())) {
            boolean isError = false;
            for (NewMessage item : Repository.getMessageCache().get(chat.getChatId())) {
                if (item.getStatus() == NewMessage.SendStatus.ERROR) {
                    isError = true;
                    break;
                }
            }
            if (chat.getUnread() == null || chat.getUnread().getTotal() <= 0) {
                if (isError) {
                    chatHolder.mImageError.setVisibility(View.VISIBLE);
                    chatHolder.mLayoutUnreadMessageCount.setVisibility(View.GONE);
                } else {
                    chatHolder.mImageError.setVisibility(View.GONE);
                    chatHolder.mLayoutUnreadMessageCount.setVisibility(View.GONE);
                }
            } else {
                chatHolder.mImageError.setVisibility(View.GONE);
                chatHolder.mLayoutUnreadMessageCount.setVisibility(View.VISIBLE);
            }
        }
        chatHolder.mAvatarView.setOnClickListener(new SenderProfileClickListener(this, chat));
        chatHolder.mLayoutItem.setOnClickListener(new ChatRoomClickListener(this, chat));
        // Swiping is disabled on every chat row.
        chatHolder.mSwipeLayout.setSwipeEnabled(false);
    }
}
