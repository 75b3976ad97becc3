/*
 * Builds the signed-in user's profile page around a ProfileSelfContract presenter, which the
 * fragment creates itself once its views exist. The presenter supplies the pager's pages, count
 * and titles. Clicks are forwarded to the presenter or start other screens, and the presenter
 * answers through the View methods such as showUser, showImage and the progress toggles. loadUser
 * starts the user, follow-count and status requests, and the presenter's subscriptions are cleared
 * when the view is destroyed. Gallery picks come back through onActivityResult, are turned into
 * file paths and are handed to the presenter for upload.
 */
package com.ixberel.swag.feature.profile.self;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.BaseFragment2;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.eventbus.ValueEvent;
import com.ixberel.swag.feature.earning.v2kt.EarningActivity;
import com.ixberel.swag.feature.follow.FollowListActivity;
import com.ixberel.swag.feature.profile.BackpackDialog;
import com.ixberel.swag.feature.settings.SettingsActivity;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.widget.currentpoint.CurrentPointView;
import com.makeramen.roundedimageview.RoundedImageView;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * The profile tab of the main screen: the signed-in user's cover, avatar, name, bio, points and
 * follow counts, with one page per tab that the presenter offers (outbox and archive for a content
 * provider; archive, collections and favourites for everyone else). The main screen opens it on
 * the collections tab when its intent carries EXTRA_SHOW_COLLECTION_TAB.
 */
public class MyProfileFragment extends BaseFragment2 implements ProfileSelfContract.View {
    /**
     * onResume reads this extra and then removes it, so the collections tab is selected only once
     * per intent even though onResume runs again.
     */
    public static final String EXTRA_SHOW_COLLECTION_TAB = "EXTRA_SHOW_COLLECTION_TAB";
    /**
     * These request codes let onActivityResult tell an avatar pick from a cover pick and ignore
     * any other result.
     */
    private static final int REQUEST_PICK_COVER = 2;
    private static final int REQUEST_PICK_AVATAR = 3;

    /**
     * These views are not assigned in this class, yet onViewCreated uses them, so they must
     * already be set by then.
     */
    ImageView mImageCover;
    ImageButton mButtonSetting;
    CurrentPointView mTextMyCurrentPoint;
    RoundedImageView mImageAvatar;
    ImageView mImageAvatarBadge;
    TextView mTextUsername;
    TextView mTextBio;
    TextView mTextFollowing;
    RelativeLayout mLayoutFollowing;
    TextView mTextFollower;
    RelativeLayout mLayoutFollower;
    TabLayout mTabProfile;
    ViewPager mPagerProfile;
    Button mButtonCoverUpload;
    RelativeLayout mLayoutCoverAction;
    RelativeLayout mLayoutProgress;
    Button mButtonEarning;
    ImageButton mButtonBackpack;

    /**
     * Set in onViewCreated; the methods that use it assume the view has been created.
     */
    private ProfileSelfContract.Presenter presenter;

    public static MyProfileFragment newInstance() {
        return new MyProfileFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_profile;
    }

    @Override
    public void setPresenter(ProfileSelfContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is built here rather than passed in, so every new view gets its own
        // presenter bound to this fragment.
        setPresenter(SelfPresenterFactory.create(RepositoryProvider.createRepository(), this));

        // The pager sits on the child fragment manager, so page fragments belong to this fragment.
        // getItem, getCount and getPageTitle all ask the presenter, so its positions and titles
        // must agree.
        mPagerProfile.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return presenter.createFragment(position);
            }

