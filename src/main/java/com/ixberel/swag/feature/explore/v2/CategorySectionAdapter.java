/*
 * Renders a vertical list of explore categories and picks one of three row layouts from each
 * category's name: a promotion banner, a fixed row of up to three users, or a horizontal user list
 * that pages in more users when scrolled to its end. Network work goes through the repository on
 * the io scheduler, and results are delivered on the main thread. Badge icons load in AsyncTasks.
 * Each subscription goes into the shared disposables set and each icon task into loadingTasks, so
 * detaching the adapter from its RecyclerView disposes and cancels them all.
 */
package com.ixberel.swag.feature.explore.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.Badge;
import com.ixberel.swag.data.api.model.Promotions;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.AnalyticsEvents;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.ScreenUtil;
import com.ixberel.swag.utils.observer.CallbackObserver;
import com.ixberel.swag.widget.banner.BannerData;
import com.ixberel.swag.widget.banner.SlideBanner;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CategorySectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Created per adapter in the constructor, and used both for paging requests and for
     * online-status lookups.
     */
    Repository repository;

    /**
     * The items list is kept by reference rather than copied, so getItemCount and binding always
     * read the live list.
     */
    public CategorySectionAdapter(Context context, List<ExploreCategory> items, ExploreUserListener listener, List<User> users) {
        this.context = context;
        this.repository = RepositoryProvider.createRepository();
        this.items = items;
        this.listener = listener;
        this.users = users;
    }

    @Override
    public final int getItemViewType(int position) {
        // A category name must be non-null, because a null name throws on hashCode.
        String name = this.items.get(position).name;

        int i;
        // Narrows by hash first and then confirms with equals. Any other name, even one sharing a
        // hash, maps to -1 and falls through to the default section layout.
        switch (name.hashCode()) {
            case -1396342996:
                if (name.equals("banner")) i = 0;
                else i = -1;
                break;
            case 3357525:
                if (name.equals("more")) i = 1;
                else i = -1;
                break;
            default:
                i = -1;
        }

        // Layout resource ids double as view types, which lets onCreateViewHolder inflate the view
        // type directly. For example, "more" gives i = 1 and the users-row layout, while "top"
        // gives -1 and the horizontal section layout.
        switch (i) {
            case 0:
                return R.layout.item_explore_promotion;
            case 1:
                return R.layout.view_explore_more_users_row;
            default:
                return R.layout.view_explore_section;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Mirrors getItemViewType: any type other than the two special layouts gets the horizontal
        // holder.
        if (viewType == R.layout.item_explore_promotion)
            return new BannerViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
        else if (viewType == R.layout.view_explore_more_users_row)
            return new BadgeUserRowHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
        else return new HorizontalUserViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder h, int pos) {
        // Final so the scroll listener's callbacks can still read and update this category's
        // nextPageUrl after binding returns.
        final ExploreCategory mSection = items.get(pos);
        if (h instanceof HorizontalUserViewHolder) {
            HorizontalUserViewHolder holder = (HorizontalUserViewHolder) h;
            if (!TextUtils.isEmpty(mSection.label)) {
                holder.mTextBadgeTitle.setText(mSection.label);
                holder.mTextBadgeTitle.setVisibility(View.VISIBLE);
            } else {
                holder.mTextBadgeTitle.setVisibility(View.GONE);
            }

            // A new task starts on every bind, including rebinding a recycled holder. Each one is
            // recorded so detaching can cancel it.
            BadgeIconTask badgeIconTask = new BadgeIconTask(holder);
            loadingTasks.add(badgeIconTask);
            badgeIconTask.execute(mSection.name);
            // A null users list clears the inner list; an empty list still gets an adapter
            // and paging.
            if (mSection.users != null) {

                // A fresh inner adapter is built for each bind. The listener below captures it and
                // appends later pages to it.
                final ExploreUserHorizontalAdapter adapter = new ExploreUserHorizontalAdapter(context, mSection.name, mSection.users, listener);
                holder.mListUsers.setAdapter(adapter);
                // Replacing the listener on rebind drops the previous category's flags and
                // callbacks for this holder.
                holder.mListUsers.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    // Each listener has its own flags: loadRequested blocks a second request while
                    // one is in flight, and onScrolled refreshes atListEnd.
                    boolean loadRequested = false;
                    private boolean atListEnd = false;

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // A page is fetched only when scrolling stops at the end of the list, no
                        // request is pending and a next-page link remains.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && atListEnd && !loadRequested && !TextUtils.isEmpty(mSection.nextPageUrl)) {
                            if (TextUtils.isEmpty(mSection.nextPageUrl)) return;
                            loadRequested = true;

                            // doOnTerminate clears loadRequested on success or error so a later
                            // scroll can ask again. The Disposable is kept so it can be disposed
                            // on detach.
                            disposables.add(repository.getApiResponse(mSection.nextPageUrl)
                                    .doOnTerminate(() -> this.loadRequested = false)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(response -> {
                                        if (response != null && response.isSuccessful()) {
                                            // The next link is taken from the response headers.
                                            // When it is null or empty, the empty-link check above
                                            // stops further paging.
                                            mSection.nextPageUrl = HttpUtils.getNextLink(response.headers());
                                            // The body is read as a JSON array of users and
                                            // appended after the existing items.
                                            List<User> appendUsers = new Gson().fromJson(response.body().string(), new TypeToken<List<User>>() {
                                            }.getType());
                                            adapter.appendItems(appendUsers);
                                        } else if (response != null && response.body() != null) {
                                            response.body().close();
                                        }
                                    }, Throwable::printStackTrace));
                        }

                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // Assumes the inner list uses a LinearLayoutManager, which the holder
                        // constructor installs.
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                        // The end is reached when the first visible position plus the visible
                        // child count equals the item count. For example, first visible 7 with 3
                        // children and 10 items gives 7 + 3 = 10, so atListEnd is true.
                        atListEnd = (pastVisiblesItems + linearLayoutManager.getChildCount() == linearLayoutManager.getItemCount());
                    }
                });
            } else {
                // A category with no users list clears the adapter and listener, so a recycled
                // holder neither shows nor pages the previous category.
                holder.mListUsers.setAdapter(null);
                holder.mListUsers.setOnScrollListener(null);
            }
        } else if (h instanceof BannerViewHolder) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) h;
            List<Promotions.Banner> banners = mSection.banners;
            // The banner widget receives the category's banner list as is, tagged with the explore
            // source.
            bannerViewHolder.mSlideBanner.loadBanners(banners, BannerData.Source.EXPLORE);
        } else if (h instanceof BadgeUserRowHolder) {
            BadgeUserRowHolder holder = (BadgeUserRowHolder) h;
            if (TextUtils.isEmpty(mSection.label)) {
                holder.badgeTitle.setVisibility(View.GONE);
            } else {
                holder.badgeTitle.setVisibility(View.VISIBLE);
                holder.badgeTitle.setText(mSection.label);
            }

            // At most three users fill fixed slots. Empty slots become INVISIBLE rather than
            // GONE, so the filled slots keep their positions.
            if (mSection.users != null) {
                holder.userRow.setVisibility(View.VISIBLE);
                if (mSection.users.size() > 0) bindUser(holder.user1, mSection.name, mSection.users.get(0));
                else holder.user1.root.setVisibility(View.INVISIBLE);
                if (mSection.users.size() >= 2) bindUser(holder.user2, mSection.name, mSection.users.get(1));
                else holder.user2.root.setVisibility(View.INVISIBLE);

                if (mSection.users.size() >= 3) bindUser(holder.user3, mSection.name, mSection.users.get(2));
                else holder.user3.root.setVisibility(View.INVISIBLE);
            } else {
                // Without a users list the whole row is hidden and takes no space.
                holder.userRow.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Disposes every paging and online-status subscription and cancels each recorded badge
        // task with interruption, so no callback updates holders after the adapter leaves its
        // RecyclerView.
        HttpUtils.disposeAll(disposables);
        for (BadgeIconTask task : loadingTasks)
            if (task != null)
                task.cancel(true);
    }

    final List<ExploreCategory> items;
    final ExploreUserListener listener;
    final List<User> users;
    /**
     * Shared by paging and online-status subscriptions and passed to HttpUtils.disposeAll on
     * detach.
     */
    Set<Disposable> disposables = new HashSet<>();
    private final Context context;
    /**
     * Every badge task started by binding, cancelled together on detach.
     */
    private Set<BadgeIconTask> loadingTasks = new HashSet<>();

    class HorizontalUserViewHolder extends RecyclerView.ViewHolder {

        final View view;
        @BindView(R.id.list_users)
        SuperRecyclerView mListUsers;
        @BindView(R.id.text_badge_title)
        TextView mTextBadgeTitle;

        HorizontalUserViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The inner list scrolls horizontally, and the paging listener relies on this being a
            // LinearLayoutManager.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            this.mListUsers.setLayoutManager(layoutManager);
            this.view = view;
        }
    }

    /**
     * A plain findViewById holder for the three-slot user row layout, with each slot wrapped in a
     * UserExploreHolder.
     */
    final class BadgeUserRowHolder extends RecyclerView.ViewHolder {
        final TextView badgeTitle;
        final ViewGroup userRow;
        final UserExploreHolder user1;
        final UserExploreHolder user2;
        final UserExploreHolder user3;

        public BadgeUserRowHolder(View view) {
            super(view);
            this.badgeTitle = (TextView) view.findViewById(R.id.text_badge_title);
            this.userRow = (ViewGroup) view.findViewById(R.id.view_group_user_row);
            this.user1 = new UserExploreHolder(view.findViewById(R.id.user_explore1));
            this.user2 = new UserExploreHolder(view.findViewById(R.id.user_explore2));
            this.user3 = new UserExploreHolder(view.findViewById(R.id.user_explore3));
        }
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.slide_banner)
        SlideBanner mSlideBanner;
        final View view;

        public BannerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.view = view;
        }
    }

    final class UserExploreHolder {
        final ImageView coverImage;
        final View coverMask;
        final View root;
        final TextView onlineText;

        public UserExploreHolder(View root) {
            this.root = root;
            this.coverImage = (ImageView) root.findViewById(R.id.image_cover);
            this.coverMask = root.findViewById(R.id.image_cover_mask);
            this.onlineText = (TextView) root.findViewById(R.id.text_online);
        }
    }

    /**
     * Shows the slot, loads the user's cover, wires clicks through CategoryUserClickListener with
     * the category name, and subscribes to the user's online status.
     */
    private final void bindUser(final UserExploreHolder holder, final String category, final User user) {
        holder.root.setVisibility(View.VISIBLE);
        Glide.with(this.context).load(User.getCover(user.getUserId())).centerCrop().into(holder.coverImage);
        holder.root.setOnClickListener(new CategoryUserClickListener(this, category, user));
        // Each bound slot adds a subscription to disposables. Results arrive on the main thread
        // and update only this slot's online label.
        disposables.add(this.repository.isUserOnline(user.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackObserver() {
                    private Boolean isOnline;

                    @Override
                    public final void onItem(Object o) {
                        // Stored so onCompleted can report the status. It stays null if the stream
                        // completes without an item.
                        isOnline = (Boolean) o;
                        Boolean online = isOnline;
                        holder.onlineText.setVisibility(online.booleanValue() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public final void onFailure(Throwable e) {
                        holder.onlineText.setVisibility(View.GONE);
                    }

                    @Override
                    public final void onCompleted() {
                        // Tracked once the online-status stream completes, using the last reported
                        // value.
                        AnalyticsEvents.trackFollow("explore", user.getUsername(), user.getUserId(), this.isOnline);
                    }
                }));
    }


    /**
     * Static, so it holds only the row holder and not the adapter. Loads a category's badge icon
     * off the main thread and sets it beside the section title.
     */
    private final static class BadgeIconTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Displayed icon width and height in dp. The bitmap itself is fetched at 96 by 96 pixels.
         */
        private final int iconSize = 20;
        private final HorizontalUserViewHolder holder;

        @Override
        protected Bitmap doInBackground(String[] params) {
            return loadBadgeIcon(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A failed or missing icon removes any drawable left from a previous bind of the same
            // holder.
            if (bitmap == null) {
                holder.mTextBadgeTitle.setCompoundDrawables(null, null, null, null);
                return;
            }

            Drawable badgeDrawable = new BitmapDrawable(holder.view.getContext().getResources(), bitmap);
            ScreenUtil.DensityUtil companion = ScreenUtil.DensityUtil;
            int iconSizePx = companion.dpToPx(iconSize);
            companion = ScreenUtil.DensityUtil;
            // Bounds must be set because setCompoundDrawables draws using the drawable's own
            // bounds. Here that is a 20 dp square, followed by 8 dp of padding before the text.
            badgeDrawable.setBounds(0, 0, iconSizePx, companion.dpToPx(iconSize));
            holder.mTextBadgeTitle.setCompoundDrawables(badgeDrawable, null, null, null);
            companion = ScreenUtil.DensityUtil;
            holder.mTextBadgeTitle.setCompoundDrawablePadding(companion.dpToPx(8));
        }

        public BadgeIconTask(HorizontalUserViewHolder holder) {
            this.holder = holder;
        }

        private Bitmap loadBadgeIcon(String[] params) {
            try {
                // Blocks the background thread until Glide delivers a center-cropped 96 by 96
                // bitmap for the badge named by params[0], skipping the disk cache. Any exception
                // returns null.
                return (Bitmap) Glide.with(holder.view.getContext()).load(Badge.getBadgeIcon(params[0])).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(96, 96).get();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }


}
