/*
 * Screen for editing the current user's biography. When there is no current user, onCreate shows a
 * toast and leaves at once. Otherwise it fills the input from the stored bio, keeps a
 * remaining-characters counter in step with edits, loads a blurred cover and binds the avatar. The
 * next button sends the field text through updateProfile off the main thread and hands the outcome
 * to BioSaveConsumer, BioErrorConsumer and BioDoneAction, which reach back into this activity's
 * package-visible user field and input view. The back button closes the screen without sending
 * anything.
 */
package com.ixberel.swag.feature.profile.self;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.DialogFactory;
import com.ixberel.swag.widget.AvatarView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BioEditActivity extends BaseActivity {

    @BindView(R.id.button_next) ImageButton mButtonNext;
    @BindView(R.id.text_title) TextView mTextTitle;
    @BindView(R.id.button_back) ImageButton mButtonBack;
    @BindView(R.id.image_avatar_big) ImageView mImageAvatarBig;
    @BindView(R.id.input_about_me) EditText mInputAboutMe;
    @BindView(R.id.text_char_left) TextView mTextCharLeft;
    @BindView(R.id.view_avatar) AvatarView mAvatarView;
    @BindView(R.id.layout_toolbar) RelativeLayout mLayoutToolbar;
    @BindView(R.id.layout_avatar_bio) LinearLayout mLayoutAvatarBio;

    /**
     * Current user read in onCreate; BioSaveConsumer writes the sent bio into it once the server
     * accepts the update.
     */
    User user;

    @Override public int getLayoutId() {
        return R.layout.activity_bio_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RepositoryProvider.createRepository();

        user = Repository.getCurrentUser();
        // The early return matters, because every later step of onCreate dereferences user.
        if (user == null) {
            Toast.makeText(this, R.string.error_me_null, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        mInputAboutMe.setText(user.getBio().isEmpty() ? "" : user.getBio());
        mInputAboutMe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining characters out of the 150-character bio limit
                mTextCharLeft.setText(
                        String.format(Locale.getDefault(), "%d %s", 150 - mInputAboutMe.getText().toString().length(), getString(R.string.general_chars_format)));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Sets the counter for the initial text, because the watcher was added after setText and
        // so never fired for it; a 40-character bio shows 110.
        mTextCharLeft.setText(
                String.format(Locale.getDefault(), "%d %s",
                        150 - user.getBio().length(), getString(R.string.general_chars_format)));

        // The cover is fetched without the memory or disk cache, blurred, and shown over a dark
        // blue placeholder until it loads.
        Glide.with(this)
                .load(User.getCover(user.getUserId(), true))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(this, 5, 5))
                .placeholder(R.color.darkblue)
                .into(mImageAvatarBig);

        mAvatarView.bindUser(user, true);
    }

    @OnClick(R.id.button_back) public void goBack() {
        finish();
    }

    @OnClick(R.id.button_next) public void updateAboutMe() {

        MaterialDialog dialog = DialogFactory.createUpdatingDialog(BioEditActivity.this);

        Map<String, RequestBody> body = new HashMap<>();
        // A single entry keyed biography, carrying the field text as plain text.
        body.put(
                "biography",
                RequestBody.create(MediaType.parse("text/plain"), mInputAboutMe.getText().toString())
        );

        // Adding the subscription to the activity's disposables ties it to that container. The
        // save consumer is built here, so it holds the text as of this click, while the done
        // action rereads the field on completion.
        getDisposables().add(
                ApiHelper.getApi(this)
                        .updateProfile(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnTerminate(() -> {
                            // Runs just before the completion or error handler, on the main thread
                            // because it follows observeOn, so the dialog closes in both cases; it
                            // does not run if the subscription is disposed first.
                            if (dialog != null) dialog.dismiss();
                        })
                        .subscribe(
                                new BioSaveConsumer(this),
                                new BioErrorConsumer(this),
                                new BioDoneAction(this))
        );
    }
}
