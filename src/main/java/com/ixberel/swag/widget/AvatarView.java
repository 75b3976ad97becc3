/*
 * A compound avatar view that shows a user's picture, a VIP badge and an online indicator, and
 * opens that user's profile when tapped. It can be fed a bare id, a cached or fetched User, or a
 * chat participant. Every path ends in loadAvatar, which starts a Glide load and sets the click
 * handler. Rx subscriptions for profile and online-status lookups are collected in a set and
 * disposed when the view detaches. Each public setter first checks that the bound child views and
 * context still exist.
 */
package com.ixberel.swag.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.signature.StringSignature;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.local.DataCache;
import com.ixberel.swag.data.api.model.Chat;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.utils.observer.CallbackObserver;
import com.makeramen.roundedimageview.RoundedImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AvatarView extends RelativeLayout {

    /**
     * These fields are filled by ButterKnife.bind in the constructor and set to null when the
     * binding is unbound, which isViewReleased detects.
     */
    @BindView(R.id.image_avatar)
    public RoundedImageView mImageAvatar;
    @BindView(R.id.image_badge)
    ImageView mImageBadge;
    @BindView(R.id.image_online)
    ImageView mImageOnline;

    private Repository repository;
    /**
     * Glide loads use the application-wide context rather than the view's own context.
     */
    Context mContext = GlobalContext.getInstance();

    /**
     * Every lookup started by this view is added here so it can be disposed together on detach.
     */
    private Set<Disposable> subscriptions = new HashSet<>();

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.addView(View.inflate(context, R.layout.item_avatar, null));
        ButterKnife.bind(this);
        requestLayout();

        this.repository = RepositoryProvider.createRepository();
    }

    /**
     * Unlike the User setters, this path has no user data, so the VIP badge is always hidden.
     */
    public void setSenderId(String senderId) {
        if (isViewReleased()) {
            return;
        }
        loadAvatar(senderId, false);
        mImageBadge.setVisibility(View.GONE);
    }

    public void setUserId(String userId) {


        if (isViewReleased()) {
            return;
        }
        // A User built from only the id serves as a lookup key into the shared cache list, so the
        // match depends on User.equals.
        User fakeUser = new User(userId);
        List<User> users = DataCache.getInstance().users;
        if (users.contains(fakeUser)) {
            int index = users.indexOf(fakeUser);
            setUser(users.get(index));
        } else {
            // On a cache miss the profile is fetched and then added to the shared cache, so later
            // views with the same id take the fast path.
            subscriptions.add(repository.getUserProfileCached(userId, new CallbackObserver<User>() {
                @Override
                public void onItem(User item) {
                    users.add(item);
                    setUser(item);
                }

                @Override
                public void onCompleted() { }

                @Override
                public void onFailure(Throwable t) {
                    if (isViewReleased()) {
                        return;
                    }
                    // The fallback picture uses the same ten-minute signature as loadAvatar, so
                    // both cache in the same time bucket.
                    Glide.with(mContext).load(R.drawable.profile_pic_2).signature(new StringSignature(String.valueOf(System.currentTimeMillis() / 600000))).into(mImageAvatar);
                    mImageBadge.setVisibility(GONE);
                }
            }));
        }
    }

    public void setUser(User user) {
        bindUser(user, false);
    }

    /**
     * A center-cropped avatar comes from a different URL variant and is never stored in Glide's
     * disk cache.
     */
    public final void bindUser(User user, boolean centerCrop) {
        if (isViewReleased()) {
            return;
        }
        loadAvatar(user.getUserId(), centerCrop);
        mImageBadge.setVisibility(user.isVip() ? View.VISIBLE : View.GONE);
    }

    public void setUser(Chat.Participant participant) {
        if (isViewReleased() || participant == null) {
            return;
        }

        loadAvatar(participant.getUserId(), false);
        // The participant's VIP flag is a nullable Boolean, so null is treated as not VIP.
        mImageBadge.setVisibility(participant.getVip() != null && participant.getVip() ? View.VISIBLE : View.GONE);
    }

    /**
     * Online status is fetched on the IO scheduler and delivered on the main thread, and both the
     * result and error handlers receive this view.
     */
    public final void loadUser(String userId) {

        subscriptions.add(repository.isUserOnline(userId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AvatarOnlineConsumer(this), new AvatarOnlineHider(this)));
    }

    private void loadAvatar(String userId, boolean centerCrop) {
        DrawableRequestBuilder<GlideUrl> builder = Glide.with(mContext)
                .load(User.getAvatar(userId, centerCrop))
                .placeholder(R.drawable.profile_pic_2);
        if (centerCrop) {
            builder.centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).into(mImageAvatar);
        } else {
            // The signature changes every ten minutes so cached avatars get refreshed
            builder.signature(new StringSignature(String.valueOf(System.currentTimeMillis() / 600000))).into(mImageAvatar);
        }

        // The click handler is replaced on every avatar load, so any listener set earlier through
        // setClickListener is overwritten. An empty id leaves the view tappable but inert.
        setOnClickListener(view -> {
            if (!TextUtils.isEmpty(userId)) {
                IntentNavigator.openProfileById(view.getContext(), userId, "other");
            }
        });
    }

    /**
     * A null context or any unbound child view means the view can no longer be safely updated.
     */
    final boolean isViewReleased() {
        return mContext == null || mImageBadge == null || mImageAvatar == null || mImageOnline == null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Subscriptions are released only on detach, so a view that is reattached and reused
        // starts new lookups into the same set.
        HttpUtils.disposeAll(subscriptions);
    }

    public void setClickListener(OnClickListener l) {
        this.setOnClickListener(l);
    }
}
