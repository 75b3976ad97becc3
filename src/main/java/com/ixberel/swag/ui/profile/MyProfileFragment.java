/*
 * Builds the signed-in user's own profile screen: it loads the profile and backpack state through
 * a presenter, fills the header views, and sets up a tabbed pager whose pages come from the same
 * presenter. Taps are forwarded to the presenter, which calls back into the open* and show*
 * methods here to navigate or show dialogs. Avatar and cover changes go through a chooser dialog,
 * runtime permissions, a camera or gallery activity result, and then an upload whose subscriber
 * refreshes the image. The photoPath, photoUri and photoType fields carry that flow across these
 * callbacks and are saved with the instance state. EventBus events for bio, points and follow
 * changes update the header while the view exists.
 */
package com.ixberel.swag.ui.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.n;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.ui.activity.BioEditActivity;
import com.ixberel.swag.ui.activity.EarningActivity;
import com.ixberel.swag.ui.activity.FollowListActivity;
import com.ixberel.swag.ui.activity.SettingsActivity;
import com.ixberel.swag.ui.eventbus.AboutMeEvent;
import com.ixberel.swag.ui.eventbus.FollowEvent;
import com.ixberel.swag.ui.eventbus.MyPointEvent;
import com.ixberel.swag.utils.FileHelper;
import com.makeramen.roundedimageview.RoundedImageView;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.util.Locale;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.ixberel.swag.ActivityComponent;
import com.ixberel.swag.data.UserSession;
import com.ixberel.swag.utils.AnalyticsTracker;
import com.ixberel.swag.utils.MessageNavigator;

/**
 * Acts as the view half of ProfileContract. All per-view resources (bindings, subscriptions, bus
 * registration) are created in onCreateView and released in onDestroyView, so they live exactly as
 * long as one view.
 */
public class MyProfileFragment extends Fragment implements ProfileContract.ProfileView {

    @BindView(R.id.button_backpack)
    ImageButton mButtonBackpack;
    @BindView(R.id.image_avatar)
    RoundedImageView mImageAvatar;
    @BindView(R.id.image_avatar_badge)
    ImageView mImageAvatarBadge;
    @BindView(R.id.viewgroup_avatar)
    RelativeLayout mViewgroupAvatar;
    @BindView(R.id.image_cover)
    ImageView mImageCover;
    @BindView(R.id.layout_cover_action)
    RelativeLayout mLayoutCoverAction;
    @BindView(R.id.text_username)
    TextView mTextUsername;
    @BindView(R.id.button_cover_upload)
    Button mButtonCoverUpload;
    @BindView(R.id.button_setting)
    ImageButton mButtonSetting;
    @BindView(R.id.text_my_current_point)
    TextView mTextMyCurrentPoint;
    @BindView(R.id.text_bio)
    TextView mTextBio;
    @BindView(R.id.text_follower)
    TextView mTextFollower;
    @BindView(R.id.layout_follower)
    RelativeLayout mLayoutFollower;
    @BindView(R.id.text_following)
    TextView mTextFollowing;
    @BindView(R.id.layout_following)
    RelativeLayout mLayoutFollowing;
    @BindView(R.id.button_earning)
    Button mButtonEarning;
    @BindView(R.id.pager_profile)
    ViewPager mPagerProfile;
    @BindView(R.id.tab_profile)
    TabLayout mTabProfile;
    @BindView(R.id.layout_progress)
    RelativeLayout mLayoutProgress;

    /**
     * Holds only the most recently shown progress dialog; hideProgressDialog dismisses that one
     * and leaves the field set.
     */
    private MaterialDialog progressDialog;
    Unbinder unbinder;
    /**
     * Shared between the pickers, onActivityResult and ImageUploadSubscriber: photoType is set to
     * "avatar" or "cover" before a picker opens and decides which ImageView gets the new picture,
     * and any value other than "avatar" selects the cover view.
     */
    String photoPath, photoType;
    /**
     * Set to the camera output file URI or the picked gallery URI; saved and restored with
     * photoPath and photoType.
     */
    private Uri photoUri;
    /**
     * Kept so onDestroyView can cancel loads still running when the view goes away.
     */
    private Subscription profileSubscription;
    private Subscription backpackSubscription;

