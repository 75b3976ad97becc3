/*
 * Lays out a grid of user cards for a RecyclerView, with an optional swipeable banner of web pages
 * at the top. appendUsers keeps one flat user list and cuts it into rows of 2, 3 and 3 users for
 * each block of eight. getItemViewType picks a row layout from the row's position, and
 * onBindViewHolder fills that layout's cards from the matching slice. When promotionUrls is
 * non-empty, every row moves down by one to make room for the banner at position 0, and one shared
 * CountDownTimer advances the banner's pager. Touches on a card go to a gesture detector: a single
 * tap opens the profile screen, while a double tap or long press sends a follow request and plays
 * an overlay animation.
 */
package com.ixberel.swag.ui.explore;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.ixberel.swag.ActivityComponent;
import com.ixberel.swag.R;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.ui.ActivityLauncher;
import com.ixberel.swag.ui.AutoResizeTextView;
import com.ixberel.swag.ui.PostDialog;
import com.ixberel.swag.ui.eventbus.FollowEvent;
import com.ixberel.swag.ui.profile.ProfileActivity;
import com.ixberel.swag.utils.AnalyticsTracker;
import com.ixberel.swag.utils.CustomInterpolator;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public final class ExploreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Rows of 1 to 3 users, each a subList view into users; appendUsers replaces the whole list,
     * and getItemViewType and onBindViewHolder index it by row position.
     */
    List<List<User>> rows;
    /**
     * Every user appended so far, in arrival order; the rows are cut from it and the profile
     * screen receives it whole.
     */
    ArrayList<User> users = new ArrayList();
    String nextPageUrl;
    /**
     * The promotion holder whose pager was last set up, so binding the same holder again does not
     * add more listeners or a fresh pager adapter.
     */
    private ViewHolderPromotion promotionHolder;

    /**
     * Banner page URLs; while this list is empty there is no banner row and rows start at position
     * 0.
     */
    List<String> promotionUrls = new ArrayList<>();

    /**
     * Shared by every card: each double tap or long press replaces it, and the hide-animation
     * callback shows whatever dialog is stored here when it runs.
     */
    PostDialog postDialog;

    public ExploreAdapter(Context context, List<User> list) {
        super();
        this.context = context;
        // The field initializer for users has already run, so appendUsers can add to it; this call
        // also gives rows its first value.
        this.appendUsers(list);
    }

    @Override
    public final int getItemViewType(int position) {
        int layout;
        // The view type is the layout resource id itself, which onCreateViewHolder inflates
        // directly; when there are banners, position 0 is the banner.
        if (position == 0 && promotionUrls.size() > 0) {
            layout = R.layout.item_explore_promotion;
        } else {
            // Shift past the banner so that position now counts rows, matching the index
            // onBindViewHolder uses.
            if (promotionUrls.size() > 0) {
                position--;
            }
            // Rows cycle through three layouts to match the 2, 3, 3 slicing of each block of eight
            // users.
            switch (position % 3) {
                case 0:
                    layout = R.layout.item_explore_row1;
                    break;
                case 1:
                    layout = R.layout.item_explore_row2;
                    // A last row in the middle slot that holds one or two users uses the two-card
                    // layout instead. Example: 19 users give rows of 2,3,3,2,3,3,2,1; position 7
                    // gives 7 % 3 == 1, and it is the last row with one user, so it gets
                    // item_explore_row1.
                    if (layout == R.layout.item_explore_row2
                            && rows.get(rows.size() - 1).size() <= 2
                            && position == rows.size() - 1)
                        layout = R.layout.item_explore_row1;
                    break;
                case 2:
                    layout = R.layout.item_explore_row3;
                    break;
                default:
                    layout = super.getItemViewType(position);
                    break;
            }
        }
        return layout;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching; the RecyclerView adds the row itself.
        final View row = LayoutInflater.from(this.context).inflate(viewType, parent, false);
        if (viewType == R.layout.item_explore_promotion) {
            return new ViewHolderPromotion(row);
        } else if (viewType == R.layout.item_explore_row1) {
            return new Row1ViewHolder(row);
        } else if (viewType == R.layout.item_explore_row2) {
            return new Row2ViewHolder(row);
        } else if (viewType == R.layout.item_explore_row3) {
            return new Row3ViewHolder(row);
        }

        return null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {
        if (holder_ == null) {
            return;
        }

        if (holder_ instanceof ViewHolderPromotion) {
            // Set up a banner holder only the first time it is bound; the pager adapter reads
            // promotionUrls live through getCount.
            if (promotionHolder != holder_) {
                promotionHolder = (ViewHolderPromotion) holder_;

                final ViewHolderPromotion holder = promotionHolder;
                BannerPagerAdapter adapter = new BannerPagerAdapter(context);
                holder.mViewPager.setAdapter(adapter);
                holder.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void a(int position, float positionOffset) {
                    }

                    // The b(int) callback restarts the countdown; the two a callbacks do nothing.
                    @Override
                    public void b(int value) {
                        startAutoScroll(holder.mViewPager);
                    }

                    @Override
                    public void a(int value) {
                    }
                });
                // Attaching restarts the countdown; detaching cancels the shared timer and clears
                // the field, so the next startAutoScroll builds a new timer bound to the pager it
                // is given.
                holder.mViewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        startAutoScroll(holder.mViewPager);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        if (AutoScrollTimer != null) {
                            AutoScrollTimer.cancel();
                            AutoScrollTimer = null;
                        }
                    }
                });

                // Start right away as well; the attach listener only reacts to attach events that
                // happen after it is added.
                startAutoScroll(holder.mViewPager);
            }
        } else {
            // The banner moves rows down by one: with banners, position 1 binds rows[0].
            int index = promotionUrls.size() > 0 ? position - 1 : position;
            final List<User> row = (List<User>) rows.get(index);

            if (holder_ instanceof Row1ViewHolder) {

                Row1ViewHolder holder = (Row1ViewHolder) holder_;
                this.bindCard(holder.firstCard, row.get(0));
                // Row1 gets one or two users; a single user (9 users leave a remainder of 1) hides
                // the second card with INVISIBLE so the first card keeps its place.
                if (row.size() == 2) {
                    holder.secondCard.layout.setVisibility(View.VISIBLE);
                    this.bindCard(holder.secondCard, row.get(1));
                } else {
                    holder.secondCard.layout.setVisibility(View.INVISIBLE);
                }

            } else if (holder_ instanceof Row2ViewHolder) {
                Row2ViewHolder holder = (Row2ViewHolder) holder_;
                this.bindCard(holder.firstCard, row.get(0));
                if (row.size() >= 2) {
                    holder.secondCard.layout.setVisibility(View.VISIBLE);
                    this.bindCard(holder.secondCard, row.get(1));
                } else {
                    holder.secondCard.layout.setVisibility(View.INVISIBLE);
                }
                if (row.size() == 3) {
                    holder.thirdCard.layout.setVisibility(View.VISIBLE);
                    this.bindCard(holder.thirdCard, row.get(2));
                } else {
                    // GONE collapses the third card's space here, unlike the INVISIBLE used in the
                    // other rows.
                    holder.thirdCard.layout.setVisibility(View.GONE);
                    if (row.size() < 2)
                        holder.secondCard.layout.setVisibility(View.GONE);
                }
            } else if (holder_ instanceof Row3ViewHolder) {
                Row3ViewHolder holder = (Row3ViewHolder) holder_;
                this.bindCard(holder.firstCard, row.get(0));
                if (row.size() >= 2) {
                    holder.secondCard.layout.setVisibility(View.VISIBLE);
                    this.bindCard(holder.secondCard, row.get(1));
                } else {
                    // A short last row from a remainder of 6 or 7 (one or two users in the third
                    // slot) leaves the missing cards INVISIBLE so the others keep their grid
                    // places.
                    holder.secondCard.layout.setVisibility(View.INVISIBLE);
                }
                if (row.size() == 3) {
                    holder.thirdCard.layout.setVisibility(View.VISIBLE);
                    this.bindCard(holder.thirdCard, row.get(2));
                } else {
                    holder.thirdCard.layout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * One timer for the whole adapter, created lazily by startAutoScroll and dropped when the
     * banner pager detaches.
     */
    private CountDownTimer AutoScrollTimer;

    private void startAutoScroll(final ViewPager viewPager)
    {
        // Only built when absent, so its onFinish keeps the pager passed on the call that created
        // it; later calls with another pager only restart this timer.
        if(AutoScrollTimer==null)
            AutoScrollTimer = new CountDownTimer(2500, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {

                    int cur = viewPager.getCurrentItem();
                    // Advance one page, wrapping at the end. Example with three URLs: page 0 goes
                    // to 1, 1 goes to 2, and 2 goes back to 0.
                    if(cur < promotionUrls.size()-1)
                    {
                        viewPager.setCurrentItem(cur+1,true);

                    }
                    else
                        viewPager.setCurrentItem(0,true);

                }
            };

        // Calling cancel and then start resets the countdown, so each call moves the next advance
        // a full 2500 ms away; the 1000 ms interval only drives the empty onTick.
        AutoScrollTimer.cancel();
        AutoScrollTimer.start();
    }

    private void bindCard(final CardHolder card, final User user) {
        // The cover is requested at 250 by 450 and center-cropped. The signature is the current
        // time counted in whole 10-minute windows (600000 ms): at 1200000 ms and at 1799999 ms it
        // is 2, and at 1800000 ms it is 3, so a cached cover is reused only within the same
        // window.
        Glide.with(context)
                .load(User.getCover(context, user.getUserId()))
                .override(250, 450)
                .centerCrop()
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis() / (1000 * 60 * 10))))
                .into(card.image);

        card.username.setText(user.getUsername());

        // setOnTouchListener replaces the previous listener, so a recycled card always acts on the
        // user it was bound to last.
        card.image.setOnTouchListener(new View.OnTouchListener() {

            private final int animationDuration = 150;
            // One detector per bind, feeding the GestureListener below, which closes over this
            // card and user.
            private GestureDetectorCompat gestureDetector = new GestureDetectorCompat(context, new GestureListener());

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector sees every event first; the switch then only adds the press-scale
                // effect.
                gestureDetector.onTouchEvent(event);
                switch (event.getAction()) {
                    // Press: shrink the card to 95% over 150 ms.
                    case MotionEvent.ACTION_DOWN: {
                        RelativeLayout view = card.layout;
                        AnimatorSet animatorSet = new AnimatorSet();
                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, .95f);
                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, .95f);
                        scaleX.setInterpolator(new AccelerateDecelerateInterpolator());
                        scaleY.setInterpolator(new AccelerateDecelerateInterpolator());
                        scaleX.setDuration(animationDuration);
                        scaleY.setDuration(animationDuration);
                        animatorSet.play(scaleX).with(scaleY);
                        animatorSet.start();
                        break;
                    }
                    // Release or cancel: grow back to full size, so a cancelled gesture does not
                    // leave the card shrunk.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        RelativeLayout view = card.layout;
                        AnimatorSet animatorSet = new AnimatorSet();
                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1F);
                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1F);
                        scaleX.setInterpolator(new DecelerateInterpolator());
                        scaleY.setInterpolator(new DecelerateInterpolator());
                        scaleX.setDuration(animationDuration);
                        scaleY.setDuration(animationDuration);
                        animatorSet.play(scaleX).with(scaleY);
                        animatorSet.start();
                        break;
                    }
                }
                // Returning true claims the whole gesture, so the detector also receives the move
                // and up events that complete taps, double taps and long presses.
                return true;
            }

            /**
             * Follows the user on double tap or long press, opens the profile on single tap.
             */
            private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Replaces the adapter-wide dialog; see postDialog.
                    postDialog = new PostDialog(context);

                    // The follow request is chained through b with Schedulers.io() and through a
                    // with the main-thread scheduler; Observable.a below is given the subscriber
                    // and this observable.
                    Observable userGraph = ApiHelper.getApi(context).followUser(user.getUserId()).b(Schedulers.io()).a(AndroidSchedulers.mainThread());

                    Observable.a((new Subscriber() {
                        @Override
                        public void onNext(Object boolean1) {
                            // onNext posts a FollowEvent for the user with true, shows the
                            // overlay, and chains the show animation into the hide animation
                            // through the show animation's end listener.
                            EventBus.getDefault().post(new FollowEvent(user, true));
                            card.followingAnimation.setVisibility(View.VISIBLE);

                            Animation anim = AnimationUtils.loadAnimation(context, R.anim.following_show);
                            Animation hideAnim = AnimationUtils.loadAnimation(context, R.anim.following_hide);

                            // Read before setFollowing(true) at the end of onNext, so it holds the
                            // state from before this follow; the dialog appears only for a user
                            // who was not followed until now.
                            final boolean alreadyFollowing = user.isFollowing();

                            hideAnim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    card.followingAnimation.setVisibility(View.GONE);
                                    if (!alreadyFollowing) {
                                        user.getUserId();
                                        postDialog.show();
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    card.followingAnimation.startAnimation(hideAnim);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });

                            anim.setInterpolator(new CustomInterpolator());

                            card.followingAnimation.startAnimation(anim);

                            // The mask fades in over 200 ms, stays for the 500 ms start delay of
                            // the fade-out, then fades out over 400 ms: about 1.1 s in all.
                            ObjectAnimator maskAnimator = ObjectAnimator.ofFloat(card.maskView, View.ALPHA, 1f);
                            maskAnimator.setInterpolator(new AccelerateInterpolator());
                            maskAnimator.setDuration(200);

                            ObjectAnimator maskHideAnimator = ObjectAnimator.ofFloat(card.maskView, View.ALPHA, 0f);
                            maskHideAnimator.setDuration(400);
                            maskHideAnimator.setStartDelay(500);

                            AnimatorSet maskSet = new AnimatorSet();
                            maskSet.playSequentially(maskAnimator, maskHideAnimator);
                            maskSet.start();

                            user.setFollowing(true);

                        }

                        @Override
                        public void onCompleted() {
                        }

                        // A failed request is only printed: no FollowEvent is posted, no animation
                        // runs, and the user's following flag stays as it was.
                        @Override
                        public void onError(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }), userGraph);
                    return super.onDoubleTap(e);
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Same follow flow as onDoubleTap: a new dialog, the follow request, and the
                    // same overlay and mask animations on success.
                    postDialog = new PostDialog(context);

                    Observable userGraph = ApiHelper.getApi(context).followUser(user.getUserId()).b(Schedulers.io()).a(AndroidSchedulers.mainThread());

                    Observable.a((new Subscriber() {
                        @Override
                        public void onNext(Object boolean1) {
                            EventBus.getDefault().post(new FollowEvent(user, true));
                            card.followingAnimation.setVisibility(View.VISIBLE);

                            Animation anim = AnimationUtils.loadAnimation(context, R.anim.following_show);
                            Animation hideAnim = AnimationUtils.loadAnimation(context, R.anim.following_hide);

                            final boolean alreadyFollowing = user.isFollowing();

                            hideAnim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    card.followingAnimation.setVisibility(View.GONE);
                                    if (!alreadyFollowing) {
                                        user.getUserId();
                                        postDialog.show();
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    card.followingAnimation.startAnimation(hideAnim);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });

                            anim.setInterpolator(new CustomInterpolator());

                            card.followingAnimation.startAnimation(anim);

                            ObjectAnimator maskAnimator = ObjectAnimator.ofFloat(card.maskView, View.ALPHA, 1f);
                            maskAnimator.setInterpolator(new AccelerateInterpolator());
                            maskAnimator.setDuration(200);

                            ObjectAnimator maskHideAnimator = ObjectAnimator.ofFloat(card.maskView, View.ALPHA, 0f);
                            maskHideAnimator.setDuration(400);
                            maskHideAnimator.setStartDelay(500);

                            AnimatorSet maskSet = new AnimatorSet();
                            maskSet.playSequentially(maskAnimator, maskHideAnimator);
                            maskSet.start();

                            user.setFollowing(true);

                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }), userGraph);

                    super.onLongPress(e);
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {

                    // A confirmed single tap, which the detector reports only once a double tap is
                    // ruled out, logs the visit and opens the profile screen.
                    AnalyticsTracker.getInstance().track("explore.profile", user.toUserProperties());

                    Intent intent = new Intent(context, ProfileActivity.class);

                    // The profile screen gets the full flat users list, this user's place in it
                    // (from indexOf, so the first equal entry) and the adapter's nextPageUrl.
                    intent.putParcelableArrayListExtra("exploreList", users);
                    intent.putExtra("exploreListIndex", users.indexOf(user));
                    intent.putExtra("exploreListNextPageUrl", nextPageUrl);

                    ActivityLauncher.start(context, intent);

                    return super.onSingleTapConfirmed(e);
                }
            }
        });
    }

    @Override
    public final int getItemCount() {
        // One item per row, plus one banner item when URLs exist. Example: 11 users make 5 rows;
        // with two URLs the count is 6.
        return this.rows.size() + (promotionUrls.size() > 0 ? 1 : 0);
    }

    public final void appendUsers(List<User> list) {
        // Every call re-slices the whole list from the start, so a short tail can grow: 11 users
        // end in rows [8,10) and [10,11), and after 5 more users the tail becomes [8,10), [10,13)
        // and [13,16).
        this.users.addAll(list);

        List<List<User>> result = new ArrayList<>();
        int index = 0;
        // Each full block of eight becomes rows of 2, 3 and 3 users: 19 users give two blocks,
        // which become rows [0,2), [2,5), [5,8), [8,10), [10,13) and [13,16).
        for (index = 0; index < users.size() / 8; index++) {
            result.add(this.users.subList(index * 8, index * 8 + 2));
            result.add(this.users.subList(index * 8 + 2, index * 8 + 5));
            result.add(this.users.subList(index * 8 + 5, index * 8 + 8));
        }

        // The number of users left after the last full block, from 0 to 7; for 19 users it is 19 -
        // 16 = 3.
        int remainder = this.users.size() - (this.users.size() / 8 * 8);
        if (remainder > 0) {
            int offset = this.users.size() / 8 * 8;
            // The tail follows the same 2, 3, 3 pattern and stops where the users run out: a
            // remainder of 3 gives [16,18) and [18,19), and a remainder of 6 gives rows of 2, 3
            // and 1.
            if (remainder <= 2) {
                result.add(this.users.subList(offset, this.users.size()));
            } else if (remainder <= 5) {
                result.add(this.users.subList(offset, offset + 2));
                result.add(this.users.subList(offset + 2, this.users.size()));
            } else if (remainder <= 7) {
                result.add(this.users.subList(offset, offset + 2));
                result.add(this.users.subList(offset + 2, offset + 5));
                result.add(this.users.subList(offset + 5, this.users.size()));
            }
        }

        rows = result;
    }

    /**
     * ButterKnife.bind fills mViewPager from the pager_banner view, through
     * ExploreAdapter$ViewHolderPromotion_ViewBinding.
     */
    static class ViewHolderPromotion extends RecyclerView.ViewHolder {

        @BindView(R.id.pager_banner)
        ViewPager mViewPager;

        public ViewHolderPromotion(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * An inner class, so getCount and instantiateItem read the adapter's current promotionUrls;
     * each page is a WebView showing one URL.
     */
    final class BannerPagerAdapter extends PagerAdapter {
        Context context;

        BannerPagerAdapter(Context context) {
            super();
            this.context = context;
        }

        @Override
        public int getCount() {
            return promotionUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the WebView itself as the page key, so an identity check
            // matches a page to its view.
            return view == (WebView) obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh WebView for each page, with JavaScript on and the page fitted to its width
            // by the wide viewport and overview mode.
            WebView webView = new WebView(this.context);
            webView.getSettings().setJavaScriptEnabled(true);
            // always load from the network
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);

            webView.getSettings().setSupportZoom(true);
            // Navigations from the banner never happen inside the pager: every link is handed to a
            // Custom Tab.
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                }

                @Override
                public void onLoadResource(WebView view, String url) {
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // The auth token is read again on every navigation.
                    String authToken = ActivityComponent.get(context).getAuthToken();

                    Uri target = Uri.parse(url);
                    String scheme = target.getScheme();
                    String host = target.getHost();

                    // Only https links to app.example get the token, and only when a token exists;
                    // any other link opens unchanged.
                    if (!TextUtils.isEmpty(authToken)
                            && "https".equalsIgnoreCase(scheme)
                            && "app.example".equalsIgnoreCase(host)) {
                        Uri.Builder builder = new Uri.Builder();

                        // remove existed query params
                        String cleanUrl = url;
                        if (cleanUrl.contains("?")) {
                            String[] parts = cleanUrl.split("\\?");
                            cleanUrl = parts[0];
                        }

                        builder.encodedPath(cleanUrl)
                                .appendQueryParameter("auth", authToken);

                        url = builder.build().toString();
                    }

                    new CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(url));
                    // Returning true stops the banner WebView from loading the link itself.
                    return true;
                }
            });
            webView.loadUrl(promotionUrls.get(position));
            // The WebView is added at index 0 of the container and returned as the page key.
            container.addView(webView, 0);
            return webView;
        }

        @Override
        public void a(ViewGroup container, int position, Object view) {
            container.removeView((WebView) view);
        }
    }

    /**
     * Cards 1 and 2, the first slice of each block of eight.
     */
    static final class Row1ViewHolder extends RecyclerView.ViewHolder {
        CardHolder firstCard = new CardHolder();
        CardHolder secondCard = new CardHolder();

        Row1ViewHolder(View v) {
            super(v);
            firstCard.image = (ImageView) v.findViewById(R.id.image_explore1);
            firstCard.username = (AutoResizeTextView) v.findViewById(R.id.text_username_explore1);
            firstCard.layout = (RelativeLayout) v.findViewById(R.id.layout_explore1);
            View animatorLayout1 = v.findViewById(R.id.layout_following_anim1);
            // Each card's overlay and mask are looked up inside that card's own container, because
            // the layout_following_animation and view_mask ids repeat for every card and a lookup
            // on the whole row would return the first match.
            firstCard.followingAnimation = (ViewGroup) animatorLayout1.findViewById(R.id.layout_following_animation);
            firstCard.maskView = animatorLayout1.findViewById(R.id.view_mask);

            secondCard.image = (ImageView) v.findViewById(R.id.image_explore2);
            secondCard.username = (AutoResizeTextView) v.findViewById(R.id.text_username_explore2);
            secondCard.layout = (RelativeLayout) v.findViewById(R.id.layout_explore2);
            View animatorLayout2 = v.findViewById(R.id.layout_following_anim2);
            secondCard.followingAnimation = (ViewGroup) animatorLayout2.findViewById(R.id.layout_following_animation);
            secondCard.maskView = animatorLayout2.findViewById(R.id.view_mask);
        }
    }

    /**
     * Cards 3 to 5, the middle slice of three users.
     */
    static final class Row2ViewHolder extends RecyclerView.ViewHolder {
        CardHolder firstCard = new CardHolder();
        CardHolder secondCard = new CardHolder();
        CardHolder thirdCard = new CardHolder();

        Row2ViewHolder(View v) {
            super(v);
            firstCard.image = (ImageView) v.findViewById(R.id.image_explore3);
            firstCard.username = (AutoResizeTextView) v.findViewById(R.id.text_username_explore3);
            firstCard.layout = (RelativeLayout) v.findViewById(R.id.layout_explore3);
            View animatorLayout3 = v.findViewById(R.id.layout_following_anim3);
            firstCard.followingAnimation = (ViewGroup) animatorLayout3.findViewById(R.id.layout_following_animation);
            firstCard.maskView = animatorLayout3.findViewById(R.id.view_mask);

            secondCard.image = (ImageView) v.findViewById(R.id.image_explore4);
            secondCard.username = (AutoResizeTextView) v.findViewById(R.id.text_username_explore4);
            secondCard.layout = (RelativeLayout) v.findViewById(R.id.layout_explore4);
            View animatorLayout4 = v.findViewById(R.id.layout_following_anim4);
            secondCard.followingAnimation = (ViewGroup) animatorLayout4.findViewById(R.id.layout_following_animation);
            secondCard.maskView = animatorLayout4.findViewById(R.id.view_mask);

            thirdCard.image = (ImageView) v.findViewById(R.id.image_explore5);
            thirdCard.username = (AutoResizeTextView) v.findViewById(R.id.text_username_explore5);
            thirdCard.layout = (RelativeLayout) v.findViewById(R.id.layout_explore5);
            View animatorLayoutt5 = v.findViewById(R.id.layout_following_anim5);
            thirdCard.followingAnimation = (ViewGroup) animatorLayoutt5.findViewById(R.id.layout_following_animation);
            thirdCard.maskView = animatorLayoutt5.findViewById(R.id.view_mask);
        }
    }

    /**
     * Cards 6 to 8, the last slice of three users.
     */
    static final class Row3ViewHolder extends RecyclerView.ViewHolder {
        CardHolder firstCard = new CardHolder();
        CardHolder secondCard = new CardHolder();
        CardHolder thirdCard = new CardHolder();

        Row3ViewHolder(View v) {
            super(v);
            firstCard.image = (ImageView) v.findViewById(R.id.image_explore6);
            firstCard.username = (AutoResizeTextView) v.findViewById(R.id.text_username_explore6);
            firstCard.layout = (RelativeLayout) v.findViewById(R.id.layout_explore6);
            View animatorLayout6 = v.findViewById(R.id.layout_following_anim6);
            firstCard.followingAnimation = (ViewGroup) animatorLayout6.findViewById(R.id.layout_following_animation);
            firstCard.maskView = animatorLayout6.findViewById(R.id.view_mask);

            secondCard.image = (ImageView) v.findViewById(R.id.image_explore7);
            secondCard.username = (AutoResizeTextView) v.findViewById(R.id.text_username_explore7);
            secondCard.layout = (RelativeLayout) v.findViewById(R.id.layout_explore7);
            View animatorLayout7 = v.findViewById(R.id.layout_following_anim7);
            secondCard.followingAnimation = (ViewGroup) animatorLayout7.findViewById(R.id.layout_following_animation);
            secondCard.maskView = animatorLayout7.findViewById(R.id.view_mask);

            thirdCard.image = (ImageView) v.findViewById(R.id.image_explore8);
            thirdCard.username = (AutoResizeTextView) v.findViewById(R.id.text_username_explore8);
            thirdCard.layout = (RelativeLayout) v.findViewById(R.id.layout_explore8);
            View animatorLayout8 = v.findViewById(R.id.layout_following_anim8);
            thirdCard.followingAnimation = (ViewGroup) animatorLayout8.findViewById(R.id.layout_following_animation);
            thirdCard.maskView = animatorLayout8.findViewById(R.id.view_mask);
        }
    }

    /**
     * The views of one card, filled by a row holder's constructor and read by bindCard and its
     * touch and follow callbacks.
     */
    static final class CardHolder {
        RelativeLayout layout;
        ImageView image;
        AutoResizeTextView username;
        ViewGroup followingAnimation;
        View maskView;

        CardHolder() {
            super();
        }
    }
}
