/*
 * Shows one user's profile screen and acts as the view half of a presenter pair. onViewCreated
 * builds a ProfilePresenterImpl and starts loading the user named in the fragment arguments. The
 * presenter then calls back into this class (showProfile, showFollowState, showBadges, showOnline
 * and the others) as its results arrive on the main thread. Most UI work is wrapped in
 * ActivityConsumer objects passed to withActivity, so it runs against the hosting BaseActivity.
 * Every Rx subscription is added to getDisposables(). The bound view fields are package-visible so
 * that the helper actions in this package can update them directly.
 */
package com.ixberel.swag.feature.profile;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import co.lokalise.android.sdk.LokaliseResources;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.base.BaseFragment2;
import com.ixberel.swag.data.api.model.Badge;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.eventbus.UserEvent;
import com.ixberel.swag.utils.ScreenUtil;
import com.ixberel.swag.utils.StringResources;
import com.ixberel.swag.utils.ToastUtils2;
import com.ixberel.swag.widget.ReadMoreTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ProfileFragment extends BaseFragment2 implements ProfileContract.ProfileView {

    @BindView(R.id.image_cover)
    ImageView mImageCover;
    @BindView(R.id.image_cover_mask)
    View mImageCoverMask;
    @BindView(R.id.button_follow)
    LinearLayout mButtonFollow;
    @BindView(R.id.button_see_posts)
    LinearLayout mButtonSeePosts;
    @BindView(R.id.button_chat)
    LinearLayout mButtonChat;
    @BindView(R.id.button_send_gift)
    LinearLayout mButtonSendGift;
    @BindView(R.id.button_close)
    LinearLayout mButtonClose;
    @BindView(R.id.image_avatar)
    RoundedImageView mImageAvatar;
    @BindView(R.id.image_avatar_badge)
    ImageView mImageAvatarBadge;
    @BindView(R.id.text_bio)
    ReadMoreTextView mTextBio;
    @BindView(R.id.text_username)
    TextView mTextUsername;
    @BindView(R.id.button_more)
    ImageButton mButtonMore;
    @BindView(R.id.layout_progress)
    RelativeLayout mLayoutProgress;
    @BindView(R.id.layout_lang_badge)
    LinearLayout mLayoutLangBadge;
    @BindView(R.id.layout_explore_badge)
    LinearLayout mLayoutExploreBadge;
    @BindView(R.id.text_online)
    TextView mTextOnline;

    /**
     * Is null until setPresenter or onViewCreated runs. onViewCreated always replaces it, so
     * setUserVisibleHint must check it for null.
     */
    ProfileContract.ProfilePresenter presenter;

    /**
     * The key must be "id" or "username" to trigger a load, because onViewCreated only looks for
     * those two. Any other key stores a value that nothing reads. The category is kept under a
     * fixed key and later feeds the analytics event.
     */
    public static ProfileFragment newInstance(String key, String value, String category) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        bundle.putString("com.ixberel.swag.EXTRA_CATEGORY", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_profile;
    }

    @Override
    public void setPresenter(ProfileContract.ProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // This replaces any presenter set earlier. The category is used only by
        // trackProfileOpened, which skips tracking when the category is empty.
        presenter = new ProfilePresenterImpl(RepositoryProvider.createRepository(), this,
                getArguments().getString("com.ixberel.swag.EXTRA_CATEGORY"));

        if (this.getArguments() != null) {
            // "id" takes priority when both keys are present. A missing value falls back to an
            // empty string, which is still sent to the repository.
            if (this.getArguments().containsKey("id")) {
                String id = this.getArguments().getString("id", "");
                getDisposables().add(presenter.loadUser("id", id));
            } else if (this.getArguments().containsKey("username")) {
                String username = this.getArguments().getString("username", "");
                getDisposables().add(presenter.loadUser("username", username));
            }
        }

        // The progress overlay consumes every touch, so views underneath cannot be tapped while it
        // is visible.
        mLayoutProgress.setOnTouchListener((view, motionEvent) -> true);
        // The presenter decides what a tap does: on the user's own profile it opens bio editing,
        // and on other profiles it expands or collapses the bio.
        mTextBio.setOnClickListener(view -> presenter.onPrimaryAction());
        mButtonMore.setOnClickListener(view -> presenter.onUserDetails());
        // refreshUser calls back into updateFollowState with showMessages false, and does nothing
        // until a user has loaded.
        mButtonSeePosts.setOnClickListener(view -> presenter.refreshUser());
        mButtonClose.setOnClickListener(view -> presenter.closeOnError());
        mButtonFollow.setOnClickListener(view -> onFollowClicked());
    }

    final void onFollowClicked() {
        getDisposables().add(presenter.follow());
    }

    @Override
    public final boolean isReady() {
        // Reports ready only while the fragment is marked visible to the user.
        return getUserVisibleHint();
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onViewCreated, when the presenter is still null.
        // trackProfileOpened also returns early until a user has loaded, so the event fires only
        // when visibility changes after loading.
        if (isVisibleToUser && presenter != null) {
            presenter.trackProfileOpened();
        }
    }

    @Override
    public final void showFollowState(boolean isSelf, User user) {
        // The visibility table works like this. On your own profile only Close is visible. For a
        // user you do not follow, More and Follow are visible. For a followed user, More, See
        // posts, Chat and Send gift are visible, and Follow is hidden.
        mButtonMore.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        mButtonSeePosts.setVisibility(isSelf || !user.isFollowing() ? View.GONE : View.VISIBLE);
        mButtonFollow.setVisibility(isSelf || user.isFollowing() ? View.GONE : View.VISIBLE);
        mButtonChat.setVisibility(isSelf || !user.isFollowing() ? View.GONE : View.VISIBLE);
        mButtonSendGift.setVisibility(isSelf || !user.isFollowing() ? View.GONE : View.VISIBLE);
        mButtonClose.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        // The click handlers are rebound to the latest user on every call, which replaces handlers
        // bound to an earlier user object.
        withActivity(new ChatButtonBinder(this, user));
        withActivity(new SendGiftAction(this, user));
    }


    @Override
    public final void showProfile(boolean fromCache, User user) {
        // Two independent requests start here: loadStatus fetches the user's badges and
        // loadFollowState fetches the online status. Each one reports back through its own view
        // callback.
        getDisposables().add(presenter.loadStatus(user.getUserId()));
        getDisposables().add(presenter.loadFollowState(user.getUserId()));

        // A username "alice" is shown as "@alice".
        mTextUsername.setText("@" + user.getUsername());
        withActivity(new ProfileBindAction(this, user, fromCache));
    }

    final void loadImages(boolean fromCache, String key, boolean isProfile) {
        // isProfile true loads the avatar and false loads the cover. fromCache is passed on as
        // ImageLoadAction's skipCache flag.
        withActivity(new ImageLoadAction(this, isProfile, key, fromCache));
    }

    @Override
    public final void showBadges(List<String> badges) {
        // Both containers are emptied first, so calling this again replaces the badges instead of
        // appending duplicates. Badges starting with "lang" become 18dp icons in the language row
        // with a 4dp gap on the right. Every other badge becomes a text chip in the explore row.
        withActivity(activity -> {
            mLayoutLangBadge.removeAllViews();
            mLayoutExploreBadge.removeAllViews();
            for (String badge : badges) {
                if (badge.startsWith("lang")) {
                    ImageView imageView = new ImageView(activity);
                    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ScreenUtil.DensityUtil.dpToPx(18), ScreenUtil.DensityUtil.dpToPx(18));
                    iconParams.setMargins(0, 0, ScreenUtil.DensityUtil.dpToPx(4), 0);
                    iconParams.gravity = Gravity.CENTER_VERTICAL;
                    imageView.setLayoutParams(iconParams);
                    Glide.with(activity).load(Badge.getBadgeIcon(badge)).into(imageView);
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    mLayoutLangBadge.addView(imageView);
                } else {
                    // The badge name itself is used as the string key for the chip text. Any
                    // exception while building one chip is printed, and the loop continues with
                    // the next badge.
                    LokaliseResources res = new LokaliseResources(activity.getApplicationContext());
                    try {
                        TextView badgeView = new TextView(activity);
                        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        textParam.setMargins(0, 0, 0, ScreenUtil.DensityUtil.dpToPx(12));
                        badgeView.setLayoutParams(textParam);
                        badgeView.setText(res.getString(badge));
                        badgeView.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.profile_badge_text));
                        badgeView.setBackground(android.support.v4.content.ContextCompat.getDrawable(activity, R.drawable.badge_bg));
                        badgeView.setPadding(ScreenUtil.DensityUtil.dpToPx(2), ScreenUtil.DensityUtil.dpToPx(2), ScreenUtil.DensityUtil.dpToPx(10), ScreenUtil.DensityUtil.dpToPx(2));
                        mLayoutExploreBadge.addView(badgeView);

                        // get() blocks while fetching a 96x96 icon, so it runs on the subscribeOn
                        // scheduler. The result is observed on the other scheduler before it
                        // touches badgeView.
                        getDisposables().add(io.reactivex.Observable.create(emitter -> {
                            try {
                                emitter.onNext(Glide.with(activity).load(Badge.getBadgeIcon(badge)).asBitmap().into(96, 96).get());
                                emitter.onComplete();
                            } catch (java.lang.Exception ex) {
                                // Once the subscription is disposed, the error is no longer
                                // emitted, so a fetch cancelled mid-way does not report a failure.
                                if (!emitter.isDisposed()) {
                                    emitter.onError(ex);
                                }
                            }
                        })
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new AvatarBitmapConsumer(this, badgeView),
                                        Throwable::printStackTrace));
                    } catch (java.lang.Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public final void showOnline() {
        // Both online states go through setOnlineIcon, which also makes the status text visible
        // again after hideOnline.
        setOnlineIcon(R.drawable.online_2);
        mTextOnline.setText(R.string.explore_online);
        mTextOnline.setTextColor(StringResources.getColor(R.color.online));
    }

    @Override
    public final void showOffline(String text) {
        setOnlineIcon(R.drawable.online_2_off);
        mTextOnline.setText(text);
        mTextOnline.setTextColor(StringResources.getColor(R.color.offline));
    }

    private void setOnlineIcon(int iconId) {
        mTextOnline.setVisibility(View.VISIBLE);
        Drawable status = StringResources.getDrawable(iconId);
        // setCompoundDrawables draws nothing useful without explicit bounds, so the icon is sized
        // to 12dp square here.
        status.setBounds(0, 0, ScreenUtil.DensityUtil.dpToPx(12), ScreenUtil.DensityUtil.dpToPx(12));
        mTextOnline.setCompoundDrawables(status, null, null, null);
        mTextOnline.setCompoundDrawablePadding(ScreenUtil.DensityUtil.dpToPx(8));
    }

    @Override
    public final void hideOnline() {
        mTextOnline.setVisibility(View.GONE);
    }

    static final void showToastResource(int messageId, BaseActivity activity) {
        ToastUtils2.show(activity, messageId);
    }

    @Override
    public final void showEmptyState() {
        withActivity(new ProfileLoadErrorAction());
    }

    @Override
    public final void showProgress() {
        mLayoutProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideProgress() {
        mLayoutProgress.setVisibility(View.GONE);
    }

    @Override
    public final void toggleBio() {
        // The flag is flipped first, and refresh then redraws the text for the new state.
        mTextBio.expanded = !mTextBio.expanded;
        mTextBio.refresh();
    }

    @Override
    public final void showUserDetails(User user) {
        withActivity(new ProfileOptionsDialogAction(this, user));
    }

    final void blockUser(User user, BaseActivity baseActivity) {
        // Blocking succeeds only when the completable finishes. The fragment then posts a
        // UserEvent with true and finishes the host activity. On an error the exception is only
        // printed and the screen stays open.
        getDisposables().add(presenter.subscribeUserUpdates(user,
                new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new UserEvent(user, true));
                        baseActivity.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                }));
    }

    static final void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }

    final void unfollowUser(User user) {
        // Uses the id of the user passed in, whereas follow relies on the userId the presenter
        // stored at load time.
        getDisposables().add(presenter.unfollow(user.getUserId()));
    }

    static final void dismissMaterialDialog(MaterialDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public final void openEditProfile() {
        withActivity(new OpenBioEditAction(this));
    }

    @Override
    public final void closeScreen() {
        // Closing the profile means finishing the whole host activity, not just removing this
        // fragment.
        withActivity(BaseActivity::finish);
    }

    @Override
    public final void updateFollowState(User user, boolean showMessages) {
        withActivity(new ShowMessageListAction(this, user, showMessages));
    }

    @Override
    public final void setFollowed(boolean isFollow) {
        withActivity(new ProfileButtonsVisibilityAction(this, isFollow));
    }

    static final boolean isLayoutReady() {
        return true;
    }
}
