/*
 * Screen for editing the signed-in user's biography. onCreate takes the current user from
 * UserSession and closes with a toast if there is none. Otherwise it prefills the bio, keeps a
 * remaining-character counter in step with the input, loads the cover from User.getCover with
 * Glide and hands the user to the avatar view. Pressing next sends the text to updateProfile under
 * the key biography. On success it updates the cached user, posts an AboutMeEvent with the new
 * text, records an analytics event and finishes; errors go to Snackbar.make with their message.
 */
package com.ixberel.swag.ui.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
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
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.ixberel.swag.ActivityComponent;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.data.UserSession;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.ui.AvatarView;
import com.ixberel.swag.ui.eventbus.AboutMeEvent;
import com.ixberel.swag.utils.AnalyticsTracker;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class BioEditActivity extends AppCompatActivity {

    @BindView(R.id.text_char_left)
    TextView mTextCharLeft;
    @BindView(R.id.input_about_me)
    EditText mInputAboutMe;
    @BindView(R.id.image_avatar_big)
    ImageView mImageAvatarBig;
    @BindView(R.id.button_back)
    ImageButton mButtonBack;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.button_next)
    ImageButton mButtonNext;
    @BindView(R.id.layout_toolbar)
    RelativeLayout mLayoutToolbar;
    @BindView(R.id.viewgroup_avatar)
    AvatarView mAvatarView;
    @BindView(R.id.layout_avatar_bio)
    LinearLayout mLayoutAvatarBio;

    /**
     * Set in onCreate from UserSession and left null only when the activity finishes at once.
     * onNext writes the new bio back into this same object.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bio_edit);

        ButterKnife.bind(this);

        ActivityComponent.inject(this);

        user = UserSession.getCurrentUser();
        if (user == null) {
            Toast.makeText(this, R.string.error_me_null, Toast.LENGTH_LONG).show();
            // finish() does not end onCreate; the else branch is what keeps the null user from
            // being dereferenced.
            finish();
        } else {
            mInputAboutMe.setText(user.getBio().isEmpty() ? "" : user.getBio());
            mInputAboutMe.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Counts from the whole field text, not from the changed range. With 40
                    // characters typed this shows 110 followed by the chars string. The counter
                    // does not clamp, so more than 150 characters would show a negative number.
                    mTextCharLeft.setText(String.format(Locale.getDefault(), "%d %s", 150 - mInputAboutMe.getText().toString().length(), getString(R.string.general_chars_format)));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Sets the first count by hand, because the watcher was added after setText and only
            // fires on later edits.
            mTextCharLeft.setText(String.format(Locale.getDefault(), "%d %s", 150 - user.getBio().length(), getString(R.string.general_chars_format)));
            // The signature changes every ten minutes, so the cached cover is reloaded at most that often
            Glide.with(this)
                    .load(User.getCover(this, user.getUserId()))
                    .bitmapTransform(new jp.wasabeef.glide.transformations.a_2(this, 5, 5))
                    .error(R.color.darkblue)
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis() / (60 * 10 * 1000))))
                    .into(mImageAvatarBig);
            mAvatarView.setUser(user);
        }
    }

    @OnClick(R.id.button_back)
    public void goBack() {
        finish();
    }

    @OnClick({R.id.button_next})
    public void updateAboutMe() {

        // Opened before the request so that the Action0 chained below has a dialog to dismiss.
        final MaterialDialog dialog = GlobalContext.showProgressDialog(BioEditActivity.this);

        Map<String, RequestBody> body = new HashMap<>();
        // The field is read at click time, so edits made while the request runs change nothing
        // that is sent. onNext and onCompleted read the field again.
        body.put("biography", RequestBody.create(MediaType.a("text/plain"), mInputAboutMe.getText().toString()));
        Observable observable = ApiHelper.getApi(this).updateProfile(body)
                .b(Schedulers.io())
                .a(AndroidSchedulers.mainThread())
                .a(new Action0() {
                    @Override
                    public void call() {
                        if (dialog != null)
                            dialog.dismiss();
                    }
                });
        // onNext updates the in-memory user first. onCompleted then posts the event, tracks and
        // finishes, so AboutMeEvent subscribers receive the text currently in the field.
        Observable.a(new Subscriber() {

            @Override
            public void onCompleted() {
                EventBus.getDefault().post(new AboutMeEvent(mInputAboutMe.getText().toString()));
                AnalyticsTracker.getInstance().track("self.biography.changed");
                finish();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // No retry is made; the screen stays open so the user can press next again.
                Snackbar.make(mInputAboutMe, e.getMessage(), Snackbar.LENGTH_LONG).a();
            }

            @Override
            public void onNext(Object patchProfileResponse) {
                user.setBio(mInputAboutMe.getText().toString());
            }
        }, observable);
    }
}
