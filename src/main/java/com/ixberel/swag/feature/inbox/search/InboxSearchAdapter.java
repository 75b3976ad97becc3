/*
 * Shows inbox messages as search results in a RecyclerView, marking in green the start of
 * usernames and captions that match the current query. Binding a row starts two async loads, the
 * sender's user and the message's HD status, and their subscriptions go into the holder's
 * disposables; HD results are kept in hdCache so later binds skip the request. Click handling is
 * split out to ItemClickListener and AvatarClickListener, and HD results to HdStatusConsumer and
 * HdErrorConsumer. The remote config key media_timeline_type decides how each row shows time.
 */
package com.ixberel.swag.feature.inbox.search;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.DateDiffUtils;
import com.ixberel.swag.utils.DateFormatUtil;
import com.ixberel.swag.utils.remoteconfig.RemoteConfig;
import com.ixberel.swag.utils.observer.CallbackObserver;
import com.ixberel.swag.widget.AvatarView;
import com.ixberel.swag.widget.superrecyclerview.swipe.SwipeLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public final class InboxSearchAdapter extends BaseAdapter<InboxMessage> {
    public class ViewHolder extends BaseViewHolder<InboxMessage> {
        @BindView(R.id.button_delete)
        ImageButton mButtonDelete;
        @BindView(R.id.image_message_hd)
        ImageView mImageMessageHD;
        @BindView(R.id.image_message_type)
        ImageView mImageMessageType;
        @BindView(R.id.image_rating_recommend)
        ImageView mImageRecommend;
        @BindView(R.id.layout_item)
        ViewGroup mLayoutItem;
        @BindView(R.id.pie_message_time)
        ProgressPieView mPieMessageTime;
        @BindView(R.id.recycler_view_swipe)
        SwipeLayout mSwipeLayout;
        @BindView(R.id.text_biography)
        TextView mTextContent;
        @BindView(R.id.text_message_point)
        TextView mTextMessagePoint;
        @BindView(R.id.text_message_time)
        TextView mTextMessageTime;
        @BindView(R.id.text_username)
        TextView mTextUsername;
        @BindView(R.id.view_avatar)
        AvatarView mAvatarView;
        @BindView(R.id.view_is_new)
        LinearLayout mViewGroupIsNew;

        ViewHolder(View view) {
            super(view);
        }
    }

    // HD flag per message id, so it is fetched only once
    final Map<String, Boolean> hdCache = new HashMap<>();

    // Search text highlighted at the start of usernames and captions
    public String query;

    /**
     * The repository is created here and used for the user and HD lookups; stable ids are turned
     * on, with getItemId supplying the row position as the id.
     */
    public InboxSearchAdapter(Context context, BaseAdapter.OnItemClickListener listener) {
        super(context);
        this.repository = RepositoryProvider.createRepository();
        this.onItemClickListener = listener;
        setHasStableIds(true);
    }

    @Override
    protected final BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message, parent, false));
    }

    @Override
    protected final void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        InboxMessage inboxMessage = items.get(position);
        String sender = inboxMessage.getSender();
        // The user is loaded separately on every bind and tracked with this row's disposables. On
        // failure the name is cleared, so it does not keep whatever the view last showed.
        getHolderDisposables(viewHolder).add(this.repository.getUser(sender, new CallbackObserver<User>() {
            @Override
            public final void onCompleted() {
            }

            @Override
            public final void onFailure(Throwable e) {
                viewHolder.mTextUsername.setText("");
            }

            @Override
            public final void onItem(User user) {
                CharSequence username = user.getUsername();
                // The match is case sensitive and only at the start: for query "an" and username
                // "anna", characters 0 to 2 turn green, while "Anna" stays plain.
                if (!TextUtils.isEmpty(InboxSearchAdapter.this.query)) {
                    String usernameText = user.getUsername();
                    if (usernameText.startsWith(InboxSearchAdapter.this.query)) {
                        Spannable spannableString = new SpannableString(usernameText);
                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(InboxSearchAdapter.this.context, R.color.green)), 0, InboxSearchAdapter.this.query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        username = spannableString;
                    }
                }
                viewHolder.mTextUsername.setText(username);
                viewHolder.mAvatarView.setUser(user);
            }
        }));
        Boolean isHd;
        // A missing caption or caption text clears the view, so a reused holder does not keep
        // older text.
        if (inboxMessage.getCaption() == null || inboxMessage.getCaption().getText() == null) {
            viewHolder.mTextContent.setText("");
        } else {
            // Runs of whitespace, including line breaks, become one space and the ends are
            // trimmed, so a caption written across several lines shows on one line.
            String caption = inboxMessage.getCaption().getText().replaceAll("\\s+", " ").trim();
            // Captions longer than 30 characters keep their first 30 and get "...", so a
            // 45-character caption is shown as 33 characters.
            if (caption.length() > 30) {
                caption = caption.substring(0, 30) + "...";
            }
            // The query is matched against the shortened caption, so a query longer than the kept
            // text never matches and the span below always fits inside the string.
            if (this.query == null || this.query.isEmpty() || !caption.startsWith(this.query)) {
                viewHolder.mTextContent.setText(caption);
            } else {
                Spannable captionSpan = new SpannableString(caption);
                captionSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.green)), 0, this.query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.mTextContent.setText(captionSpan);
            }
        }
        viewHolder.mLayoutItem.setOnClickListener(new ItemClickListener(this, viewHolder));
        // 4 and 0 are View.INVISIBLE and View.VISIBLE: the price is hidden for unlocked messages
        // but keeps its space, and system and reply messages are hidden again further down.
        int i = inboxMessage.isUnlocked().booleanValue() ? 4 : 0;
        viewHolder.mTextMessagePoint.setVisibility(i);
        // The icon and the HD lookup need a message type; without one the icon is not changed and
        // no HD request is made.
        if (inboxMessage.getType() != null) {
            Message.MediaType mediaType = inboxMessage.getMedia() == null ? null : inboxMessage.getMedia().getType();
            // Locked messages get the "new" icon set and unlocked ones the "old" set; a SYSTEM
            // type wins over the media type, and JPG and PNG share the photo icon.
            if (!inboxMessage.isUnlocked()) {
                if (inboxMessage.getType().equals(Message.Type.SYSTEM)) {
                    viewHolder.mImageMessageType.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.system_new));
                } else if (mediaType == Message.MediaType.JPG || mediaType == Message.MediaType.PNG) {
                    viewHolder.mImageMessageType.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_photo_new));
                } else if (mediaType == Message.MediaType.MP4) {
                    viewHolder.mImageMessageType.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_video_new));
                }
            } else if (inboxMessage.getType().equals(Message.Type.SYSTEM)) {
                viewHolder.mImageMessageType.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.system_old));
            } else if (mediaType == Message.MediaType.JPG || mediaType == Message.MediaType.PNG) {
                viewHolder.mImageMessageType.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_photo_old));
            } else if (mediaType == Message.MediaType.MP4) {
                viewHolder.mImageMessageType.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_video_old));
            }
            Observable observable;
            // HD status comes from the first available source: the media's own flag, then hdCache,
            // then a repository request; every result goes through HdStatusConsumer, which writes
            // it to hdCache again.
            if (inboxMessage.getMedia() != null && inboxMessage.getMedia().isHd() != null) {
                observable = Observable.just(inboxMessage.getMedia().isHd());
            } else if (this.hdCache.containsKey(inboxMessage.getMessageId())) {
                isHd = this.hdCache.get(inboxMessage.getMessageId());
                observable = Observable.just(isHd);
            } else {
                observable = this.repository.isDashHd(inboxMessage.getMessageId());
            }
            // The status is loaded on the io scheduler and delivered on the main thread, since the
            // consumers change views; the subscription joins this holder's disposables along with
            // the user request.
            getHolderDisposables(viewHolder).add(observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HdStatusConsumer(this, viewHolder, inboxMessage), new HdErrorConsumer(viewHolder)));
        }
        // Price text is set for every type except SYSTEM and REPLY, including a null type; those
        // two keep the text hidden but still laid out.
        if (inboxMessage.getType() == null || !(inboxMessage.getType().equals(Message.Type.SYSTEM) || inboxMessage.getType().equals(Message.Type.REPLY))) {
            TextView textView = viewHolder.mTextMessagePoint;
            String pointText;
            // A null price, or one of zero or less, reads as the general_free string; a price of 5
            // shows "5".
            if (inboxMessage.getUnlockPrice() != null) {
                Integer unlockPrice = inboxMessage.getUnlockPrice();
                if (unlockPrice.intValue() > 0) {
                    pointText = String.valueOf(unlockPrice);
                } else {
                    pointText = this.context.getString(R.string.general_free);
                }
            } else {
                pointText = this.context.getString(R.string.general_free);
            }
            textView.setText(pointText);
        } else {
            viewHolder.mTextMessagePoint.setVisibility(View.INVISIBLE);
        }
        RemoteConfig.getInstance();
        String timelineSetting = RemoteConfig.getString("media_timeline_type", "pie_chart");
        double expireAt;
        int timelineType;
        // The hash case only narrows the choice and equals confirms it; any other setting,
        // including the default "pie_chart", gives -1 and so the pie chart.
        switch (timelineSetting.hashCode()) {
            case 96521:
                if (timelineSetting.equals("ago")) {
                    timelineType = 0;
                    break;
                }
                timelineType = -1;
                break;
            case 3318169:
                if (timelineSetting.equals("less")) {
                    timelineType = 1;
                    break;
                }
                timelineType = -1;
                break;
            default:
                timelineType = -1;
                break;
        }
        switch (timelineType) {
            // "ago" shows the time since the message was posted as text, with the pie removed.
            case 0:
                viewHolder.mPieMessageTime.setVisibility(View.GONE);
                viewHolder.mTextMessageTime.setVisibility(View.VISIBLE);
                // The date is formatted to ISO text and handed to durationFromNow, and the
                // relative formatter turns that duration in milliseconds into a label.
                org.threeten.bp.Duration duration = DateDiffUtils.durationFromNow(DateFormatUtil.RelativeTimeFormatter.getIsoDateFormat().format(inboxMessage.getPostedAt()));
                viewHolder.mTextMessageTime.setText(DateFormatUtil.RelativeTimeFormatter.formatTimeAgo(duration.toMillis()));
                break;
            case 1:
                // "less" shows the same kind of text label, measured from the expiry time instead
                // of the posting time.
                viewHolder.mPieMessageTime.setVisibility(View.GONE);
                viewHolder.mTextMessageTime.setVisibility(View.VISIBLE);
                duration = DateDiffUtils.durationFromNow(DateFormatUtil.RelativeTimeFormatter.getIsoDateFormat().format(inboxMessage.getExpireAt()));
                viewHolder.mTextMessageTime.setText(DateFormatUtil.RelativeTimeFormatter.formatTimeAgo(duration.toMillis()));
                break;
            default:
                // The text is made INVISIBLE rather than GONE, so it keeps its space while the pie
                // shows.
                viewHolder.mPieMessageTime.setVisibility(View.VISIBLE);
                viewHolder.mTextMessageTime.setVisibility(View.INVISIBLE);
                // Remaining share of the message lifetime, in percent
                expireAt = (inboxMessage.getExpireAt().getTime() - System.currentTimeMillis())
                        / ((inboxMessage.getExpireAt().getTime() - inboxMessage.getPostedAt().getTime()) * 1.0 / 100.0);
                // Example: posted at 0 ms, expiring at 1000 ms, now 250 ms gives 750 / 10 = 75; a
                // past expiry goes below 0 and a posting time in the future goes above 100, so
                // both are clamped before the int cast.
                if (expireAt < 0.0d) {
                    expireAt = 0.0d;
                }
                if (expireAt > 100.0d) {
                    expireAt = 100.0d;
                }
                viewHolder.mPieMessageTime.setProgress((int) expireAt);
                break;
        }
        // The avatar listener captures this message, so a tap opens the sender bound here.
        viewHolder.mAvatarView.setOnClickListener(new AvatarClickListener(this, viewHolder, inboxMessage));
        viewHolder.mAvatarView.setUserId(inboxMessage.getSender());
        // 0 is VISIBLE and 8 is GONE for the recommended badge; the new-message marker is always
        // hidden in search results.
        viewHolder.mImageRecommend.setVisibility(inboxMessage.isRecommended().booleanValue() ? 0 : 8);
        viewHolder.mViewGroupIsNew.setVisibility(View.GONE);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the row position, so a message's id changes when rows before it are added or
        // removed.
        return position;
    }
}
