/*
 * Shows one category's users in a horizontal list, each row with a username, a cover image, a
 * follow button and an online label. Each bind attaches click listeners that route to
 * ExploreUserListener and starts an online lookup whose subscription is tracked per holder. The
 * adapter also listens on the EventBus: follow flag events update a matching row, and a
 * DismissEvent or detaching from the RecyclerView unregisters it.
 */
package com.ixberel.swag.feature.explore.v2;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseAdapter;
import com.ixberel.swag.base.BaseViewHolder;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.eventbus.DismissEvent;
import com.ixberel.swag.eventbus.UserFlagEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class ExploreUserHorizontalAdapter extends BaseAdapter<User> {
    final String category;
    final ExploreUserListener listener;

    public ExploreUserHorizontalAdapter(Context context, String category, List<User> users, ExploreUserListener listener) {
        super(context);
        this.category = category;
        appendItems(users);
        this.listener = listener;
        // Registration starts here and is paired with unregisterFromBus, which runs on a
        // DismissEvent or on detach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected final BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_explore_user, parent, false));
    }

    @Override
    protected final void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder h = (ViewHolder) holder;
        final User user = items.get(position);

        // A null or empty username shows the placeholder "@----" instead of a bare "@".
        if (TextUtils.isEmpty(user.getUsername()))
            h.mTextUsername.setText("@----");
        else
            h.mTextUsername.setText("@" + user.getUsername());
        // Listeners are created anew on every bind, so a recycled row opens the user it currently
        // shows.
        h.mTextUsername.setOnClickListener(new UsernameClickListener(h, user));

        Glide.with(h.mImageCover.getContext())
                .load(User.getCover(user.getUserId()))
                .into(h.mImageCover);
        h.mImageCover.setOnClickListener(new CoverClickListener(h, user));

        // The icon reflects the follow state at bind time; setUserFollowing rebinds the row when a
        // follow event changes that state.
        if (user.isFollowing()) {
            h.mButtonFollow.setImageDrawable(ContextCompat.getDrawable(h.adapter.context, R.drawable.explore_followed));
        } else {
            h.mButtonFollow.setImageDrawable(ContextCompat.getDrawable(h.adapter.context, R.drawable.explore_follow));
        }
        h.mButtonFollow.setOnClickListener(new FollowClickListener(h, user));

        // The lookup runs on the io scheduler and updates the label on the main thread. Its
        // Disposable is added to the set that getHolderDisposables returns for this holder. A
        // failure hides the label through OnlineErrorConsumer.
        h.adapter.getHolderDisposables(h).add(h.adapter.repository.isUserOnline(user.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnlineStatusConsumer(h, user), new OnlineErrorConsumer(h)));
    }

    class ViewHolder extends BaseViewHolder<User> {
        /**
         * Captures the outer adapter so the separate listener and consumer classes can reach its
         * listener, items, category, context and repository through the holder.
         */
        final ExploreUserHorizontalAdapter adapter = ExploreUserHorizontalAdapter.this;

        @BindView(R.id.image_cover)
        ImageView mImageCover;

        @BindView(R.id.text_username)
        TextView mTextUsername;

        @BindView(R.id.button_follow)
        ImageButton mButtonFollow;

        @BindView(R.id.text_online)
        TextView mTextOnline;

        ViewHolder(View view) {
            super(view);
            // Fills the four @BindView fields through the generated ViewBinding class.
            ButterKnife.bind(this, view);
        }
    }

    @Subscribe
    public final void setUserFollowing(UserFlagEvent event) {
        // indexOf matches through User.equals and updates only the first match; a user absent from
        // this category gives -1, and the event is ignored.
        int position = items.indexOf(event.user);
        if (position == -1) return;
        items.get(position).setFollowing(event.flag);
        notifyItemChanged(position);
    }


    /**
     * The DismissEvent posted by ExplorePresenterImpl.notifyRefresh drops every registered adapter
     * of this type, so old adapters stop receiving follow events after a refresh.
     */
    @Subscribe
    public final void unregisterEventBus(DismissEvent event) {
        unregisterFromBus();
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        unregisterFromBus();
    }

    /**
     * The isRegistered guard means a DismissEvent and a detach, in either order, unregister only
     * once.
     */
    private void unregisterFromBus() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }
}