    ProfileContract.ProfilePresenter presenter;

    /**
     * Android recreates fragments through this public no-argument constructor, so state must come
     * from arguments or saved state, not constructor parameters.
     */
    public MyProfileFragment() {
    }

    /**
     * Attaches an empty arguments bundle; no values are passed in.
     */
    public static MyProfileFragment newInstance() {
        MyProfileFragment fragment = new MyProfileFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_my_profile, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Paired with the unregister in onDestroyView, so each new view receives the bus events.
        EventBus.getDefault().register(this);

        // A new presenter is built on every view creation, replacing any presenter handed in
        // earlier through setPresenter.
        presenter = new ProfilePresenterImpl(ActivityComponent.from(getActivity()), this);


        // onNext fills the header for each emitted user, and onCompleted then builds the pager and
        // wires clicks, so the header is filled before any handler can fire.
        profileSubscription = presenter.loadProfile(new Subscriber<User>() {
            @Override
            public void onCompleted() {
                // The pager is built on this fragment's child fragment manager, and all click
                // listeners are attached only after the profile load completes, so taps before
                // then do nothing.
                mPagerProfile.setAdapter(new ProfilePagerAdapter(getChildFragmentManager()));
                // The tabs are linked to the pager only after the adapter is set, so they follow
                // the adapter's pages.
                mTabProfile.setupWithViewPager(mPagerProfile);

                hideLoading();

                // photo change listener
                mImageAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onAvatarClick();
                    }
                });
                mImageCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onCoverClick();
                    }
                });
                mButtonCoverUpload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onCoverClick();
                    }
                });

                mButtonSetting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onSettingsClick();
                    }
                });
                mTextMyCurrentPoint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onMyPointsClick();
                    }
                });
                mTextBio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onBioClick();
                    }
                });
                mLayoutFollower.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onFollowersClick();
                    }
                });
                mLayoutFollowing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onFollowingClick();
                    }
                });
                mButtonEarning.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onEarningClick();
                    }
                });
                mButtonBackpack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onBackpackClick();
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                // On failure the loading overlay is still hidden, but the pager gets no adapter
                // and the header views get no click handlers.
                e.printStackTrace();
                GlobalContext.showToast(getActivity(), R.string.error_load_profile);
                hideLoading();
            }

            @Override
            public void onNext(final User user) {
                // The load can finish after the fragment has left its activity; returning here
                // keeps Glide and the resource calls away from a null context.
                if (getActivity() == null) {
                    return;
                }

                mTextUsername.setText("@" + user.getUsername());
                // The cache signature is the current time divided by 600000 ms, so it changes
                // every ten minutes, e.g. 1,200,000 ms and 1,799,999 ms both give "2" and reuse
                // the cached avatar, while 1,800,000 ms gives "3" and fetches again.
                Glide.with(getActivity())
                        .load(User.getAvatar(getActivity(), user.getUserId()))
                        .error(R.drawable.profile_pic_2_a)
                        .signature(new com.bumptech.glide.signature.StringSignature(String.valueOf(System.currentTimeMillis() / 600000L)))
                        .into(mImageAvatar);

                // The cover uses the same ten-minute signature; the listener decides what to show
                // when the user has no loadable cover.
                Glide.with(getActivity())
                        .load(User.getCover(getActivity(), user.getUserId()))
                        .signature(new com.bumptech.glide.signature.StringSignature(String.valueOf(System.currentTimeMillis() / 600000L)))
                        .listener(new RequestListener<GlideUrl, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                                // As a fallback, a blurred copy of the avatar (blur arguments 3,
                                // 3) is loaded into the cover view, with the dark blue colour
                                // shown if that fails too. The cover action layout is then made
                                // visible.
                                if (getActivity() != null) {
                                    Glide.with(getActivity())
                                            .load(User.getAvatar(getActivity(), user.getUserId()))
                                            .bitmapTransform(new BlurTransformation(getActivity(), 3, 3))
                                            .error(R.color.darkblue)
                                            .signature(new com.bumptech.glide.signature.StringSignature(String.valueOf(System.currentTimeMillis() / 600000L)))
                                            .into(mImageCover);

                                    if (mLayoutCoverAction != null) mLayoutCoverAction.setVisibility(View.VISIBLE);
                                }
                                // Returning true tells Glide the failure is handled, so it does
                                // not put its own error drawable over the fallback request.
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // A real cover was found, so the action layout is hidden;
                                // returning false lets Glide place the image in the view as usual.
                                if (mLayoutCoverAction != null) mLayoutCoverAction.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(mImageCover);
                // The badge is shown only when isVip is true; counts go through
                // GlobalContext.formatCount after widening to long.
                mImageAvatarBadge.setVisibility(user.isVip() ? View.VISIBLE : View.GONE);
                mTextFollower.setText(GlobalContext.formatCount((long) user.getFollowerCount()));
                mTextFollowing.setText(GlobalContext.formatCount((long) user.getFollowingCount()));
                showPoints(user);
                showBio(user.getBio());
                // The earning button depends on the presenter's canEarn, evaluated again for every
                // emitted user.
                mButtonEarning.setVisibility(presenter.canEarn() ? View.VISIBLE : View.GONE);
            }
        });

        // Only the HTTP status is checked, and errors are just printed, so on failure the button
        // keeps its default drawable.
        backpackSubscription = presenter.loadBackpack(new Subscriber<Response>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Response response) {
                // Any status other than exactly 200 counts as empty, e.g. 204 or 404 show the
                // inactive backpack icon.
                if (response.code() == 200)
                    showBackpackState(true);
                else
                    showBackpackState(false);
            }
        });
        return rootView;
    }

    /**
     * Throws ClassCastException if given anything other than a ProfilePresenter; onCreateView
     * later overwrites this value.
     */
    @Override public void setPresenter(Object presenter) {
        this.presenter = (ProfileContract.ProfilePresenter) presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both subscriptions are cancelled here so their callbacks no longer touch views that have
        // just been unbound.
        unbinder.unbind();

        if (profileSubscription != null && !profileSubscription.isUnsubscribed())
            profileSubscription.unsubscribe();
        if (backpackSubscription != null && !backpackSubscription.isUnsubscribed())
            backpackSubscription.unsubscribe();

        // Must mirror the register in onCreateView; a second register without this unregister
        // makes EventBus throw.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Formats with the default locale's grouping, e.g. 12345 points show as "12,345" in a US
     * locale, and a missing balances object or points value shows "--".
     */
    void showPoints(User user) {
        String points;
        if (user.getBalances() != null && user.getBalances().getPoints() != null)
            points = NumberFormat.getInstance().format(user.getBalances().getPoints());
        else
            points = "--";
        mTextMyCurrentPoint.setText(points);
    }

    /**
     * Called with the backpack load result; relies on getActivity being non-null for the drawable
     * lookup.
     */
    public void showBackpackState(boolean hasItems) {
        int resId = hasItems ? R.drawable.btn_backpack_active : R.drawable.btn_backpack;
        mButtonBackpack.setImageDrawable(ContextCompat.getDrawable(getActivity(), resId));
    }

    @Override
    public void showLoading() {
        mLayoutProgress.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        mLayoutProgress.setVisibility(View.GONE);
    }

    /**
     * Sets photoType first so the activity result and the upload subscriber know the avatar is
     * being changed.
     */
    @Override
    public void showAvatarPicker() {
        photoType = "avatar";
        new MaterialDialog.Builder(getActivity())
                .c(R.array.photo_source)
                .a(new MaterialDialog.c() {
                    @Override
                    public void a(MaterialDialog dialog, int index, CharSequence item) {
                        // Index 0 takes a photo with the camera, index 1 picks from the gallery,
                        // and any other index only closes the dialog.
                        switch (index) {
                            case 0:
                                // The camera path needs all three permissions; if any is missing,
                                // all three are requested under code 3, which
                                // onRequestPermissionsResult maps back to takePhoto.
                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED ||
                                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                                != PackageManager.PERMISSION_GRANTED ||
                                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                                                != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.CAMERA}, 3);
                                    Logger.d((Object)"Request camera permission");
                                } else
                                    takePhoto();
                                break;
                            case 1:
                                // The gallery needs only read access; code 4 maps back to
                                // pickPhoto once granted.
                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED)
                                    requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
                                else
                                    pickPhoto();
                                break;
                            default:
                                break;
                        }
                        // The dialog is closed whatever was chosen, including while a permission
                        // request is pending.
                        dialog.dismiss();
                    }
                }) .f();
    }

    @Override
    public void showCoverMenu(final User owner) {
        photoType = "cover";
        new MaterialDialog.Builder(getActivity())
                .c(R.array.cover_menu)
                .a(new MaterialDialog.c() {
                    @Override
                    public void a(MaterialDialog dialog, int index, CharSequence item) {
                        switch (index) {
                            case 0:
                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED ||
                                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                                != PackageManager.PERMISSION_GRANTED ||
                                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                                                != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.CAMERA}, 3);
                                    Logger.d((Object)"Request camera permission");
                                } else
                                    takePhoto();
                                break;
                            case 1:
                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED)
                                    requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
                                else
                                    pickPhoto();
                                break;
                            case 2:
                                // Uses the owner captured when the menu was built, not the session
                                // user.
                                MessageNavigator.openUser(getContext(), owner.getUserId());
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                }) .f();
    }

    @Override
    public void openSettings() {
        MessageNavigator.open(getContext(), SettingsActivity.class);
    }

    @Override
    public void openMyPoints() {
        MessageNavigator.openPoints(getContext());
    }

    @Override
    public void openBioEdit() {
        MessageNavigator.open(getContext(), BioEditActivity.class);
    }

    @Override
    public void openEarning() {
        MessageNavigator.open(getContext(), EarningActivity.class);
    }

    /**
     * FollowListActivity is told which list to show through the "followType" extra, "followers"
     * here and "following" below.
     */
    @Override
    public void openFollowers() {
        Intent intent = new Intent(getActivity(), FollowListActivity.class);
        intent.putExtra("followType", "followers");
        startActivity(intent);
    }

    @Override
    public void openFollowing() {
        Intent intent = new Intent(getActivity(), FollowListActivity.class);
        intent.putExtra("followType", "following");
        startActivity(intent);
    }

    /**
     * Updates the text at once with the edited bio and then passes it to the presenter to save.
     */
    @Subscribe
    public void updateAboutMe(AboutMeEvent event) {
        showBio(event.bio);
        presenter.updateBio(event.bio);
    }

    /**
     * Skips the dialog when detached, so a later hideProgressDialog may dismiss an older dialog or
     * do nothing.
     */
    @Override
    public void showProgressDialog() {
        if (getActivity() != null)
            progressDialog = GlobalContext.showProgressDialog(getActivity());
    }

    @Override
    public void hideProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void showUploadError() {
        GlobalContext.showToast(getActivity(), R.string.error_upload);
    }

    /**
     * The backpack dialog gets the same presenter, so its actions go through the fragment's
     * presenter.
     */
    @Override
    public void openBackpack() {
        new BackpackDialog(getActivity(), presenter).show();
    }

    /**
     * Fetches the current user again on an IO thread and delivers it on the main thread, since the
     * event carries no point value itself.
     */
    @Subscribe
    public void updateMyPoint(MyPointEvent event) {
        Observable<User> observable = ApiHelper.getApi(getActivity()).getMe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        observable.subscribe(new Subscriber<User>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(final User me) {
                if (getActivity() == null) {
                    return;
                }

                ActivityComponent.from(getActivity());
                // Stores the fresh user in the session before refreshing the points, so other
                // screens reading UserSession see the same balance.
                UserSession.setUser(me);
                showPoints(me);
            }
        });
    }

    /**
     * Adjusts the session user's following count by one per event instead of reloading; a null
     * session user would throw here.
     */
    @Subscribe
    public void updateFollowStatus(FollowEvent event) {
        ActivityComponent.from(getActivity());
        User user = UserSession.getUser();
        if (event.following)
            user.setFollowingCount(user.getFollowingCount() + 1);
        else
            user.setFollowingCount(user.getFollowingCount() - 1);

        Logger.d((Object)String.format(Locale.getDefault(), "***%s, %s, %d",
                event.user.getUsername(), event.following, user.getFollowingCount()));
        // Written as a plain decimal string, not through GlobalContext.formatCount as the profile
        // load does.
        mTextFollowing.setText(String.valueOf(user.getFollowingCount()));
    }

    /**
     * Shows either a grey placeholder with an icon or the trimmed bio in white.
     */
    void showBio(String bio) {
        Drawable placeholderDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.profile_edittext);
        // The icon is sized to a 16 dp square; an ImageSpan draws its drawable at the bounds set
        // here.
        int placeholderSize = GlobalContext.dpToPx(16);
        placeholderDrawable .setBounds(0, 0, placeholderSize, placeholderSize);
        if (TextUtils.isEmpty(bio)) {
            String placeholderText = getString(R.string.profile_self1_about_me_placeholder);
            mTextBio.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
            SpannableString spannable = new SpannableString(placeholderText);
            // The icon replaces the last character of the placeholder string, so that string needs
            // at least one character.
            spannable.setSpan(new ImageSpan(placeholderDrawable), placeholderText.length() - 1, placeholderText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextBio.setText(spannable);
        } else {
            mTextBio.setTextColor(Color.WHITE);
            // These settings are applied only on the bio branch, so they stay on the TextView if
            // the bio later becomes empty and the placeholder is shown again.
            mTextBio.setMaxLines(1);
            mTextBio.setFilters(new InputFilter[] {new InputFilter.LengthFilter(40)});

            // remove empty lines
            bio = bio.replaceAll("(?m)^[ \t]*\r?\n", "");
            // The regex above drops whitespace-only lines with their line breaks, e.g. "a\n\n b"
            // becomes "a\n b", and trim then strips the outer whitespace.
            bio = bio.trim();
            // Trimmed bios of 40 characters or more are cut to their first 40 and get "... "
            // appended, e.g. 50 characters become 40 plus the suffix, 44 in all.
            if (bio.length() >= 40) {
                bio = bio.substring(0, 40) + "... ";
            }

            SpannableString spannable = new SpannableString(bio);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.white_half_alpha)), bio.length(), bio.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextBio.setText(spannable);
        }
    }

    /**
     * Does nothing when no activity can handle the capture intent or when the file cannot be
     * created.
     */
    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // The file comes from FileHelper, and any IOException from creating it is caught
                // below.
                photoFile = FileHelper.createFile(getActivity(), 1, true);
                if (photoFile != null) {
                    // The camera app writes the full-size picture to this file URI, so the result
                    // intent need not carry image data.
                    photoUri = Uri.fromFile(photoFile);
                    Logger.d((Object)photoUri.toString());
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    // The path is stored before launch because onActivityResult code 1 reads
                    // photoPath, not the result intent.
                    photoPath = photoFile.getAbsolutePath();
                    startActivityForResult(takePictureIntent, 1);
                }
            } catch (IOException e) {
                // Error occurred while creating the File
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outSate) {
        if (photoPath != null)
            outSate.putString("photoPath", photoPath);
        if (photoUri != null)
            outSate.putParcelable("photoUri", photoUri);
        if (photoType != null)
            outSate.putString("photoType", photoType);
        super.onSaveInstanceState(outSate);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("photoPath"))
                photoPath = savedInstanceState.getString("photoPath");
            if (savedInstanceState.containsKey("photoUri"))
                photoUri = savedInstanceState.getParcelable("photoUri");
            if (savedInstanceState.containsKey("photoType"))
                photoType = savedInstanceState.getString("photoType");
        }
        super.onViewStateRestored(savedInstanceState);
    }

    private void pickPhoto() {
        // Request code 2 sends the chosen image to the gallery branch of onActivityResult.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, 2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as when the request is interrupted, leads to no toast and no
        // action.
        if(grantResults.length > 0) {
            boolean authorized = true;
            // A single denied permission marks the whole request as refused, e.g. camera granted
            // but storage denied shows the toast.
            for(int i : grantResults)
                if(i == PackageManager.PERMISSION_DENIED)
                    authorized = false;

            if (!authorized)
                GlobalContext.showToast(getActivity(), R.string.notification_camera_not_authorized);
            else
                switch (requestCode) {
                    // Only codes 3 and 4 are handled; other codes pass through silently.
                    case 3:
                        takePhoto();
                        break;
                    case 4:
                        pickPhoto();
                        break;
                }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick does nothing, and the old photo fields keep their values.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Camera shots are registered with the media scanner and uploaded at once,
                    // without the preview and confirmation used for gallery picks.
                    FileHelper.scanFiles(getActivity(), new String[]{photoPath});
                    presenter.uploadImage(photoPath, photoType, new ImageUploadSubscriber());
                    break;
                case 2:
                    // The picked content URI is turned into a file path, since the upload and
                    // preview take a path.
                    photoUri = data.getData();
                    photoPath = GlobalContext.getPathFromUri(getActivity(), photoUri);
                    // When the URI cannot be resolved to a path, the pick is dropped silently.
                    if (photoPath != null) {
                        // The MIME type is guessed from the file name alone, e.g. "photo.jpg"
                        // gives "image/jpeg" and passes, while a name with an unknown extension
                        // gives null and shows the error toast.
                        String mimeType = URLConnection.guessContentTypeFromName(photoPath);
                        if (mimeType != null && mimeType.startsWith("image")) {
                            // photoType, set when the chooser opened, picks which view shows the
                            // preview.
                            final ImageView photoView = photoType.equals("avatar") ? mImageAvatar : mImageCover;
                            // A current-millisecond signature makes each preview a new cache
                            // entry, so the same path picked twice is still reloaded.
                            Glide.with(getActivity())
                                    .load(photoPath)
                                    .signature(new com.bumptech.glide.signature.StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .into(photoView);
                            // Only index 0 in the confirmation list uploads; any other choice just
                            // closes the dialog and leaves the preview showing.
                            new MaterialDialog.Builder(getActivity())
                                    .c(R.array.photo_confirm)
                                    .a(new MaterialDialog.c() {
                                        @Override
                                        public void a(MaterialDialog dialog, int index, CharSequence item) {
                                            switch (index) {
                                                case 0:
                                                    presenter.uploadImage(photoPath, photoType, new ImageUploadSubscriber());
                                                    break;
                                            }
                                            dialog.dismiss();
                                        }
                                    }).d().f();
                        } else {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.error_downloading), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Raw Subscriber shared by both upload paths; it reads photoPath and photoType when it fires,
     * not when it is created.
     */
    final class ImageUploadSubscriber extends Subscriber {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // Does nothing once detached, so neither the dialog nor the toast is touched without
            // an activity.
            if (getActivity() != null) {
                hideProgressDialog();
                GlobalContext.showToast(getActivity(), R.string.error_upload);
                e.printStackTrace();
            }
        }

        @Override
        public void onNext(Object o) {
            // After a successful upload the local file is loaded again with a fresh signature so
            // the view shows the new picture.
            if (getActivity() != null) {
                hideProgressDialog();
                ImageView photoView = photoType.equals("avatar") ? mImageAvatar : mImageCover;

                if (getActivity() != null) {
                    Glide.with(getActivity())
                            .load(photoPath)
                            .signature(new com.bumptech.glide.signature.StringSignature(String.valueOf(System.currentTimeMillis())))
                            .into(photoView);
                }

                // The cover upload button is hidden after either kind of upload.
                mButtonCoverUpload.setVisibility(View.GONE);

                // The event name follows photoType: "avatar" sends the avatar event, and any other
                // value sends the cover event.
                AnalyticsTracker.getInstance().track(photoType.equals("avatar") ? "self.avatar.changed" : "self.cover.changed");
            }
        }
    }

    /**
     * Each position is resolved through the presenter, so pages and titles are defined there.
     */
    private final class ProfilePagerAdapter extends n {

        public ProfilePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns whatever fragment the presenter gives for this position.
         */
        @Override public Fragment a(int position) {
            return presenter.getPageFragment(position);
        }

        /**
         * Turns the presenter's string resource id for this position into text.
         */
        @Override public CharSequence b(int position) {
            return getText(presenter.getPageTitleRes(position));
        }

        /**
         * Returns the constant 3.
         */
        @Override public int c() {
            return 3;
        }
    }
}
