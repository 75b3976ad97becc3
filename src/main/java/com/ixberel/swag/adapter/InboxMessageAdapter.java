/*
 * Backs the swipeable inbox list: each row shows a message's sender, a shortened caption, its
 * media kind, unlock price, remaining lifetime as a pie and a recommendation badge, plus a delete
 * button and an avatar link. onBindViewHolder hands every bind to a, which fills the holder and,
 * when the message lacks sender info, resolves the sender through the shared GlobalContext
 * cachedUsers list or an API profile request. UserProfileSubscriber writes that user into the row,
 * adds it to the cache and asks for a rebind. Deleting runs through a confirm dialog, an API call,
 * list removal and a BalanceChangedEvent.
 */
package com.ixberel.swag.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.signature.ApplicationVersionSignature;
import com.bumptech.glide.signature.StringSignature;
import com.filippudak.ProgressPieView.ProgressPieView;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.ui.AvatarView;
import com.ixberel.swag.ui.eventbus.BalanceChangedEvent;
import com.ixberel.swag.utils.MessageNavigator;
import com.malinskiy.superrecyclerview.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class InboxMessageAdapter extends com.malinskiy.superrecyclerview.swipe.a_2 {

    private Context context;
    /**
     * Starts as an empty list, but the constructor replaces it with the caller's list and
     * removeExpired replaces it again with a fresh copy; click handlers read this field when
     * tapped.
     */
    public ArrayList<InboxMessage> messages = new ArrayList<>();
    private Message.Source source;
    /**
     * Set by callers; when non-empty, usernames and captions that start with it get their first
     * highlightText.length() characters coloured green, while null or empty turns highlighting
     * off.
     */
    public String highlightText;

    public InboxMessageAdapter(Context context, ArrayList<InboxMessage> messages,
                               Message.Source source) {
        this.context = context;
        this.messages = messages;
        this.source = source;

        setHasStableIds(true);
    }

    /**
     * Stable ids are switched on, but the id is just the position, so an item's id shifts when
     * rows above it are removed.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_message, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // All binding work lives in a; this only casts the holder to the swipe adapter's holder
        // type and forwards it.
        a((com.malinskiy.superrecyclerview.swipe.a_2.a_3) holder, position);
    }

    static class ViewHolder extends com.malinskiy.superrecyclerview.swipe.a_2.a_3 {

        @BindView(R.id.layout_item)
        ViewGroup mLayoutItem;
        @BindView(R.id.recyclerview_swipe)
        SwipeLayout mSwipeLayout;
        @BindView(R.id.viewgroup_avatar)
        AvatarView mAvatarView;
        @BindView(R.id.image_message_type)
        ImageView mImageMessageType;
        @BindView(R.id.image_message_hd)
        ImageView mImageMessageHD;
        @BindView(R.id.text_message_point)
        TextView mTextMessagePoint;
        @BindView(R.id.text_username)
        TextView mTextUsername;
        @BindView(R.id.text_content)
        TextView mTextContent;
        @BindView(R.id.pie_message_time)
        ProgressPieView mPieMessageTime;
        @BindView(R.id.button_delete)
        ImageButton mButtonDelete;
        @BindView(R.id.image_rating_recommend)
        ImageView mImageRecommend;

        /**
         * The pending profile lookup for this row, kept so the next bind of the recycled holder
         * can unsubscribe it first.
         */
        Subscriber<User> profileSubscriber;

        ViewHolder(View view) {
            super(view);

            ButterKnife.a(this, itemView);
        }

    }

    @Override
    public final void a(final com.malinskiy.superrecyclerview.swipe.a_2.a_3 holder,
                        final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // A recycled holder may still have a lookup running for its previous message;
        // unsubscribing stops that result from writing another sender's name and avatar into this
        // row.
        if (viewHolder.profileSubscriber != null) {
            viewHolder.profileSubscriber.unsubscribe();
            viewHolder.profileSubscriber = null;
        }

        final InboxMessage message = messages.get(position);

        if (message.getSenderInfo() != null) {
            // startsWith guarantees the username is at least highlightText.length() long, so the
            // span end stays in range; e.g. highlight "jo" on "john" colours "jo".
            if (highlightText != null && !highlightText.isEmpty()
                    && message.getSenderInfo().getUsername().startsWith(highlightText)) {
                Spannable spannableUsername = new SpannableString(message.getSenderInfo().getUsername());
                spannableUsername.setSpan(new ForegroundColorSpan(android.support.v4.content.ContextCompat.c(context, R.color.green)),
                        0,
                        highlightText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.mTextUsername.setText(spannableUsername);
            } else {
                viewHolder.mTextUsername.setText(message.getSenderInfo().getUsername());
            }

            viewHolder.mAvatarView.setUser(message.getSenderInfo());
        } else {
            // Without sender info only the sender id is known; a User built from it is matched
            // against the cache by equals through contains and indexOf.
            final User user = new User(message.getSender());

            context.getApplicationContext();
            List<User> users = GlobalContext.getInstance().cachedUsers;

            f.d(message.getSender());
            if (users.contains(user)) {
                final List<User> users1 = users;
                // This observable emits the cached user once through onNext and never calls
                // onCompleted, so the subscriber's notifyItemChanged is not reached from this
                // path.
                Observable<User> cachedObservable = Observable.a(new Observable.OnSubscribe<User>() {
                    @Override
                    public final void call(Subscriber<? super User> subscriber) {
                        int index = users1.indexOf(user);
                        User userCached = users1.get(index);
                        Logger.d((Object) ("Cached " + userCached.getUsername()));
                        subscriber.onNext(userCached);
                    }
                });
                viewHolder.profileSubscriber = new UserProfileSubscriber(position, viewHolder);
                Observable.a(viewHolder.profileSubscriber, cachedObservable);
            } else {
                // Cache miss: the profile comes from ApiHelper's getUserProfile for the sender,
                // chained with Schedulers.io() and the Android scheduler, and is delivered to the
                // subscriber stored on the holder.
                Observable<User> profileObservable = ApiHelper.getApi(context)
                        .getUserProfile(message.getSender()).b(Schedulers.io())
                        .a(AndroidSchedulers.a());
                viewHolder.profileSubscriber = new UserProfileSubscriber(position, viewHolder);
                Observable.a(viewHolder.profileSubscriber, profileObservable);
            }
        }

        if (message.getCaption() != null && message.getCaption().getText() != null) {
            // Whitespace runs, newlines included, collapse to one space before trimming, so "hi",
            // a newline and "  there" become "hi there".
            String captionText = message.getCaption().getText()
                    .replaceAll("\\s+", " ")
                    .trim();

            // Captions over 30 characters keep their first 30 plus "...", so a 45-character
            // caption shows as 33 characters; the highlight check below tests this shortened text.
            if (captionText.length() > 30) {
                captionText = captionText.substring(0, 30) + "...";
            }

            if (highlightText != null && !highlightText.isEmpty()
                    && captionText.startsWith(highlightText)) {
                Spannable spannableText = new SpannableString(captionText);
                spannableText.setSpan(new ForegroundColorSpan(
                                android.support.v4.content.ContextCompat.c(context, R.color.green)),
                        0,
                        highlightText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.mTextContent.setText(spannableText);
            } else {
                viewHolder.mTextContent.setText(captionText);
            }
        } else {
            // Clears text left over from the holder's previous message.
            viewHolder.mTextContent.setText("");
        }

        viewHolder.mLayoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so taps after deletions open the right index
                // in the whole messages list.
                MessageNavigator.showMessages(context, messages, holder.getAdapterPosition(), source);
            }
        });

        // Unlocked messages hide the price; the price block further down hides it again for SYSTEM
        // and REPLY types and sets its text.
        int pointVisibility = (message.isUnlocked()) ? View.INVISIBLE : View.VISIBLE;
        viewHolder.mTextMessagePoint.setVisibility(pointVisibility);

        // Icons come in new variants for locked messages and old ones for unlocked; SYSTEM is
        // checked before the media type, and media kinds other than JPG, PNG and MP4 set no
        // drawable here.
        if (message.getType() != null) {
            if (!message.isUnlocked()) {
                if (message.getType().equals(Message.Type.SYSTEM)) {
                    viewHolder.mImageMessageType.setImageDrawable(
                            ContextCompat.a(context, R.drawable.system_new));
                } else if (message.getMedia().getType() == Message.MediaType.JPG
                        || message.getMedia().getType() == Message.MediaType.PNG) {
                    viewHolder.mImageMessageType.setImageDrawable(
                            ContextCompat.a(context, R.drawable.ic_photo_new));
                } else if (message.getMedia().getType() == Message.MediaType.MP4) {
                    viewHolder.mImageMessageType.setImageDrawable(
                            ContextCompat.a(context, R.drawable.ic_video_new));
                }
            } else {
                if (message.getType().equals(Message.Type.SYSTEM)) {
                    viewHolder.mImageMessageType.setImageDrawable(
                            ContextCompat.a(context, R.drawable.system_old));
                } else if (message.getMedia().getType() == Message.MediaType.JPG
                        || message.getMedia().getType() == Message.MediaType.PNG) {
                    viewHolder.mImageMessageType.setImageDrawable(
                            ContextCompat.a(context, R.drawable.ic_photo_old));
                } else if (message.getMedia().getType() == Message.MediaType.MP4) {
                    viewHolder.mImageMessageType.setImageDrawable(
                            ContextCompat.a(context, R.drawable.ic_video_old));
                }
            }

            viewHolder.mImageMessageHD.setVisibility(message.getMedia().isHd()
                    ? View.VISIBLE : View.GONE);
        }

        // SYSTEM and REPLY rows hide the price label; otherwise a positive price shows as its
        // number, e.g. 5 shows "5", while 0, a negative value or null show the general_free
        // string.
        if (message.getType() != null && (message.getType().equals(Message.Type.SYSTEM)
                || message.getType().equals(Message.Type.REPLY))) {
            viewHolder.mTextMessagePoint.setVisibility(View.INVISIBLE);
        } else if (message.getUnlockPrice() != null) {
            if (message.getUnlockPrice() > 0) {
                viewHolder.mTextMessagePoint.setText(String.valueOf(message.getUnlockPrice()));
            } else {
                viewHolder.mTextMessagePoint.setText(context.getString(R.string.general_free));
            }
        } else {
            viewHolder.mTextMessagePoint.setText(context.getString(R.string.general_free));
        }

        // Remaining lifetime as a percentage, clamped to 0..100.
        double percent = (message.getExpireAt().getTime() - System.currentTimeMillis())
                / (InboxMessage.EXPIRE_TIME * 10d);
        // E.g. 600,000 ms left with EXPIRE_TIME at 1,200 gives 600,000 / 12,000 = 50; a message
        // past its expireAt gives a negative value, raised to 0 here.
        percent = percent < 0 ? 0 : percent;
        percent = percent > 100 ? 100 : percent;
        // The int cast truncates, so 42.9 shows as 42.
        viewHolder.mPieMessageTime.setProgress((int) percent);

        viewHolder.mButtonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is deleted until the user confirms: the callback handed to a(...) runs
                // the API delete, and the one handed to b(...) only dismisses the dialog.
                new MaterialDialog.Builder(context)
                        .b(R.string.text_delete_message)
                        .d(R.string.general_ok)
                        .e(R.string.general_cancel)
                        .a(new MaterialDialog.h() {
                            @Override
                            public void a(MaterialDialog dialog) {
                                Observable deleteObservable = ApiHelper
                                        .getApi(context)
                                        .deleteMessage(message.getMessageId())
                                        .b(Schedulers.io())
                                        .a(AndroidSchedulers.a());
                                Observable.a(new Subscriber() {
                                    @Override
                                    public void onCompleted() {
                                        // The list changes only on success: the message is removed
                                        // by equals from the messages list, the whole list is
                                        // redrawn and a BalanceChangedEvent goes out on the
                                        // default EventBus; onError only prints the trace, so the
                                        // row stays.
                                        messages.remove(message);
                                        synchronized (this) {
                                            notifyDataSetChanged();
                                        }
                                        EventBus.getDefault().post(new BalanceChangedEvent());
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onNext(Object o) {
                                    }
                                }, deleteObservable);
                            }
                        })
                        .b(new MaterialDialog.h() {
                            @Override
                            public void a(MaterialDialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .f();
            }
        });

        viewHolder.mAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sender's profile by id, then hides the soft keyboard through the
                // avatar's window token.
                MessageNavigator.showUserProfile(context, message.getSender());

                InputMethodManager mgr = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(viewHolder.mAvatarView.getWindowToken(), 1);
            }
        });
        if (message.isRecommended()) {
            viewHolder.mImageRecommend.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mImageRecommend.setVisibility(View.GONE);
        }
    }

    @Override
    public final int getItemCount() {
        return messages.size();
    }

    /**
     * Drops messages whose expireAt is already past, using the same lifetime formula as the pie,
     * where a negative value means expired. Removals go to a copy while the loop walks the
     * original, so the list being iterated is never modified; afterwards the field points to a new
     * list, no longer the one given to the constructor.
     */
    public final void removeExpired() {
        List<InboxMessage> messages1 = new ArrayList<InboxMessage>(messages);
        for (InboxMessage message : messages) {
            double percent = (message.getExpireAt().getTime() - System.currentTimeMillis())
                    / (InboxMessage.EXPIRE_TIME * 10d);

            if (percent < 0) {
                messages1.remove(message);
            }
        }

        messages = new ArrayList<>(messages1);
    }

    /**
     * Receives one User for a row's sender; position and holder are those of the bind that created
     * it and are not updated later.
     */
    private final class UserProfileSubscriber extends Subscriber<User> {

        private List<User> users;
        private int position;
        private ViewHolder holder;

        public UserProfileSubscriber(int position, ViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public final void onStart() {
            super.onStart();

            context.getApplicationContext();
            // Picks up the shared cache when the subscription starts, so onNext can add to it.
            users = GlobalContext.getInstance().cachedUsers;
        }

        @Override
        public final void onCompleted() {
            // Requests a rebind of the row at the bind-time position; when onNext has already
            // cached the user, that bind finds the sender in cachedUsers and takes the cached
            // path.
            notifyItemChanged(position);
        }

        @Override
        public final void onError(Throwable e) {
            // The load only happens when the avatar's context, progress view and image view are
            // all set.
            AvatarView avatarView = holder.mAvatarView;
            // Fall back to the default profile picture.
            if (avatarView.context != null && avatarView.progressView != null && avatarView.imageView != null) {
                // The StringSignature value changes once per 600,000 ms of currentTimeMillis, so
                // loads within the same window share a signature.
                RequestManager manager = Glide.b(avatarView.context);
                Integer resourceId = R.drawable.profile_pic_2;
                ((DrawableTypeRequest) ((DrawableTypeRequest) manager.a(Integer.class)
                        .signature(ApplicationVersionSignature.a(manager.a))).load(resourceId))
                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis() / 600000L)))
                        .into(avatarView.imageView);
                avatarView.progressView.setVisibility(View.GONE);
            }
        }

        @Override
        public final void onNext(User user) {
            // Adds each user once, so later binds of messages from this sender resolve from the
            // cache instead of the API.
            if (!users.contains(user)) {
                users.add(user);
            }
            holder.mTextUsername.setText(user.getUsername());
            holder.mAvatarView.setUser(user);
        }

    }

}