            @Override
            public int getCount() {
                return presenter.getCount();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(presenter.getTitleRes(position));
            }
        });
        // This call comes after the adapter is set, so the tabs take their labels from
        // getPageTitle.
        mTabProfile.setupWithViewPager(mPagerProfile);

        mButtonSetting.setOnClickListener(v -> presenter.onSettingsClick());
        mButtonBackpack.setOnClickListener(v -> presenter.onBackpackClick());
        // Only the avatar picks an image directly. The cover button goes to the presenter, which
        // reaches the picker through showCoverEdit.
        mImageAvatar.setOnClickListener(v -> pickImage(REQUEST_PICK_AVATAR));
        mButtonCoverUpload.setOnClickListener(v -> presenter.onCoverClick());
        mTextBio.setOnClickListener(v -> presenter.onEditClick());
        mLayoutFollowing.setOnClickListener(v -> openFollowList("following"));
        mLayoutFollower.setOnClickListener(v -> openFollowList("followers"));
        mButtonEarning.setOnClickListener(v -> startActivity(new Intent(getActivity(), EarningActivity.class)));
        // The earnings button is visible only when presenter.isCp() is true.
        mButtonEarning.setVisibility(presenter.isCp() ? View.VISIBLE : View.GONE);

        loadUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getActivity can be null when the fragment is detached, so the intent is looked up with a
        // null check.
        Intent intent = getActivity() == null ? null : getActivity().getIntent();
        if (intent != null && intent.getBooleanExtra(EXTRA_SHOW_COLLECTION_TAB, false)) {
            intent.removeExtra(EXTRA_SHOW_COLLECTION_TAB);
            // Scans every tab for the title purchased_message_packs_title. The loop does not stop
            // at a match, so if several tabs carry that title the last one is selected. If none
            // does, the page stays where it is.
            for (int i = 0; i < presenter.getCount(); i++) {
                if (presenter.getTitleRes(i) == R.string.purchased_message_packs_title) {
                    mPagerProfile.setCurrentItem(i);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter's subscriptions end before the base fragment tears the view down.
        presenter.clearDisposables();
        super.onDestroyView();
    }

    private void loadUser() {
        // These observers ignore everything they receive. Anything shown from these results has to
        // come through the presenter calling the View methods.
        presenter.loadUser(new DisposableObserver<User>() {
            @Override public void onNext(User user) { }
            @Override public void onError(Throwable e) { }
            @Override public void onComplete() { }
        });
        // Only the two follow-count subscriptions go into the fragment's own disposables.
        getDisposables().add(presenter.getFollowingCount(new CountObserver(mTextFollowing)));
        getDisposables().add(presenter.getFollowerCount(new CountObserver(mTextFollower)));
        presenter.loadStatus(new DisposableObserver<Response<Void>>() {
            @Override public void onNext(Response<Void> response) { }
            @Override public void onError(Throwable e) { }
            @Override public void onComplete() { }
        });
    }

    /**
     * The list kind is passed as the followType extra: "following" from the following layout,
     * "followers" from the follower layout.
     */
    private void openFollowList(String followType) {
        Intent intent = new Intent(getActivity(), FollowListActivity.class);
        intent.putExtra("followType", followType);
        startActivity(intent);
    }

    /** Shows the total that a HEAD request on a follow list carries in its X-Total-Count header. */
    private static final class CountObserver extends DisposableObserver<Response<Void>> {
        private final TextView target;

        CountObserver(TextView target) {
            this.target = target;
        }

        @Override
        public void onNext(Response<Void> response) {
            // When no count is found the value is null and shows as 0; a count of 42 shows as
            // "42".
            Integer count = HttpUtils.getTotalCount(response.headers());
            target.setText(String.valueOf(count == null ? 0 : count));
        }

        @Override
        public void onError(Throwable e) {
            // On an error the count is only logged, and the text keeps whatever it showed before.
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
        }
    }

    @Subscribe
    public void onBioChanged(ValueEvent event) {
        mTextBio.setText(event.getValue());
        presenter.updateBio(event.getValue());
    }

    @Override
    public void showUser(User user) {
        mTextUsername.setText(user.getUsername());
        // A null or empty bio shows the about-me placeholder text instead.
        mTextBio.setText(TextUtils.isEmpty(user.getBio()) ? getString(R.string.profile_self1_about_me_placeholder) : user.getBio());
        // Points are shown only when both the balances and the points are present; otherwise the
        // previous value stays on screen.
        if (user.getBalances() != null && user.getBalances().getPoints() != null) {
            mTextMyCurrentPoint.setUpPoint(String.valueOf(user.getBalances().getPoints()));
        }
        // The avatar and cover URLs are derived from the user id, not read from fields of the
        // user.
        Glide.with(this).load(User.getAvatar(user.getUserId())).placeholder(R.drawable.profile_pic_2).into(mImageAvatar);
        Glide.with(this).load(User.getCover(user.getUserId())).into(mImageCover);
    }

    @Override
    public void showImage(String field, GlideUrl load) {
        // Any field other than "avatar" loads into the cover image.
        Glide.with(this).load(load).into("avatar".equals(field) ? mImageAvatar : mImageCover);
    }

    @Override
    public void showCoverEdit(User user) {
        // The user argument is not used; editing the cover always means picking a new image.
        pickImage(REQUEST_PICK_COVER);
    }

    /** Asks the gallery for an image, which onActivityResult uploads as the avatar or the cover. */
    private void pickImage(int requestCode) {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 uploads as "avatar" and 2 as "cover". A cancelled pick, a result without
        // data or any other request code does nothing. A URI that yields no path is also skipped.
        boolean avatar = requestCode == REQUEST_PICK_AVATAR;
        if ((avatar || requestCode == REQUEST_PICK_COVER) && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            String path = pathOf(data.getData());
            if (path != null) presenter.uploadImage(path, avatar ? "avatar" : "cover");
        }
    }

    /**
     * Asks the content resolver for the media DATA column of the picked URI. If the query returns
     * no cursor or no row, the URI's own path is used instead. The cursor is closed by
     * try-with-resources.
     */
    private String pathOf(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        }
    }

    @Override
    public void openUserProfile(User user) {
        // Opens this same user's profile screen, passing "self" as the source.
        IntentNavigator.openProfileById(getActivity(), user.getUserId(), "self");
    }

    @Override
    public void showBackpack() {
        new BackpackDialog(getActivity(), presenter).show();
    }

    @Override
    public void showSettings() {
        startActivity(new Intent(getActivity(), SettingsActivity.class));
    }

    /** The presenter's edit action: the bio editor, which posts the new bio back as a ValueEvent. */
    @Override
    public void openBioEditor() {
        startActivity(new Intent(getActivity(), BioEditActivity.class));
    }

    @Override
    public void showError(Throwable t) {
        super.showError(t);
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }

    @Override
    public void setFollowStatus(boolean status) {
        // The follow status only toggles the avatar badge: visible for true, gone for false.
        mImageAvatarBadge.setVisibility(status ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProgress() {
        mLayoutProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        mLayoutProgress.setVisibility(View.GONE);
    }

    @Override
    public void showUploadProgress() {
        // The null checks let these run even when the layout is not bound.
        if (mLayoutCoverAction != null) mLayoutCoverAction.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideUploadProgress() {
        if (mLayoutCoverAction != null) mLayoutCoverAction.setVisibility(View.GONE);
    }

    /** Called by the presenter when the user has loaded and by the lifecycle: the page is ready. */
    @Override
    public void onStart() {
        super.onStart();
        // The page-wide progress is hidden every time the fragment starts.
        if (mLayoutProgress != null) mLayoutProgress.setVisibility(View.GONE);
    }

    /** Called by the presenter while the user loads and by the lifecycle. */
    @Override
    public void onStop() {
        super.onStop();
        // The platform calls onStop after onPause, when isResumed is false, so this shows the
        // progress only when onStop is invoked while the fragment is still resumed.
        if (mLayoutProgress != null && isResumed()) mLayoutProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        // An empty result only hides the cover action layout.
        if (mLayoutCoverAction != null) mLayoutCoverAction.setVisibility(View.GONE);
    }

    @Override
    public void reloadUser() {
        // Starts all four requests again, and the new count subscriptions are added alongside the
        // earlier ones.
        loadUser();
    }
}
