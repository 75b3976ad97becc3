/*
 * Adapts a list of ExploreSection entries for a RecyclerView and picks one of three rows from each
 * section's key. A "more" row shows up to three users, a "banner" row is a ViewPager that advances
 * by itself, and any other key gives a horizontal user list that loads further pages when scrolled
 * to its end. The layout resource id doubles as the view type. onCreateViewHolder maps that id
 * back to a holder class, and onBindViewHolder branches on the holder's class. All banner rows
 * share one CountDownTimer, and each scheduleAutoScroll call replaces it. User clicks go to the
 * ExploreUserListener together with the adapter-wide users list.
 */
package com.ixberel.swag.ui.explore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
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

import com.orhanobut.logger.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.CoverUrlBuilder;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.ApiRequestException;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public final class CategorySectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflating rows, loading images, building layout managers and issuing page requests.
     */
    Context context;
    /**
     * Handed to the listener on every user cell click; it is the constructor's list, not any
     * section's own users.
     */
    List<User> users;
    /**
     * The empty initial list is replaced by the constructor's argument.
     */
    List<ExploreSection> sections = new ArrayList<>();
    private ExploreUserListener listener;
    /**
     * One timer for the whole adapter, so only the pager passed to the latest scheduleAutoScroll
     * call is advanced.
     */
    CountDownTimer timer;

    /**
     * The key must not be null, because a String switch on null throws NullPointerException; any
     * key other than "more" or "banner" gets the horizontal section layout.
     */
    private int getViewTypeBySectionType(String sectionType) {
        switch (sectionType) {
            case "more": return R.layout.view_explore_more_users_row;
            case "banner": return R.layout.item_explore_promotion;
            default: return R.layout.view_explore_section;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getViewTypeBySectionType(sections.get(position).key);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is itself a layout id, so the same value is compared here and then
        // inflated.
        if (viewType == R.layout.view_explore_more_users_row) {
            return new UserRowViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
        } else if (viewType == R.layout.item_explore_promotion) {
            return new BannerViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
        } else {
            return new HorizontalUserViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ExploreSection section = sections.get(position);

        // The holder's class, fixed by the view type, decides which kind of bind runs.
        if (holder instanceof HorizontalUserViewHolder) {
            final HorizontalUserViewHolder userHolder = (HorizontalUserViewHolder)holder;
            if (TextUtils.isEmpty(section.badgeTitle)) {
                userHolder.mTextBadgeTitle.setVisibility(View.GONE);
            } else {
                userHolder.mTextBadgeTitle.setText(section.badgeTitle);
                userHolder.mTextBadgeTitle.setVisibility(View.VISIBLE);
            }
            // Loads a small cover for the section, keyed by section.key through
            // CoverUrlBuilder.build, on a background thread, because FutureTarget.get blocks until
            // the bitmap is ready.
            new AsyncTask<String, Void, Bitmap>() {
                // Requested bitmap size in pixels; the same 20 is later passed through
                // GlobalContext.dpToPx to size the drawable.
                private int coverSize = 20;

                @Override
                protected Bitmap doInBackground(String... params) {
                    try {
                        final FutureTarget<Bitmap> futureTarget =Glide.b(context).a(CoverUrlBuilder.build(params[0])).asBitmap().into(coverSize, coverSize);
                        return futureTarget.get();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    super.onPostExecute(bitmap);
                    // A null result clears any icon left on a recycled holder by an earlier
                    // section.
                    if (bitmap == null) {
                        userHolder.mTextBadgeTitle.setCompoundDrawables(null, null, null, null);
                    } else {
                        // setCompoundDrawables draws with the drawable's own bounds, so setBounds
                        // must come first, e.g. dpToPx(20) on each side.
                        Drawable cover = new BitmapDrawable(context.getResources(), bitmap);
                        cover.setBounds(0, 0, GlobalContext.dpToPx(coverSize), GlobalContext.dpToPx(coverSize));
                        userHolder.mTextBadgeTitle.setCompoundDrawables(cover, null, null, null);
                        userHolder.mTextBadgeTitle.setCompoundDrawablePadding(GlobalContext.dpToPx(8));
                    }
                }
            }.execute(section.key);
            // A new adapter and scroll listener are made on every bind, each closing over this
            // section and its users list.
            if (section.users != null) {
                final ExploreUserHorizontalAdapter horizontalAdapter = new ExploreUserHorizontalAdapter(context, section.users, listener);
                userHolder.mListUsers.setAdapter(horizontalAdapter);
                userHolder.mListUsers.setOnScrollListener(new RecyclerView.OnScrollListener() {

                    // loading blocks a second page request while one is in flight; atEnd records
                    // whether the last scroll showed the final item.
                    boolean loading = false;
                    private boolean atEnd = false;

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                        // At the end when the first visible index plus the visible child count
                        // equals the item count: for example, first index 7, 3 children and 10
                        // items gives 10 == 10.
                        atEnd = layoutManager.findFirstVisibleItemPosition()+layoutManager.getChildCount() == layoutManager.getItemCount();
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // A page is fetched only when scrolling has stopped, the list is at its
                        // end, no request is running and the section still has a next-page URL.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && atEnd && !loading && !TextUtils.isEmpty(section.nextPageUrl)) {
                            if (!TextUtils.isEmpty(section.nextPageUrl)) {
                                loading = true;
                                // The Action0 given here sets loading back to false, so a later
                                // scroll can request another page.
                                ApiHelper.get(context, section.nextPageUrl).a(new Action0() {
                                    @Override
                                    public void call() {
                                        loading = false;
                                    }
                                }).b(Schedulers.io()).a(AndroidSchedulers.a()).subscribe(new Subscriber<Response>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onNext(Response resp) {
                                        if (resp.a()) {
                                            // The next URL is saved before parsing, so the next
                                            // scroll to the end asks for the following page, or
                                            // stops asking if it is empty.
                                            String nextPage = ApiHelper.parseNextPageUrl(resp);
                                            section.nextPageUrl = nextPage;
                                            Gson gson = new Gson();
                                            final Type listType = new TypeToken<List<User>>(){}.getType();
                                            try {
                                                ResponseBody body = resp.g;
                                                if (body == null) {
                                                    // A missing body becomes an IOException and reaches
                                                    // onError the same way a read failure does.
                                                    throw new IOException(resp.d);
                                                }
                                                // The old size is the insert start: 20 users plus 10
                                                // new ones notifies positions 20 to 29 only.
                                                int appendPosition = section.users.size();
                                                List<User> appendedUsers = gson.fromJson(body.string(), listType);
                                                section.users.addAll(appendedUsers);
                                                Logger.d(appendedUsers.size());
                                                horizontalAdapter.notifyItemRangeInserted(appendPosition, appendedUsers.size());
                                            } catch (IOException e) {
                                                onError(new ApiRequestException(e.getMessage()));
                                            }

                                        } else {
                                            // On this branch the body is never read, so it is
                                            // closed before the error is reported.
                                            if (resp.g != null) {
                                                resp.g.close();
                                            }
                                            onError(new ApiRequestException(resp.d));
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }
        } else if (holder instanceof BannerViewHolder) {
            final BannerViewHolder bannerHolder = (BannerViewHolder)holder;
            // The same banners list feeds both the pager adapter and the wrap-around check in
            // scheduleAutoScroll.
            final List<String> banners = section.banners;
            BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(context, banners);
            bannerHolder.mViewPager.setAdapter(bannerPagerAdapter);
            // 播放下一圖
            if (bannerHolder.mPageListener != null) {
                bannerHolder.mViewPager.removeOnPageChangeListener(bannerHolder.mPageListener);
            }
            bannerHolder.mPageListener = new ViewPager.OnPageChangeListener() {
                // b restarts the shared countdown and ignores its position; the two a overloads do
                // nothing.
                @Override
                public void b(int position) {
                    scheduleAutoScroll(banners, bannerHolder.mViewPager);
                }

                @Override
                public void a(int position) {

                }

                @Override
                public void a(int position, float positionOffset) {

                }
            };
            bannerHolder.mViewPager.addOnPageChangeListener(bannerHolder.mPageListener);
            // Starts the first countdown at once; later countdowns start each time the listener's
            // b callback runs.
            scheduleAutoScroll(banners, bannerHolder.mViewPager);
        } else if (holder instanceof UserRowViewHolder) {
            UserRowViewHolder rowHolder = (UserRowViewHolder)holder;
            if (TextUtils.isEmpty(section.badgeTitle)) {
                rowHolder.badgeTitle.setVisibility(View.GONE);
            } else {
                rowHolder.badgeTitle.setVisibility(View.VISIBLE);
                rowHolder.badgeTitle.setText(section.badgeTitle);
            }
            // Up to three users fill the cells in order. Unused cells use INVISIBLE rather than
            // GONE, so the row keeps its layout.
            if (section.users != null) {
                if (section.users.size() > 0) {
                    bindUserCell(rowHolder.cell1, section.users.get(0));
                } else {
                    rowHolder.cell1.container.setVisibility(View.INVISIBLE);
                }
                if (section.users.size() >= 2) {
                    bindUserCell(rowHolder.cell2, section.users.get(1));
                } else {
                    rowHolder.cell2.container.setVisibility(View.INVISIBLE);
                }
                if (section.users.size() >= 3) {
                    bindUserCell(rowHolder.cell3, section.users.get(2));
                } else {
                    rowHolder.cell3.container.setVisibility(View.INVISIBLE);
                }
            } else {
                // With no users list at all, every cell is hidden, keeping the row's layout.
                rowHolder.cell1.container.setVisibility(View.INVISIBLE);
                rowHolder.cell2.container.setVisibility(View.INVISIBLE);
                rowHolder.cell3.container.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    /**
     * An inner class, so it can use the adapter's context for the horizontal LinearLayoutManager
     * that onScrolled later casts back.
     */
    class HorizontalUserViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        @BindView(R.id.text_badge_title)
        TextView mTextBadgeTitle;
        @BindView(R.id.list_users)
        SuperRecyclerView mListUsers;

        HorizontalUserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mListUsers.setLayoutManager(layoutManager);
            this.rootView = itemView;
        }
    }

    class BannerViewHolder extends RecyclerView.ViewHolder  {
        View rootView;
        @BindView(R.id.pager_banner)
        ViewPager mViewPager;
        /**
         * Remembers the listener added in the last bind, so the next bind of this holder can
         * remove it.
         */
        ViewPager.OnPageChangeListener mPageListener;

        public BannerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.rootView = itemView;
        }
    }

    /**
     * Finds its views by id rather than through Butterknife; each of the three cell layouts is
     * wrapped in a UserCellHolder.
     */
    final class UserRowViewHolder extends RecyclerView.ViewHolder {
        UserCellHolder cell1;
        UserCellHolder cell2;
        UserCellHolder cell3;
        TextView badgeTitle;

        public UserRowViewHolder(View itemView) {
            super(itemView);
            badgeTitle = (TextView)itemView.findViewById(R.id.text_badge_title);
            cell1 = new UserCellHolder(itemView.findViewById(R.id.user_explore1));
            cell2 = new UserCellHolder(itemView.findViewById(R.id.user_explore2));
            cell3 = new UserCellHolder(itemView.findViewById(R.id.user_explore3));
        }
    }

    final class UserCellHolder {
        View container;
        ImageView cover;
        View mask;

        public UserCellHolder(View cellImageView) {
            container = cellImageView;
            cover = (ImageView)cellImageView.findViewById(R.id.image_cover);
            mask = cellImageView.findViewById(R.id.image_cover_mask);
        }
    }

    /**
     * Makes the cell visible again, since an earlier bind of a recycled row may have left it
     * INVISIBLE. It then loads the user's cover with a thumbnail at 0.2 of full size, and sets a
     * click listener that passes the adapter-wide users list and the clicked user.
     */
    private void bindUserCell(UserCellHolder cell, final User user) {
        cell.container.setVisibility(View.VISIBLE);
        Glide.b(context).a(User.getCover(context, user.getUserId())).thumbnail(0.2f).into(cell.cover);
        cell.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUserClick(users, user);
            }
        });
    }

    /**
     * Each call cancels any running timer and builds a new one for that call's banners and pager.
     */
    public void scheduleAutoScroll(final List<String> banners, final ViewPager pager) {
        if (timer != null) {
            timer.cancel();
        }
            // Runs for 2500 ms with 1000 ms ticks that do nothing; only onFinish acts, giving one
            // page advance per scheduling call.
            timer = new CountDownTimer(2500, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (pager != null && banners != null) {
                        int nextPosition = pager.getCurrentItem();
                        // Steps forward and wraps to the first page after the last: with 3
                        // banners, position 0 goes to 1 and position 2 goes to 0.
                        if (nextPosition < banners.size() - 1) {
                            pager.setCurrentItem(nextPosition + 1, true /*animate*/);
                        } else {
                            pager.setCurrentItem(0, true /*animate*/);
                        }
                    }
                }
            };
        timer.start();
    }

    /**
     * The sections list is kept by reference, not copied, so later changes to it show only after a
     * notify call.
     */
    public CategorySectionAdapter(Context context, List<ExploreSection> sections, ExploreUserListener listener, List<User> users) {
        this.context = context;
        this.sections = sections;
        this.listener = listener;
        this.users = users;
    }
}
