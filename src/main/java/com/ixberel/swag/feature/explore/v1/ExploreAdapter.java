/*
 * Feeds a RecyclerView with an explore grid: an optional promotion banner at the top, then rows of
 * user cards whose layout cycles through three row styles. getItemViewType and onBindViewHolder
 * share the same position math. When any promotion URL exists, adapter position 0 is the banner
 * and every later position is shifted down by one to index rows. The banner's ViewPager shows one
 * WebView per URL and advances through a single shared CountDownTimer, which restarts on each page
 * change and when the banner is reattached. Each card loads a cover image, opens the profile on a
 * single tap, and follows the user on a double tap or long press with an overlay animation.
 */
package com.ixberel.swag.feature.explore.v1;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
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
import com.ixberel.swag.R;
import com.ixberel.swag.data.SessionManager;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.eventbus.UserFlagEvent;
import com.ixberel.swag.feature.profile.ProfileActivity;
import com.ixberel.swag.utils.DampedCosineInterpolator;
import com.ixberel.swag.utils.DeepLinkRouter;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.widget.AutoResizeTextView;

import io.reactivex.observers.DisposableCompletableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The context field must be set before any view is created, since inflation, image loading, the
 * follow calls and the banner pages all read it.
 */
public final class ExploreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each inner list is one row of users. Binding reads the first user of a row unconditionally,
     * so every row needs at least one user, and no layout shows more than three.
     */
    private List<List<User>> rows = new ArrayList<>();

    /**
     * View types are layout resource ids, which lets onCreateViewHolder inflate the viewType value
     * directly.
     */
    private static final int VIEW_TYPE_PROMOTION = R.layout.item_explore_promotion;

    private static final int VIEW_TYPE_ROW_1 = R.layout.item_explore_row1;
    private static final int VIEW_TYPE_ROW_2 = R.layout.item_explore_row2;
    private static final int VIEW_TYPE_ROW_3 = R.layout.item_explore_row3;

    Context context;

    /**
     * A non-empty list turns on the banner item at position 0. Its size is also the pager's page
     * count and the point where auto-scroll wraps.
     */
    private List<String> promotionUrls = new ArrayList<>();
    /**
     * The holder whose pager has already been wired up. It is compared by identity so that
     * rebinding the same holder skips setup, and it is used to restart scrolling on reattach.
     */
    private ViewHolderPromotion promotionHolder;
    /**
     * Created lazily once and reused for every restart, so at most one countdown is pending
     * however often scrolling is restarted.
     */
    private CountDownTimer autoScrollTimer;

    @Override
    public final int getItemViewType(int position) {
        if (position == 0 && promotionUrls.size() > 0) {
            return VIEW_TYPE_PROMOTION;
        }
        // Shift so that position indexes rows: with a banner, adapter position 3 maps to row 2.
        if (promotionUrls.size() > 0) {
            position--;
        }
        int res;
        // Row styles repeat every three rows: row 0 gets ROW_1, row 1 gets ROW_2, row 2 gets
        // ROW_3, and row 3 gets ROW_1 again.
        switch (position % 3) {
            case 0:
                res = VIEW_TYPE_ROW_1;
                break;
            case 1:
                res = VIEW_TYPE_ROW_2;
                break;
            case 2:
                res = VIEW_TYPE_ROW_3;
                break;
            default:
                res = super.getItemViewType(position);
                break;
        }
        // A short last row falls back to the two-card layout.
        if (res == VIEW_TYPE_ROW_2) {
            // Example: five rows, the last holding two users. Row index 4 gives 4 % 3 = 1, so
            // ROW_2, and because 4 is the last index it becomes ROW_1. Only the last row is
            // checked, and only when it lands on the ROW_2 slot.
            if (rows.get(rows.size() - 1).size() <= 2 && position == rows.size() - 1) {
                res = VIEW_TYPE_ROW_1;
            }
        }
        return res;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false; RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);

        if (viewType == VIEW_TYPE_PROMOTION) {
            return new ViewHolderPromotion(view);
        } else if (viewType == VIEW_TYPE_ROW_1) {
            return new ExploreAdapter.Row1Holder(view);
        } else if (viewType == VIEW_TYPE_ROW_2) {
            return new ExploreAdapter.Row2Holder(view);
        } else if (viewType == VIEW_TYPE_ROW_3) {
            return new ExploreAdapter.Row3Holder(view);
        }

        // Any unrecognized view type gets the two-card holder.
        return new ExploreAdapter.Row1Holder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderPromotion) {
            // Setup runs once per holder instance. Without this check, each rebind would add
            // another page-change listener and install a fresh pager adapter.
            if (promotionHolder != holder) {
                promotionHolder = (ViewHolderPromotion) holder;
                ViewHolderPromotion promo = promotionHolder;
                // The pager adapter reads promotionUrls when asked, so its page count follows that
                // list.
                BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(context);
                promo.mViewPager.setAdapter(pagerAdapter);
                promo.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public final void onPageScrollStateChanged(int state) {

                    }

                    @Override
                    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public final void onPageSelected(int position) {
                        startAutoScroll(promo.mViewPager);
                    }
                });
                // Starts the first countdown; from then on the page-change listener keeps it
                // going.
                startAutoScroll(promo.mViewPager);
            }
            return;
        }
        // Same banner shift as in getItemViewType, so both methods agree on which row a position
        // shows.
        if (promotionUrls.size() > 0) {
            position--;
        }
        List<User> items = rows.get(position);


        // Two-card layout. The second slot is shown only for exactly two users and is set
        // INVISIBLE otherwise. Both branches set visibility because a recycled holder may still
        // carry the state of a previous row.
        if (holder instanceof Row1Holder) {
            Row1Holder row1Holder = (Row1Holder) holder;

            bindCard(row1Holder.first, items.get(0));

            if (items.size() == 2) {
                row1Holder.second.container.setVisibility(View.VISIBLE);
                bindCard(row1Holder.second, items.get(1));
            } else {
                row1Holder.second.container.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof Row2Holder) {
            // Three-card layout. With fewer than three users, the else branch below sets both the
            // second and third slots GONE, overriding the visibility set just above for the second
            // slot.
            Row2Holder row2Holder = (Row2Holder) holder;

            bindCard(row2Holder.first, items.get(0));

            if (items.size() >= 2) {
                row2Holder.second.container.setVisibility(View.VISIBLE);
                bindCard(row2Holder.second, items.get(1));
            } else {
                row2Holder.second.container.setVisibility(View.INVISIBLE);
            }

            if (items.size() == 3) {
                row2Holder.third.container.setVisibility(View.VISIBLE);
                bindCard(row2Holder.third, items.get(2));
            } else {
                row2Holder.third.container.setVisibility(View.GONE);
                row2Holder.second.container.setVisibility(View.GONE);
            }
        } else if (holder instanceof Row3Holder) {
            // Same checks as the three-card layout above, but missing slots stay INVISIBLE rather
            // than GONE, so they keep their space in the layout.
            Row3Holder row3Holder = (Row3Holder) holder;

            bindCard(row3Holder.first, items.get(0));

            if (items.size() >= 2) {
                row3Holder.second.container.setVisibility(View.VISIBLE);
                bindCard(row3Holder.second, items.get(1));
            } else {
                row3Holder.second.container.setVisibility(View.INVISIBLE);
            }

            if (items.size() == 3) {
                row3Holder.third.container.setVisibility(View.VISIBLE);
                bindCard(row3Holder.third, items.get(2));
            } else {
                row3Holder.third.container.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Restarts the banner's countdown for the given pager; after 2.5 s it moves to the next page.
     * The page change calls back into this method, forming the loop.
     */
    final void startAutoScroll(final ViewPager pager) {
        if (autoScrollTimer == null) {
            // 2500 ms in total with a 1000 ms tick interval. onTick does nothing, so only onFinish
            // has an effect.
            autoScrollTimer = new CountDownTimer(2500, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // A detached pager ends the cycle here; onViewAttachedToWindow starts it
                    // again.
                    if (!ViewCompat.isAttachedToWindow(pager)) {
                        return;
                    }
                    int currentItem = pager.getCurrentItem();
                    // Wraps after the last page: with three URLs, the pages go 0, 1, 2, then back
                    // to 0, each change scrolled smoothly.
                    if (currentItem < promotionUrls.size() - 1) {
                        pager.setCurrentItem(currentItem + 1, true);
                    } else {
                        pager.setCurrentItem(0, true);
                    }
                }
            };
        }
        // Cancelling before starting resets a countdown already in progress, so it does not fire
        // early after a manual swipe.
        autoScrollTimer.cancel();
        autoScrollTimer.start();
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Restarts scrolling when the banner comes back on screen, since onFinish stopped
        // advancing while it was detached.
        if (holder == promotionHolder) {
            startAutoScroll(promotionHolder.mViewPager);
        }
    }

    /**
     * Fills one card with a user's cover image, decoded to 250 by 450 and center-cropped, plus the
     * username, and replaces the card's touch listener so a recycled card acts only on the newly
     * bound user. Cache key example: at 3,600,000 ms the key is 3600 / 60 / 10 = 6, and it stays 6
     * until the 4,200,000 ms mark.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindCard(final ExploreCard card, final User user) {
        // The cache key changes every ten minutes so covers get refreshed.
        Glide.with(context).
                load(User.getCover(user.getUserId())).
                override(250, 450).
                centerCrop().
                signature(new StringSignature(String.valueOf(System.currentTimeMillis() / 1000 / 60 / 10))).
                into(card.image);
        card.username.setText(user.getUsername());

        card.image.setOnTouchListener(new View.OnTouchListener() {
            // Each listener owns its detector, tied to the user captured for this binding.
            private final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(context, new TapListener());
            // Duration in milliseconds of both the press and release scale animations.
            private final int animDuration = 150;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event goes to the detector first, so taps and long presses are recognized
                // alongside the press animation.
                gestureDetector.onTouchEvent(event);

                switch (event.getAction()) {
                    // Release or cancel scales the card container back to full size.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        AnimatorSet scaleSet = new AnimatorSet();
                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(card.container, View.SCALE_X, 1.0f);
                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(card.container, View.SCALE_Y, 1.0f);
                        scaleX.setInterpolator(new DecelerateInterpolator());
                        scaleY.setInterpolator(new DecelerateInterpolator());
                        scaleX.setDuration(animDuration);
                        scaleY.setDuration(animDuration);
                        scaleSet.play(scaleX).with(scaleY);
                        scaleSet.start();
                        break;
                    }

                    // Pressing shrinks the card container to 95% of its size.
                    case MotionEvent.ACTION_DOWN: {
                        AnimatorSet scaleSet = new AnimatorSet();
                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(card.container, View.SCALE_X, 0.95f);
                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(card.container, View.SCALE_Y, 0.95f);
                        scaleX.setInterpolator(new AccelerateDecelerateInterpolator());
                        scaleY.setInterpolator(new AccelerateDecelerateInterpolator());
                        scaleX.setDuration(animDuration);
                        scaleY.setDuration(animDuration);
                        scaleSet.play(scaleX).with(scaleY);
                        scaleSet.start();
                        break;
                    }
                }

                // Returning true claims the gesture, so the detector keeps receiving the MOVE and
                // UP events that follow the DOWN.
                return true;
            }

            // Maps gestures to actions: a double tap or long press follows the user, and a
            // confirmed single tap opens the profile.
            final class TapListener extends GestureDetector.SimpleOnGestureListener {
                @Override
                public final boolean onDoubleTap(MotionEvent e) {
                    // The follow request runs on the io scheduler, and its result is handled on
                    // the main thread, where views may be touched.
                    ApiHelper.getApi(context).
                            followUser(user.getUserId()).
                            subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                            observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                            subscribe(new DisposableCompletableObserver() {
                                @Override
                                public final void onComplete() {
                                    // Announces the follow on the default event bus before the
                                    // local animation plays.
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new UserFlagEvent(user, true));

                                    // The overlay must be visible for the show animation to
                                    // appear; the hide animation's end sets it back to GONE.
                                    card.followingAnimation.setVisibility(View.VISIBLE);

                                    // The show animation is chained to the hide animation through
                                    // the listeners below: show ends, hide starts, hide ends, the
                                    // overlay is gone.
                                    final Animation show = AnimationUtils.loadAnimation(context, R.anim.following_show);
                                    final Animation hide = AnimationUtils.loadAnimation(context, R.anim.following_hide);
                                    hide.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            if (card.followingAnimation != null) {
                                                card.followingAnimation.setVisibility(View.GONE);
                                            }
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });

                                    show.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            if (card.followingAnimation != null) {
                                                card.followingAnimation.startAnimation(hide);
                                            }
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });
                                    show.setInterpolator(new DampedCosineInterpolator((byte) 0));
                                    card.followingAnimation.startAnimation(show);

                                    // The mask fades in over 200 ms, holds for 500 ms, then fades
                                    // out over 400 ms: 1100 ms in all, played in sequence.
                                    ObjectAnimator maskInAnimation = ObjectAnimator.ofFloat(card.mask, View.ALPHA, 1f);
                                    maskInAnimation.setInterpolator(new AccelerateInterpolator());
                                    maskInAnimation.setDuration(200);

                                    ObjectAnimator maskOutAnimation = ObjectAnimator.ofFloat(card.mask, View.ALPHA, 0f);
                                    maskOutAnimation.setDuration(400);
                                    maskOutAnimation.setStartDelay(500);

                                    AnimatorSet animatorSet = new AnimatorSet();
                                    animatorSet.playSequentially(maskInAnimation, maskOutAnimation);
                                    animatorSet.start();

                                    // Marks the bound user object only after the server call
                                    // completes; on error it is left unchanged.
                                    user.setFollowing(true);
                                }

                                @Override
                                public final void onError(Throwable e) {
                                    // A failed follow only prints the stack trace. No animation
                                    // plays, and the user stays unmarked.
                                    e.printStackTrace();
                                }
                            });
                    // The base listener returns false here.
                    return super.onDoubleTap(e);
                }

                @Override
                public final void onLongPress(MotionEvent e) {
                    // A long press sends the same follow request and runs the same completion
                    // steps as a double tap.
                    ApiHelper.getApi(context).
                            followUser(user.getUserId()).
                            subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                            observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                            subscribe(new DisposableCompletableObserver() {
                                @Override
                                public final void onComplete() {
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new UserFlagEvent(user, true));

                                    card.followingAnimation.setVisibility(View.VISIBLE);

                                    final Animation show = AnimationUtils.loadAnimation(context, R.anim.following_show);
                                    final Animation hide = AnimationUtils.loadAnimation(context, R.anim.following_hide);
                                    hide.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            if (card.followingAnimation != null) {
                                                card.followingAnimation.setVisibility(View.GONE);
                                            }
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });

                                    show.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            if (card.followingAnimation != null) {
                                                card.followingAnimation.startAnimation(hide);
                                            }
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });
                                    show.setInterpolator(new DampedCosineInterpolator((byte) 0));
                                    card.followingAnimation.startAnimation(show);

                                    ObjectAnimator maskInAnimation = ObjectAnimator.ofFloat(card.mask, View.ALPHA, 1f);
                                    maskInAnimation.setInterpolator(new AccelerateInterpolator());
                                    maskInAnimation.setDuration(200);

                                    ObjectAnimator maskOutAnimation = ObjectAnimator.ofFloat(card.mask, View.ALPHA, 0f);
                                    maskOutAnimation.setDuration(400);
                                    maskOutAnimation.setStartDelay(500);

                                    AnimatorSet animatorSet = new AnimatorSet();
                                    animatorSet.playSequentially(maskInAnimation, maskOutAnimation);
                                    animatorSet.start();

                                    user.setFollowing(true);
                                }

                                @Override
                                public final void onError(Throwable e) {
                                    e.printStackTrace();
                                }
                            });
                    super.onLongPress(e);
                }

                @Override
                public final boolean onSingleTapConfirmed(MotionEvent e) {
                    Intent intent = new Intent(context, ProfileActivity.class);
                    // The profile screen receives the user id under the "id" extra.
                    intent.putExtra("id", user.getUserId());
                    IntentNavigator.startIntentWithTransition(context, intent);
                    return super.onSingleTapConfirmed(e);
                }
            }
        });
    }

    @Override
    public final int getItemCount() {
        // Ten rows plus a banner give eleven items; with no URLs the banner slot disappears.
        return rows.size() + (promotionUrls.size() > 0 ? 1 : 0);
    }

    /**
     * Views of one user card. bindCard fills them, and the follow animation uses
     * followingAnimation and mask.
     */
    static final class ExploreCard {
        ImageView image;
        AutoResizeTextView username;
        RelativeLayout container;
        ViewGroup followingAnimation;

        /**
         * Overlay whose alpha is faded in and out after a follow succeeds.
         */
        View mask;
    }

    /**
     * Finds the views of both cards by id. The overlay and mask share the same ids in every
     * included layout, so each is searched for inside its own include to keep the cards apart.
     */
    static final class Row1Holder extends RecyclerView.ViewHolder {
        final ExploreCard first = new ExploreCard(), second = new ExploreCard();

        Row1Holder(View view) {
            super(view);
            first.image = (ImageView) view.findViewById(R.id.image_explore1);
            first.username = (AutoResizeTextView) view.findViewById(R.id.text_username_explore1);
            first.container = (RelativeLayout) view.findViewById(R.id.layout_explore1);

            // Searching the include rather than the whole row returns this card's overlay instead
            // of the first match in the row.
            View includeView = view.findViewById(R.id.layout_following_anim1);
            first.followingAnimation = (ViewGroup) includeView.findViewById(R.id.layout_following_animation);
            first.mask = includeView.findViewById(R.id.view_mask);

            second.image = (ImageView) view.findViewById(R.id.image_explore2);
            second.username = (AutoResizeTextView) view.findViewById(R.id.text_username_explore2);
            second.container = (RelativeLayout) view.findViewById(R.id.layout_explore2);

            View includeView2 = view.findViewById(R.id.layout_following_anim2);
            second.followingAnimation = (ViewGroup) includeView2.findViewById(R.id.layout_following_animation);
            second.mask = includeView2.findViewById(R.id.view_mask);
        }
    }

    /**
     * Same lookup pattern for three cards, using the ids numbered 3 to 5.
     */
    static final class Row2Holder extends RecyclerView.ViewHolder {
        final ExploreCard first = new ExploreCard(), second = new ExploreCard(), third = new ExploreCard();

        Row2Holder(View view) {
            super(view);
            first.image = (ImageView) view.findViewById(R.id.image_explore3);
            first.username = (AutoResizeTextView) view.findViewById(R.id.text_username_explore3);
            first.container = (RelativeLayout) view.findViewById(R.id.layout_explore3);

            View includeView = view.findViewById(R.id.layout_following_anim3);
            first.followingAnimation = (ViewGroup) includeView.findViewById(R.id.layout_following_animation);
            first.mask = includeView.findViewById(R.id.view_mask);


            second.image = (ImageView) view.findViewById(R.id.image_explore4);
            second.username = (AutoResizeTextView) view.findViewById(R.id.text_username_explore4);
            second.container = (RelativeLayout) view.findViewById(R.id.layout_explore4);

            View includeView2 = view.findViewById(R.id.layout_following_anim4);
            second.followingAnimation = (ViewGroup) includeView2.findViewById(R.id.layout_following_animation);
            second.mask = includeView2.findViewById(R.id.view_mask);


            third.image = (ImageView) view.findViewById(R.id.image_explore5);
            third.username = (AutoResizeTextView) view.findViewById(R.id.text_username_explore5);
            third.container = (RelativeLayout) view.findViewById(R.id.layout_explore5);

            View includeView3 = view.findViewById(R.id.layout_following_anim5);
            third.followingAnimation = (ViewGroup) includeView3.findViewById(R.id.layout_following_animation);
            third.mask = includeView3.findViewById(R.id.view_mask);
        }
    }

    /**
     * Same lookup pattern for three cards, using the ids numbered 6 to 8.
     */
    static final class Row3Holder extends RecyclerView.ViewHolder {
        final ExploreCard first = new ExploreCard(), second = new ExploreCard(), third = new ExploreCard();

        Row3Holder(View view) {
            super(view);
            first.image = (ImageView) view.findViewById(R.id.image_explore6);
            first.username = (AutoResizeTextView) view.findViewById(R.id.text_username_explore6);
            first.container = (RelativeLayout) view.findViewById(R.id.layout_explore6);

            View includeView = view.findViewById(R.id.layout_following_anim6);
            first.followingAnimation = (ViewGroup) includeView.findViewById(R.id.layout_following_animation);
            first.mask = includeView.findViewById(R.id.view_mask);

            second.image = (ImageView) view.findViewById(R.id.image_explore7);
            second.username = (AutoResizeTextView) view.findViewById(R.id.text_username_explore7);
            second.container = (RelativeLayout) view.findViewById(R.id.layout_explore7);

            View includeView2 = view.findViewById(R.id.layout_following_anim7);
            second.followingAnimation = (ViewGroup) includeView2.findViewById(R.id.layout_following_animation);
            second.mask = includeView2.findViewById(R.id.view_mask);

            third.image = (ImageView) view.findViewById(R.id.image_explore8);
            third.username = (AutoResizeTextView) view.findViewById(R.id.text_username_explore8);
            third.container = (RelativeLayout) view.findViewById(R.id.layout_explore8);

            View includeView3 = view.findViewById(R.id.layout_following_anim8);
            third.followingAnimation = (ViewGroup) includeView3.findViewById(R.id.layout_following_animation);
            third.mask = includeView3.findViewById(R.id.view_mask);
        }
    }

    /**
     * ButterKnife.bind fills mViewPager through ExploreAdapter$ViewHolderPromotion_ViewBinding.
     */
    static class ViewHolderPromotion extends RecyclerView.ViewHolder {
        @BindView(R.id.pager_banner)
        ViewPager mViewPager;

        ViewHolderPromotion(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * One page per promotion URL. Each page is a WebView that hands every link it would follow
     * over to the deep-link router.
     */
    final class BannerPagerAdapter extends PagerAdapter {
        final Context context;

        BannerPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public final int getCount() {
            return promotionUrls.size();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // A new WebView per page. destroyItem removes and destroys it when the pager drops the
            // page.
            WebView webView = new WebView(context);
            webView.getSettings().setJavaScriptEnabled(true);
            // Skips the HTTP cache, so each page load fetches fresh content.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Wide viewport with overview mode lays the page out at its full width, zoomed out to
            // fit the pager.
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setSupportZoom(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The token is read at each link click, so the current session's token is
                    // used.
                    String token = SessionManager.getInstance(context).getToken();

                    // Own pages get the session token as the "auth" query parameter.
                    if (!TextUtils.isEmpty(token)) {
                        Uri parsed = Uri.parse(url);
                        String scheme = parsed.getScheme();
                        // The token is added only for https links to the host checked here and
                        // only when a token exists; other links pass through unchanged.
                        if ("https".equalsIgnoreCase(scheme)
                                && "media.example".equalsIgnoreCase(parsed.getHost())) {
                            Uri.Builder builder = new Uri.Builder();
                            if (url.contains("?")) {
                                url = url.split("\\?")[0];
                            }

                            // The whole URL becomes the builder's path, so the result is that URL
                            // with "?auth=" plus the encoded token appended.
                            builder.encodedPath(url).appendQueryParameter("auth", token);
                            url = builder.build().toString();
                        }
                    }

                    // Every link, changed or not, goes to the deep-link router.
                    DeepLinkRouter.INSTANCE.handleUrl(context, url);

                    // Returning true keeps the WebView from navigating to the link itself.
                    return true;
                }
            });
            webView.loadUrl(promotionUrls.get(position));
            // The page view is added to the container and also returned as the page key.
            container.addView(webView, 0);
            return webView;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // The page key is the WebView itself, so an identity check matches a page to its view.
            return view == object;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page and destroys its WebView once the pager drops it.
            container.removeView((WebView) object);
            ((WebView) object).destroy();
        }
    }
}
