/*
 * Drives the forum post composer: one input row per supported PostField, three media slots of
 * which slot 0 is the cover, and a publish-status overlay. A field edit calls presenter.setField,
 * a chosen file calls presenter.setMedia, and each such change ends with presenter.validatePost
 * over mediaHolders and fieldHolders. A slot goes from NONE to UPLOADING on preview, then UPLOADED
 * when showMediaItem reports success. It then becomes TRANSCODED or FAILED from an EventBus signal
 * or its timeout. showFields must run before any media result, since it creates the slot holders
 * at its end.
 */
package com.ixberel.swag.feature.forum.create;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.api.model.MediaTranscodeResultSignal;
import com.ixberel.swag.data.api.model.Status;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.data.api.model.forum.PostField;
import com.ixberel.swag.data.api.model.forum.PostFieldType;
import com.ixberel.swag.data.api.model.forum.PostOption;
import com.ixberel.swag.firebase.RemoteConfig;
import com.ixberel.swag.utils.FileUtils;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.utils.MediaUtils;
import com.ixberel.swag.utils.ScreenUtil;
import com.ixberel.swag.utils.StringResources;
import com.ixberel.swag.utils.StringUtils;
import com.ixberel.swag.utils.ToastUtils2;
import com.ixberel.swag.widget.AvatarView;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForumCreatePostActivity extends BaseActivity implements ForumCreatePostContract.View {
    @BindView(R.id.view_avatar)
    AvatarView mViewAvatar;
    @BindView(R.id.text_view_toolbar_title)
    TextView mTextTitle;
    @BindView(R.id.text_username)
    TextView mTextUsername;
    @BindView(R.id.text_upload_media_title)
    TextView mTextMediaUpload;
    @BindView(R.id.button_close)
    ImageButton mButtonClose;
    @BindView(R.id.button_publish)
    Button mButtonPublish;
    @BindView(R.id.container)
    LinearLayout mContainer;
    @BindView(R.id.layout_progress)
    View mLayoutProgress;
    @BindView(R.id.layout_post_publish_progress)
    View mLayoutPublishProgress;
    @BindView(R.id.text_progress)
    TextView mTextUpdateProgress;
    @BindView(R.id.progress)
    ProgressBar mProgressUpdate;
    @BindView(R.id.text_success)
    TextView mTextUpdateSuccess;
    @BindView(R.id.text_fail)
    TextView mTextUpdateFail;
    @BindView(R.id.include)
    Toolbar mToolbarAll;

     /**
      * Assigned in onCreate, so every callback below that uses it relies on onCreate having run.
      */
     ForumCreatePostContract.Presenter presenter;
    final RxPermissions activityHelper = new RxPermissions(this);

    /**
     * Keyed by slot position 0 to 2, as filled by setupMediaViews.
     */
    SparseArray<MediaViewHolder> mediaHolders = new SparseArray<MediaViewHolder>();
    /**
     * The slot whose camera or gallery result onActivityResult expects. At -1 no holder matches
     * and the result is dropped.
     */
    int selectedMediaIndex = -1;

    /**
     * Holds only rows whose field type bind accepted, in field order. This list and mediaHolders
     * are what validatePost and submitPost receive.
     */
    List<FieldViewHolder> fieldHolders = new ArrayList<>();

    @Override
    public void setPresenter(ForumCreatePostContract.Presenter presenter) {
        this.presenter = (ForumCreatePostContract.Presenter) presenter;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_forum_create_post;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The title view is used right after super.onCreate, so views must already be bound when
        // that call returns.
        mTextTitle.setText(StringResources.INSTANCE.getString(R.string.new_forum_post_title));
        // The presenter is built with a fresh repository and subscribed at once. It reports back
        // through the view methods below.
        presenter = new ForumCreatePostPresenter(RepositoryProvider.createRepository(), this);
        presenter.subscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each slot's pending transcode timer is then handed to HttpUtils.dispose. A timer left
        // running would still call onTranscodeFinished, which touches these views and the
        // presenter.
        presenter.clearDisposables();
        int size = mediaHolders.size();
        // Iterates by index with keyAt, since SparseArray keys are looked up rather than assumed
        // contiguous.
        for (int i = 0; i < size; i++) {
            int key = mediaHolders.keyAt(i);
            MediaViewHolder holder = mediaHolders.get(key);
            if (holder != null) {
                HttpUtils.dispose(holder.timeoutDisposable);
            }
        }
    }

    public static void start(final Context context) {
        IntentNavigator.startActivityClass(context, ForumCreatePostActivity.class);
    }

    @Override
    public final void showError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void setSubmitEnabled(boolean isEnabled) {
        mButtonPublish.setEnabled(isEnabled);
    }
    @Override
    public final void showUser(User user) {
        // A null user shows a placeholder name and leaves the avatar unchanged.
        if (user == null) {
            mTextUsername.setText("--");
        } else {
            mTextUsername.setText(user.getUsername());
            mViewAvatar.setUser(user);
        }
    }

    @Override
    public final void setLoading(boolean isLoading){
        mLayoutProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void showFields(List<PostField> fields) {
        // Each field inflates its own row. The row is kept only when bind accepts the field, so
        // unsupported types and SELECT fields without options never appear.
        for (PostField field : fields) {
            View root = View.inflate(this, R.layout.layout_forum_field, null);
            FieldViewHolder holder = new FieldViewHolder(root);
            holder.field = field;
            // The title comes from a localisation key built from the field name; a field named
            // price uses forum_composer_title_price.
            holder.mTextTitle.setText(StringResources.INSTANCE.getLokaliseString("forum_composer_title_" + field.getName()));
            // Required fields get a red asterisk appended. A title Price (length 5) becomes "Price
            // *", and the span from 5 to 7 colours the space and asterisk. An empty title gets no
            // asterisk.
            if (field.getRequired() && !TextUtils.isEmpty(holder.mTextTitle.getText())) {
                int start = holder.mTextTitle.getText().length();
                String strText =  holder.mTextTitle.getText() + " *";
                Spannable spanText = new SpannableString(strText);
                spanText.setSpan(new ForegroundColorSpan(StringResources.INSTANCE.getColor(R.color.red)), start, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.mTextTitle.setText(spanText);
            }
            // The counter starts at zero: a max length of 200 shows 0/200. With no max length the
            // counter is hidden.
            if (field.getMaxLength() != null) {
                holder.mTextLimit.setText(String.format(Locale.getDefault(), "0/%d", field.getMaxLength()));
            }
            holder.mTextLimit.setVisibility(field.getMaxLength() == null ? View.GONE : View.VISIBLE);
            holder.bind(field);
            if (holder.bind(field)) {
                fieldHolders.add(holder);
                mContainer.addView(root);
            }
        }
        // The media slots are created only after the fields, so mediaHolders stays empty until the
        // field list has been shown.
        setupMediaViews();
    }

    private void setupMediaViews() {
        // The header becomes the localised title, then two spaces, an asterisk, two spaces and the
        // size hint. Everything after the title, asterisk included, is coloured red.
        mTextMediaUpload.setText(String.format(Locale.getDefault(), "%s", StringResources.INSTANCE.getLokaliseString("forum_media_upload_section_main_title")));
        int start = mTextMediaUpload.getText().length();
        // The remote-config limit is treated as bytes and divided by 1048576 to give whole
        // megabytes, truncating: 20971520 shows 20, and 15728641 still shows 15.
        String strText = mTextMediaUpload.getText() +  "  *  " + StringResources.INSTANCE.getFormattedString(R.string.forum_media_upload_section_secondary_title,String.valueOf(RemoteConfig.getForumUploadMaxFileSize() / 1048576L));
        Spannable spanText = new SpannableString(strText);
        spanText.setSpan(new ForegroundColorSpan(StringResources.INSTANCE.getColor(R.color.red)), start, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextMediaUpload.setText(spanText);
        // The array index becomes the slot position, so layout_upload_media1 is position 0, the
        // cover slot.
        int[] ids = {
                R.id.layout_upload_media1, R.id.layout_upload_media2,
                R.id.layout_upload_media3,
        };
        for (int i = 0; i < ids.length; i++) {
            View mediaContainer = findViewById(ids[i]);
            MediaViewHolder holder = new MediaViewHolder(mediaContainer, i);
            mediaHolders.put(i, holder);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK and RESULT_CANCELED are handled. Any other result code returns without
        // touching the slot.
        if (resultCode != RESULT_OK && resultCode != RESULT_CANCELED) {
            return;
        }
        // Request codes pair with the launchers in MediaViewHolder: 1 and 2 are camera photo and
        // video, 3 and 4 gallery image and video. Only 4 counts as video here.
        boolean isVideo = requestCode == 4;
        // With no selected slot (index -1) or no slots created yet, get returns null and the
        // result is dropped.
        MediaViewHolder holder = mediaHolders.get(selectedMediaIndex);
        if (holder == null) {
            return;
        }
        // A camera cancel deletes the empty file capturePhoto made before launching the camera; a
        // gallery cancel keeps the slot's current file.
        if (resultCode == RESULT_CANCELED) {
            if (requestCode == 1 || requestCode == 2) {
                holder.clearSelection();
            }
            return;
        }
        // Marks a file the user picked in place, which must not be deleted if it is rejected.
        boolean isOriginalFile = false;

        // Camera results (codes 1 and 2) skip the switch because capturePhoto already set file and
        // uri to the output it gave the camera.
        switch (requestCode) {
            case 3:
            case 4:
                Uri contentUri = data.getData();
                // A gallery pick arrives as the intent's data uri. Without one, the slot is left
                // unchanged.
                if (contentUri == null) {
                    return;
                }
                String path = FileUtils.getRealPathFromUri(this, contentUri);
                if (!TextUtils.isEmpty(path)) {
                    holder.uri = contentUri;
                    holder.file = new File(path);
                    isOriginalFile = true;
                } else {
                    // No direct file path for the picked content, so copy it to a local file
                    if (isVideo) {
                        holder.file = new File(MediaUtils.getPathFromUri(this, contentUri));
                        holder.uri = Uri.fromFile(holder.file);
                    } else {
                        // If saveImageFromUri returns null, the slot keeps whatever file and uri
                        // it had before.
                        Uri imageUri = MediaUtils.saveImageFromUri(this, contentUri);
                        if (imageUri != null) {
                            holder.uri = imageUri;
                            holder.file = new File(FileUtils.getRealPathFromUri(this, imageUri));
                        }
                    }
                }
                break;
        }
        // A file the presenter rejects is cleared, and deleted unless it is the user's own picked
        // file, rather than previewed or uploaded.
        if (holder.file != null) {
            // After an accepted file is previewed, sent to the presenter and revalidated, the next
            // slot is revealed. Filling slot 0 shows slot 1, while filling slot 2 reveals nothing
            // because position 3 has no holder.
            if (presenter.isValidMedia(holder.file)) {
                MediaUtils.scanFiles(this, new String[]{holder.file.getAbsolutePath()});
                com.orhanobut.logger.Logger.d(holder.uri);
                com.orhanobut.logger.Logger.i(holder.file.getAbsolutePath());
                holder.showLocalPreview(holder.file);
                presenter.setMedia(selectedMediaIndex, holder.file);
                presenter.validatePost(mediaHolders, fieldHolders);
                MediaViewHolder nextHolder = mediaHolders.get(selectedMediaIndex + 1);
                if (nextHolder != null) {
                    nextHolder.rootView.setVisibility(View.VISIBLE);
                }
            } else if (isOriginalFile) {
                holder.file = null;
                holder.uri = null;
            } else {
                holder.clearSelection();
            }
        }
    }

    @Override
    public final void showMediaItem(int position, String mediaId, boolean succeeded) {
        if (mediaHolders == null) {
            return;
        }
        // position is the slot key in mediaHolders. An unknown position is ignored.
        MediaViewHolder holder = mediaHolders.get(position);
        if (holder == null) {
            return;
        }
        if (succeeded) {
            holder.status = Status.UPLOADED;
            // The server media id recorded here is what onReceiveMediaTranscodeResult later
            // matches against incoming signals.
            holder.mediaId = mediaId;
            // Treat the media as failed if no transcode result arrives in time
            final int timeoutSeconds = (int) FirebaseRemoteConfig.getInstance().getLong("FORUM_TRANSCODING_TIMEOUT_SEC");
            holder.timeoutDisposable = Completable.timer(timeoutSeconds, TimeUnit.SECONDS, Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(() -> holder.onTranscodeFinished(false));
        } else {
            // A failed upload goes straight to the failed state with its retry prompt, and no
            // timer is started.
            holder.onTranscodeFinished(false);
        }
        // Revalidating after either outcome lets the presenter see the slot's new status.
        presenter.validatePost(mediaHolders, fieldHolders);
    }

    @Override
    public final void showOversizeError(long value, long max) {
        // Both numbers are shown exactly as passed in, without unit conversion.
        showToast(getString(R.string.oversize_error_format, String.valueOf(value), String.valueOf(max)));
    }

    @Override
    public final void showPublishStatus(ForumCreatePostContract.View.PostPublishStatus postPublishStatus) {
        // Every status view is hidden first, so after each call only the views for the given
        // status are visible. PROCESSING shows the text and the spinner together.
        mLayoutPublishProgress.setVisibility(View.VISIBLE);
        mTextUpdateProgress.setVisibility(View.GONE);
        mProgressUpdate.setVisibility(View.GONE);
        mTextUpdateSuccess.setVisibility(View.GONE);
        mTextUpdateFail.setVisibility(View.GONE);
        if (postPublishStatus == ForumCreatePostContract.View.PostPublishStatus.PROCESSING) {
            mTextUpdateProgress.setVisibility(View.VISIBLE);
            mProgressUpdate.setVisibility(View.VISIBLE);
        } else if (postPublishStatus == ForumCreatePostContract.View.PostPublishStatus.SUCCESS) {
            mTextUpdateSuccess.setVisibility(View.VISIBLE);
        } else if (postPublishStatus == ForumCreatePostContract.View.PostPublishStatus.FAIL) {
            mTextUpdateFail.setVisibility(View.VISIBLE);
        }
        // The publish button is hidden for every status, PROCESSING included, while the overlay is
        // showing.
        mButtonPublish.setVisibility(View.GONE);
        if (postPublishStatus == ForumCreatePostContract.View.PostPublishStatus.SUCCESS || postPublishStatus == ForumCreatePostContract.View.PostPublishStatus.FAIL) {
            // Only the final states schedule PublishStatusRunnable, 1500 ms later, on the overlay
            // view. PROCESSING leaves the overlay up.
            mLayoutPublishProgress.postDelayed(new PublishStatusRunnable(this, postPublishStatus), 1500L);
        }
    }

    @OnClick(R.id.button_publish)
    public void onPublishButtonClicked() {
        // The keyboard is hidden before the presenter receives both holder collections to submit.
        ToastUtils2.hideKeyboard(this, mButtonPublish);
        presenter.submitPost(mediaHolders, fieldHolders);
    }

    @OnClick(R.id.button_close)
    public void onBackClicked() {
        // The close button goes through onBackPressed, so it shows the same exit warning as the
        // system back key.
        onBackPressed();
    }

    /**
     * EventBus delivers this on the main thread, so the slot views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMediaTranscodeResult(MediaTranscodeResultSignal signal) {
        com.orhanobut.logger.Logger.d(signal);
        // Signals are ignored until the presenter has a post id, and when they belong to another
        // post. getPostId on the signal must be non-null, since equals is called on it.
        if (TextUtils.isEmpty(presenter.getPostId()) || !signal.getPostId().equals(presenter.getPostId())
                || mediaHolders == null) {
            com.orhanobut.logger.Logger.d("Return");
            return;
        }
        int size = mediaHolders.size();
        for (int i = 0; i < size; i++) {
            int key = mediaHolders.keyAt(i);
            MediaViewHolder holder = mediaHolders.get(key);
            // Only a slot still in UPLOADED is updated. A signal arriving after the timeout
            // already marked it FAILED, or a duplicate after TRANSCODED, changes nothing.
            if (signal.getMediaId().equals(holder.mediaId) && holder.status == Status.UPLOADED) {
                // Event names are compared ignoring case. Any other event leaves the slot waiting
                // for its timeout.
                if (signal.getEvent().equalsIgnoreCase("forum.post.media.transcode-succeeded")) {
                    holder.onTranscodeFinished(true);
                } else if (signal.getEvent().equalsIgnoreCase("forum.post.media.transcode-failed")) {
                    holder.onTranscodeFinished(false);
                }
            }
        }
    }

    /**
     * Leaves the screen without the exit dialog by going straight to the superclass back handling,
     * which the override below replaces.
     */
    final void finishWithBack() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation first. Cancel only dismisses the dialog, and the
        // positive choice goes to ExitDialogCallback with this activity.
        new MaterialDialog.Builder(this)
                .content(R.string.forum_composer_exit_warning)
                .positiveText(R.string.general_ok)
                .negativeText(R.string.general_cancel)
                .onPositive(new ExitDialogCallback(this))
                .onNegative((dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Holds the state and views of one media slot. It is an inner class so it can reach the
     * presenter, both holder collections and the activity's startActivityForResult.
     */
    public class MediaViewHolder {

        final ForumCreatePostActivity activity = ForumCreatePostActivity.this;

        /**
         * Slot index and key in mediaHolders; 0 is the cover slot.
         */
        int position;

        /**
         * The local file for this slot: set before the camera launches, or in onActivityResult
         * after a gallery pick.
         */
        File file;

        Uri uri;

        /**
         * Set only when an upload succeeds, and compared with the media id of each transcode
         * signal.
         */
        String mediaId;

        /**
         * onReceiveMediaTranscodeResult acts on this slot only while the status is UPLOADED.
         */
        Status status = Status.NONE;

        View rootView;

        @BindView(R.id.image_media)
        ImageView mImageMedia;

        @BindView(R.id.text_upload_hint)
        TextView mTextUploadHint;

        @BindView(R.id.mask)
        View mMask;

        @BindView(R.id.text_upload_progress)
        TextView mTextUploadProgress;

        @BindView(R.id.progress_upload)
        ProgressBar mProgressUpload;

        @BindView(R.id.text_cover_photo)
        TextView mTextCoverPhoto;

        /**
         * Pending transcode timeout started by showMediaItem. It is cancelled in
         * onTranscodeFinished and handed off in onDestroy.
         */
        Disposable timeoutDisposable;

        MediaViewHolder(View root, int position) {
            // Views must be bound before the hint is set below. Binding throws if the slot layout
            // lacks any of them.
            ButterKnife.bind(this, root);
            rootView = root;
            // A click anywhere on the slot goes to MediaPermissionClickListener, constructed with
            // this holder.
            rootView.setOnClickListener(new MediaPermissionClickListener(this));
            this.position = position;
            mTextUploadHint.setText(isCoverSlot() ? R.string.forum_add_new_cover_prompt : R.string.forum_add_new_media_prompt);
        }

        final void capturePhoto(boolean isPicture) {
            // For the cover slot the image-capture action is used whatever isPicture is.
            Intent intent = new Intent(isPicture || isCoverSlot() ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE);
            // When no installed app handles the capture intent, nothing is launched and no file is
            // created.
            if (intent.resolveActivity(rootView.getContext().getPackageManager()) != null) {
                try {
                    // The output file is created before launch and its uri passed as EXTRA_OUTPUT,
                    // so onActivityResult finds it on this holder. If creation returns null, the
                    // camera is not started.
                    file = MediaUtils.createMediaFile(rootView.getContext(), isPicture ? 1 : 2, true);
                    if (file != null) {
                        uri = MediaUtils.getUriForFile(file);
                        com.orhanobut.logger.Logger.d(uri);
                        com.orhanobut.logger.Logger.i(file.getAbsolutePath());
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, isPicture ? 1 : 2);
                    }
                } catch (IOException e) {
                    showError(e);
                }
            }
        }

        final void pickFromGallery(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (isCoverSlot()) {
                intent.setType("image/*");
            } else {
                if (requestCode == 3) {
                    intent.setType("image/*");
                } else if (requestCode == 4) {
                    intent.setType("video/*");
                }
            }
            // Any failure to start the picker, such as no app handling ACTION_PICK, shows a toast
            // instead of propagating.
            try {
                startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                showToast("ERROR: Can't open your media gallery.");
            }
        }

        final void showLocalPreview(File file) {
            Glide.with(mImageMedia.getContext()).load(file).into(mImageMedia);
            mTextUploadHint.setVisibility(View.GONE);
            mMask.setVisibility(View.VISIBLE);
            mTextUploadProgress.setVisibility(View.VISIBLE);
            mTextUploadProgress.setText(R.string.general_uploading);
            // Removes the retry icon a previous failure may have left on the progress text.
            mTextUploadProgress.setCompoundDrawables(null, null, null, null);
            mProgressUpload.setVisibility(View.VISIBLE);
            mTextCoverPhoto.setVisibility(isCoverSlot() ? View.VISIBLE : View.GONE);
            // The status becomes UPLOADING here, before any upload result exists.
            status = Status.UPLOADING;
        }

        final void onTranscodeFinished(boolean isSucceeded) {
            mProgressUpload.setVisibility(View.GONE);
            mTextUploadHint.setVisibility(View.GONE);
            // Reached from a transcode signal, the timeout timer or a failed upload. The status
            // set here takes the slot out of UPLOADED, so later signals are ignored.
            status = isSucceeded ? Status.TRANSCODED : Status.FAILED;
            // Cancelling the timer stops a timeout from reporting failure after a success signal
            // has already arrived.
            if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
                timeoutDisposable.dispose();
                timeoutDisposable = null;
            }
            if (isSucceeded) {
                mMask.setVisibility(View.GONE);
                mTextUploadProgress.setVisibility(View.GONE);
            } else {
                showUploadFailed();
            }
            presenter.validatePost(mediaHolders, fieldHolders);
        }

        final void clearSelection() {
            if (file != null) {
                // The file is deleted from disk, not just forgotten. onActivityResult therefore
                // only nulls the fields for a file the user picked in place.
                file.delete();
                file = null;
            }
            uri = null;
        }

        private void setRetryClickListener() {
            mTextUploadProgress.setOnClickListener(new MediaRetryClickListener(this));
        }

        private void showUploadFailed() {
            mTextUploadProgress.setVisibility(View.VISIBLE);
            mTextUploadProgress.setText(R.string.general_upload_failed);
            mTextUploadProgress.setTextColor(StringResources.INSTANCE.getColor(R.color.grey4));
            // setCompoundDrawables draws with the drawable's own bounds, so a 24dp square is set
            // first; without bounds the icon would not show. The icon sits below the text.
            final int size = ScreenUtil.DensityUtil.dpToPx(24);
            Drawable dr = com.ixberel.swag.utils.StringResources.INSTANCE.getDrawable(R.drawable.ic_retry);
            if (dr != null) {
                dr.setBounds(0, 0, size, size);
                mTextUploadProgress.setCompoundDrawables(null, null, null, dr);
            }
            // Tapping the failure text then goes to MediaRetryClickListener for this slot.
            setRetryClickListener();
        }

        public final boolean isCoverSlot() {
            return position == 0;
        }

    }


    /**
     * One input row for a PostField. It is an inner class so its text watcher can reach the
     * presenter and both holder collections.
     */
    public class FieldViewHolder {

        @BindView(R.id.text_title)
        TextView mTextTitle;

        @BindView(R.id.text_limit)
        TextView mTextLimit;

        @BindView(R.id.root)
        LinearLayout mRoot;

        @BindView(R.id.input)
        EditText mInput;

        @BindView(R.id.spinner)
        Spinner mSpinner;

        PostField field;

        FieldViewHolder(View root) {
            ButterKnife.bind(this, root);
        }

        /**
         * Returns true only for TEXT, TEXT_AREA, and SELECT with a non-null option list. On false,
         * showFields drops the row.
         */
        final boolean bind(PostField field) {
            if (field.getType() == PostFieldType.TEXT || field.getType() == PostFieldType.TEXT_AREA) {
                mInput.setVisibility(View.VISIBLE);
                mSpinner.setVisibility(View.GONE);
                // The hint key is built from the field name, and the hint falls back to empty.
                mInput.setHint(StringResources.INSTANCE.getStringOrDefault("forum_composer_placeholder_" + field.getName(), ""));
                if (field.getType() == PostFieldType.TEXT) {
                    mInput.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (field.getType() == PostFieldType.TEXT_AREA) {
                    // TEXT_AREA adds the multi-line IME flag on top of plain text input.
                    mInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
                }
                mInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence input, int start, int before, int count) {
                        // Each change sends the whole current text to the presenter under the
                        // field name and revalidates, so the presenter's copy tracks the box.
                        presenter.setField(field.getName(), input.toString());
                        presenter.validatePost(mediaHolders, fieldHolders);
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
            } else if (field.getType() == PostFieldType.SELECT) {
                if (field.getOptions() == null) {
                    return false;
                }
                mSpinner.setVisibility(View.VISIBLE);
                mInput.setVisibility(View.GONE);
                PostOptionAdapter adapter = new PostOptionAdapter(mSpinner.getContext(), field.getOptions());
                mSpinner.setAdapter(adapter);
                // An empty option list still shows the spinner but selects nothing.
                if (!field.getOptions().isEmpty()) {
                    mSpinner.setSelection(0);
                }
            } else {
                return false;
            }
            return true;
        }
    }

    /**
     * Shows each PostOption by a localised label in both the closed spinner and its dropdown,
     * using one shared view builder.
     */
    final class PostOptionAdapter extends ArrayAdapter<PostOption> {

        PostOptionAdapter(Context context, List<PostOption> options) {
            super(context, android.R.layout.simple_spinner_dropdown_item, options);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            return getOptionView(position, convertView, parent);
        }

        @Override
        public final View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getOptionView(position, convertView, parent);
        }

        private View getOptionView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Reuses a recycled row when one is given, otherwise inflates the platform dropdown
            // item.
            if (v == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                v = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            }
            TextView textView = (TextView) v.findViewById(android.R.id.text1);
            PostOption option = getItem(position);
            if (option != null) {
                // The option value is turned into a resource key by StringUtils.toResourceKey and
                // looked up as a localised string.
                textView.setText(StringResources.INSTANCE.getLokaliseString(StringUtils.toResourceKey(option.getValue())));
            }
            return v;
        }
    }
}
