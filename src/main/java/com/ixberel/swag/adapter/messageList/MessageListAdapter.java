/*
 * Shows message rows in a RecyclerView. WrappedMessageData turns inbox messages, group inbox
 * entries and message packs into one flat row model, and bindItemViewHolder turns that model into
 * view state. Binding also starts two background lookups, the HD flag and, when needed, the
 * sender's username, and the small consumer classes write their results back on the main thread.
 * Clicks reach the ItemListener and DeleteListener through fields copied onto each holder at bind
 * time. Between attach and detach the adapter is registered on the default EventBus, and each
 * MessageSourceEvent loads more rows from messageSource.
 */
package com.ixberel.swag.adapter.messageList;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.filippudak.ProgressPieView.ProgressPieView;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.BaseAdapter;
import com.ixberel.swag.base.BaseViewHolder;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.GroupInboxMessage;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.MessagePackDetail;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.eventbus.MessageIdsEvent;
import com.ixberel.swag.eventbus.MessageSourceEvent;
import com.ixberel.swag.utils.DateDiffUtils;
import com.ixberel.swag.utils.DateFormatUtil;
import com.ixberel.swag.utils.StringResources;
import com.ixberel.swag.utils.remoteconfig.RemoteConfig;
import com.ixberel.swag.widget.AvatarView;
import com.ixberel.swag.widget.superrecyclerview.swipe.SwipeLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public final class MessageListAdapter extends BaseAdapter<MessageListAdapter.WrappedMessageData> {
    public String tag;
    private MessageListAdapter.ItemListener itemListener;
    /**
     * Source of further rows; loadNextPage does nothing while this is null.
     */
    private MessageSource messageSource;
    /**
     * Optional; when null, swiping and the delete button are disabled on every row.
     */
    private MessageListAdapter.DeleteListener deleteListener;

    /**
     * Constructor without delete support, which leaves deleteListener null.
     */
    public MessageListAdapter(Context context, MessageListAdapter.ItemListener listener) {
        super(context);
        this.itemListener = listener;
    }

    public MessageListAdapter(Context context, MessageListAdapter.ItemListener listener, MessageListAdapter.DeleteListener deleteListener) {
        super(context);
        this.itemListener = listener;
        this.deleteListener = deleteListener;
    }

    @Override
    protected final BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Each holder captures the base adapter's isDataFrozen when it is created, and this later
        // decides whether binding loads the avatar by sender id.
        return new MessageListAdapter.ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_message, parent, false), this.isDataFrozen);
    }

    @Override
    protected final void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MessageListAdapter.ViewHolder viewHolder = (MessageListAdapter.ViewHolder) holder;
        // Listeners are copied onto the holder on every bind, so the click handlers read the
        // adapter's current ones through the holder.
        viewHolder.itemListener = this.itemListener;
        viewHolder.deleteListener = this.deleteListener;
        final MessageListAdapter.WrappedMessageData data = this.items.get(position);
        // Swiping is enabled only when a delete listener exists.
        viewHolder.mSwipeLayout.setSwipeEnabled(viewHolder.deleteListener != null);
        viewHolder.mMainContainer.setOnClickListener(new ItemClickListener(viewHolder, data.copyable, data.timelineType));
        // A null locked value is treated like locked throughout, giving the new icons and white
        // text. For example, locked=false on an MP4 row picks ic_video_old and grey text.
        final Boolean locked = data.locked;
        final Message.MediaType mediaType = data.mediaType;
        // A row with no media type, such as a group row, hides the type icon.
        if (mediaType == null) {
            viewHolder.mImageMessageType.setVisibility(View.GONE);
        } else {
            viewHolder.mImageMessageType.setVisibility(View.VISIBLE);
            // JPG and PNG share the photo icon, and MP4 uses the video icon.
            switch (mediaType) {
                case MP4:
                    viewHolder.mImageMessageType.setImageDrawable(StringResources.getDrawable(locked == null || locked ? R.drawable.ic_video_new : R.drawable.ic_video_old));
                    break;
                case JPG:
                case PNG:
                    viewHolder.mImageMessageType.setImageDrawable(StringResources.getDrawable(locked == null || locked ? R.drawable.ic_photo_new : R.drawable.ic_photo_old));
                    break;
            }
        }
        final String messageId = data.getMessageId();
        Disposable hdDisposable;
        // The HD lookup runs on the io scheduler and reports on the main thread; its disposable is
        // added to the base adapter's collection for this holder.
        hdDisposable = viewHolder.repository.isDashHd(messageId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HdVisibilityConsumer(viewHolder), new HdHideErrorConsumer(viewHolder));
        this.getHolderDisposables(viewHolder).add(hdDisposable);
        final User senderInfo = data.senderInfo;
        // Avatar source in order of preference: the full sender User, then the sender id, then the
        // sender name, which is the only one set for message-pack rows.
        if (senderInfo == null) {
            if (!TextUtils.isEmpty(data.senderId)) {
                viewHolder.mAvatarView.setUserId(data.senderId);
            } else {
                viewHolder.mAvatarView.setSenderId(data.senderName);
            }
        } else {
            viewHolder.mAvatarView.setUser(senderInfo);
        }
        // A new listener is created on every bind; it reads the holder's itemListener only when
        // tapped.
        viewHolder.mAvatarView.setOnClickListener(new AvatarClickListener(viewHolder));
        String username = data.username;
        final String senderId = data.senderId;
        // A known username is shown directly. Otherwise a sender id starts a public-user fetch
        // that fills the text later, and with neither value the field is hidden. Group rows take
        // the fetch path because they carry only an id.
        if (TextUtils.isEmpty(username)) {
            if (!TextUtils.isEmpty(senderId)) {
                viewHolder.mTextUsername.setVisibility(View.VISIBLE);
                Disposable usernameDisposable;
                // This fetch uses a repository created for this call, not the holder's repository.
                usernameDisposable = RepositoryProvider.createRepository().getPublicUser(senderId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new UsernameConsumer(viewHolder, senderId), new UsernameErrorConsumer(viewHolder));
                this.getHolderDisposables(viewHolder).add(usernameDisposable);
            } else {
                viewHolder.mTextUsername.setVisibility(View.GONE);
            }
        } else {
            viewHolder.mTextUsername.setVisibility(View.VISIBLE);
            viewHolder.mTextUsername.setText(username);
        }
        viewHolder.mTextUsername.setTextColor((locked == null || locked) ?
            StringResources.getColor(R.color.white) : StringResources.getColor(R.color.grey));
        final Boolean unlocked = data.unlocked;
        final Integer unlockPrice = data.unlockPrice;
        // The price badge shows unless the row is already unlocked (exactly TRUE) or has no price.
        // A price of 0 shows the free string, and a price of 5 shows "5".
        if (unlockPrice != null && unlocked != Boolean.TRUE) {
            viewHolder.mTextMessagePoint.setVisibility(View.VISIBLE);
            viewHolder.mTextMessagePoint.setText(unlockPrice > 0 ? String.valueOf(unlockPrice) : StringResources.getString(R.string.general_free));
        } else {
            viewHolder.mTextMessagePoint.setVisibility(View.GONE);
        }
        final Double progress = data.progress;
        // Progress is set only for the pie_chart timeline type; intValue truncates, so 24.9 is
        // drawn as 24.
        if (progress == null) {
            viewHolder.mPieMessageTime.setVisibility(View.GONE);
        } else {
            viewHolder.mPieMessageTime.setVisibility(View.VISIBLE);
            viewHolder.mPieMessageTime.setProgress(progress.intValue());
        }
        // timeText is empty when the timeline type is neither "ago" nor "less", and null for
        // message-pack rows.
        viewHolder.mTextMessageTime.setText(data.timeText);
        final String caption = data.caption;
        // An empty caption uses INVISIBLE rather than GONE, so the caption's space stays in the
        // layout.
        if (TextUtils.isEmpty(caption)) {
            viewHolder.mTextBiography.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mTextBiography.setVisibility(View.VISIBLE);
            viewHolder.mTextBiography.setText(caption);
        }
        viewHolder.mTextBiography.setTextColor((locked == null || locked) ?
            StringResources.getColor(R.color.white) : StringResources.getColor(R.color.grey));
        // The new marker needs locked to be exactly TRUE and no unlock price, so a locked paid
        // message shows its price instead. A null locked, as on pack rows, hides the marker.
        viewHolder.mViewIsNew.setVisibility((Boolean.TRUE == locked && unlockPrice == null) ? View.VISIBLE : View.GONE);
        viewHolder.mImageRecommend.setVisibility((Boolean.TRUE == data.recommended) ? View.VISIBLE : View.GONE);
        // The delete click listener is attached only when deletion is supported, matching the
        // swipe setting above.
        if (viewHolder.deleteListener != null) {
            viewHolder.mButtonDelete.setOnClickListener(new DeleteClickListener(viewHolder));
        }
        // Holders created while data was frozen also load the avatar by sender id, after the
        // avatar setup above.
        if (viewHolder.useUserId) {
            viewHolder.mAvatarView.loadUser(senderId);
        }
    }

    /**
     * Wraps each inbox message in list order and appends it through addItem.
     */
    public final void addInboxMessages(List<InboxMessage> inboxMessages) {
        for (final InboxMessage inboxMessage : inboxMessages) {
            this.addItem(new WrappedMessageData(inboxMessage));
        }
    }

    /**
     * Wraps each group entry in list order and appends it through addItem.
     */
    public final void addGroupMessages(List<GroupInboxMessage> messages) {
        for (final GroupInboxMessage inboxMessage : messages) {
            this.addItem(new WrappedMessageData(inboxMessage));
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        final MessageListAdapter.ViewHolder viewHolder = (MessageListAdapter.ViewHolder) holder;
        viewHolder.mAvatarView.mImageAvatar.setImageResource(android.R.color.transparent);
        viewHolder.mTextUsername.setText("");
        viewHolder.mTextBiography.setText("");
        super.onViewRecycled(holder);
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Pairs with the unregister call in onDetachedFromRecyclerView, so MessageSourceEvent
        // reaches the adapter only while it is attached to a RecyclerView.
        EventBus.getDefault().register(this);
    }

    /**
     * Called by EventBus for each MessageSourceEvent; the event's contents are not used. Items are
     * appended as each list arrives, and on completion the ids collected across all lists are
     * posted as an INBOX MessageIdsEvent. On error the failure is only logged and no ids event is
     * posted.
     */
    @Subscribe
    public final void loadNextPage(MessageSourceEvent event) {
        if (this.messageSource != null) {
            // A new id list for each load, shared by the consumer that fills it and the completion
            // action that posts it.
            List ids = new ArrayList();
            this.messageSource.loadMessages().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new AdapterListConsumer(this, ids), throwable -> com.orhanobut.logger.Logger.e(throwable.getLocalizedMessage()),
                    () -> EventBus.getDefault().post(new MessageIdsEvent(Message.Source.INBOX, ids)));
        }
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the adapter position of the row whose delete button was tapped.
     */
    public interface DeleteListener {
        void onDelete(int position);
    }

    /**
     * Receives row taps and avatar taps, each with the holder's adapter position.
     */
    public interface ItemListener {
        void onItemClick(int position);

        void onAvatarClick(int position);
    }

    /**
     * Supplies more rows for loadNextPage; each emitted list is appended in order.
     */
    public interface MessageSource {
        Observable<List<MessageListAdapter.WrappedMessageData>> loadMessages();
    }

    /**
     * Row views bound from item_message through the matching ViewBinding class, plus state that
     * the adapter sets on each bind.
     */
    public class ViewHolder extends BaseViewHolder<MessageListAdapter.WrappedMessageData> {
        @BindView(R.id.pie_message_time)
        ProgressPieView mPieMessageTime;
        @BindView(R.id.text_username)
        TextView mTextUsername;
        @BindView(R.id.layout_item)
        LinearLayout mMainContainer;
        @BindView(R.id.recycler_view_swipe)
        SwipeLayout mSwipeLayout;
        @BindView(R.id.view_avatar)
        AvatarView mAvatarView;
        @BindView(R.id.image_message_type)
        ImageView mImageMessageType;
        @BindView(R.id.image_message_hd)
        ImageView mImageMessageHD;
        @BindView(R.id.image_rating_recommend)
        ImageView mImageRecommend;
        @BindView(R.id.text_biography)
        TextView mTextBiography;
        @BindView(R.id.text_message_time)
        TextView mTextMessageTime;
        @BindView(R.id.text_message_point)
        TextView mTextMessagePoint;
        @BindView(R.id.view_is_new)
        LinearLayout mViewIsNew;
        @BindView(R.id.button_delete)
        ImageButton mButtonDelete;

        /**
         * Created for each holder and used for the HD lookup.
         */
        Repository repository;
        /**
         * Copy of the adapter's isDataFrozen at creation; when true, each bind also calls loadUser
         * with the sender id.
         */
        boolean useUserId;

        MessageListAdapter.ItemListener itemListener;
        MessageListAdapter.DeleteListener deleteListener;

        public ViewHolder(View itemView, boolean isDataFrozen) {
            super(itemView);
            this.repository = RepositoryProvider.createRepository();
            this.useUserId = isDataFrozen;
        }
    }

    /**
     * Flat row model built from one of three source types. Fields that a source does not provide
     * stay null, and binding handles those nulls; for example, a null locked is drawn as locked.
     */
    public static class WrappedMessageData extends Message {
        String messageId;
        private String caption;
        public Boolean locked;
        private Double progress;
        public String senderId;
        private String senderName;
        private String timeText;
        private Boolean unlocked;
        private Integer unlockPrice;
        private String username;
        private User senderInfo;
        private Boolean copyable;
        private String timelineType;
        private Boolean recommended;
        private MediaType mediaType;

        /**
         * Inbox row: marked copyable, with the timeline type read from the remote config key
         * media_timeline_type, defaulting to pie_chart. getMedia() is dereferenced without a
         * check, so the message must carry media.
         */
        public WrappedMessageData(InboxMessage message) {
            this.timelineType = RemoteConfig.getInstance().getString("media_timeline_type", "pie_chart");
            this.copyable = true;
            this.messageId = message.getMessageId();
            this.mediaType = message.getMedia().getType();
            this.senderInfo = message.getSenderInfo();
            this.senderId = message.getSender();
            this.username = message.getSenderInfo() == null ? "" : message.getSenderInfo().getUsername();
            this.caption = message.getCaption() == null ? "" : message.getCaption().getText();
            this.unlockPrice = message.getUnlockPrice();
            // Missing dates become 0, which calculateProgress turns into null progress.
            this.progress = this.calculateProgress(
                    (double) (message.getPostedAt() == null ? 0 : message.getPostedAt().getTime()),
                    (double) (message.getExpireAt() == null ? 0 : message.getExpireAt().getTime()));
            final Date postedAt = message.getPostedAt();
            final Date expireAt = message.getExpireAt();
            String timeText;
            // "ago" formats the time since posting and "less" formats the time left until expiry,
            // each passing the date to DateDiffUtils as an ISO-formatted string. Any other type,
            // or a missing date, gives empty text.
            if (postedAt != null && expireAt != null) {
                switch (this.timelineType) {
                    case "ago":
                        org.threeten.bp.Duration elapsed = DateDiffUtils.durationFromNow(DateFormatUtil.getIsoDateFormat().format(postedAt));
                        timeText = DateFormatUtil.RelativeTimeFormatter.formatTimeAgo(elapsed.toMillis());
                        break;
                    case "less":
                        elapsed = DateDiffUtils.durationFromNow(DateFormatUtil.getIsoDateFormat().format(expireAt));
                        timeText = DateFormatUtil.RelativeTimeFormatter.formatTimeLeft(elapsed.toMillis());
                        break;
                    default:
                        timeText = "";
                        break;
                }
            } else {
                timeText = "";
            }
            this.timeText = timeText;
            // locked and unlocked are both derived from isUnlocked and kept as complements.
            this.locked = !message.isUnlocked();
            this.unlocked = message.isUnlocked();
            this.recommended = message.isRecommended();
        }

        // Share of the lifetime still left, clamped to 0..100; only used by the pie chart timeline.
        private Double calculateProgress(double postedAt, double expireAt) {
            // Example: posted 1000, expires 3000, now 2500 gives (3000-2500)/(3000-1000)*100 = 25.
            // Past expiry clamps to 0, and before posting clamps to 100.
            // A zero in either time means the date was missing.
            if (postedAt == 0.0 || expireAt == 0) {
                return null;
            }
            switch (this.timelineType) {
                case "pie_chart":
                    return Math.max(0.0, Math.min(100.0, ((expireAt - System.currentTimeMillis()) / (expireAt - postedAt) * 100.0)));
            }
            return null;
        }

        /**
         * Group row: keyed by the group id as senderId, with no message id, media type, price or
         * copyable flag. The latest message supplies progress, time and caption. Its times are
         * epoch seconds, so they are multiplied by 1000 into milliseconds for calculateProgress.
         */
        public WrappedMessageData(GroupInboxMessage message) {
            this.timelineType = RemoteConfig.getInstance().getString("media_timeline_type", "pie_chart");
            this.senderId = message.getId();
            this.progress = message.getLatestMessage() == null ? null : this.calculateProgress(message.getLatestMessage().getPostedAt() * 1000.0, message.getLatestMessage().getExpiresAt() * 1000.0);
            final int postedAt = message.getLatestMessage() == null ? 0 : message.getLatestMessage().getPostedAt();
            final int expiredAt = message.getLatestMessage() == null ? 0 : message.getLatestMessage().getExpiresAt();
            String timeText;
            // Without a latest message, the empty key selects the default branch and empty time
            // text. Otherwise the seconds become local date-times in the system zone, measured
            // against the system clock.
            switch (message.getLatestMessage() == null ? "" : this.timelineType) {
                case "ago":
                    org.threeten.bp.Duration elapsed = DateDiffUtils.durationBetween(org.threeten.bp.LocalDateTime.ofInstant(org.threeten.bp.Instant.ofEpochSecond(postedAt), org.threeten.bp.ZoneId.systemDefault()), org.threeten.bp.Clock.systemDefaultZone());
                    timeText = DateFormatUtil.RelativeTimeFormatter.formatTimeAgo(elapsed.toMillis());
                    break;
                case "less":
                    elapsed = DateDiffUtils.durationBetween(org.threeten.bp.LocalDateTime.ofInstant(org.threeten.bp.Instant.ofEpochSecond(expiredAt), org.threeten.bp.ZoneId.systemDefault()), org.threeten.bp.Clock.systemDefaultZone());
                    timeText = DateFormatUtil.RelativeTimeFormatter.formatTimeLeft(elapsed.toMillis());
                    break;
                default:
                    timeText = "";
                    break;
            }
            this.timeText = timeText;
            this.caption = message.getLatestMessage() == null ? "" : message.getLatestMessage().getCaption();
            // Any unread message marks the group locked; for example, 3 unread gives true and 0
            // gives false.
            this.locked = message.getUnreadCount() > 0;
        }

        /**
         * Message-pack row: always MP4, identified only by sender and user name; lock state,
         * times, progress and message id stay null.
         */
        public WrappedMessageData(MessagePackDetail messagePack) {
            this.senderName = messagePack.getSender();
            this.mediaType = MediaType.MP4;
            this.username = messagePack.getUserName();
            this.caption = messagePack.getCaption() == null ? "" : messagePack.getCaption().getText();
        }

        @Override
        public String getMessageId() {
            return this.messageId;
        }

        /**
         * Keeps locked as the complement of unlocked; a null argument throws NullPointerException
         * when it is unboxed.
         */
        public final void setUnlocked(Boolean unlocked) {
            this.unlocked = unlocked;
            this.locked = !unlocked;
        }

        /**
         * Equal only when Message's own equals holds and the message ids match. Group and pack
         * rows have null ids, so they compare on the Message state alone.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;
            WrappedMessageData that = (WrappedMessageData) o;
            return Objects.equals(messageId, that.messageId);
        }

        /**
         * Combines Message's hash with messageId, consistent with equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), messageId);
        }
    }
}
