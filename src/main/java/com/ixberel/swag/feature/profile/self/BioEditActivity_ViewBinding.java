/*
 * Connects BioEditActivity's view fields to views found by id under the given root and routes taps
 * on the back and next buttons to goBack and updateAboutMe. The constructor fails if any of the
 * nine views is missing or of the wrong type. unbind undoes this work: it nulls every field,
 * detaches the two click listeners and refuses a second call, which is why the activity and both
 * button views are kept in fields.
 */
package com.ixberel.swag.feature.profile.self;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.AvatarView;

@SuppressWarnings("ALL")
public class BioEditActivity_ViewBinding implements Unbinder {

    /**
     * Null once unbind has run; that is how a second unbind is detected.
     */
    private BioEditActivity boundActivity;

    private View backView;
    private View nextView;

    public BioEditActivity_ViewBinding(BioEditActivity target, View view) {
        this.boundActivity = target;

        target.mTextCharLeft = Utils.findRequiredViewAsType(view, R.id.text_char_left, "field 'mTextCharLeft'", TextView.class);
        target.mInputAboutMe = Utils.findRequiredViewAsType(view, R.id.input_about_me, "field 'mInputAboutMe'", EditText.class);
        target.mImageAvatarBig = Utils.findRequiredViewAsType(view, R.id.image_avatar_big, "field 'mImageAvatarBig'", ImageView.class);

        // The view is looked up once and then cast, so the same instance becomes the field and
        // receives the listener; the description names both for the error message.
        View backButtonView = Utils.findRequiredView(view, R.id.button_back, "field 'mButtonBack' and method 'goBack'");
        target.mButtonBack = Utils.castView(backButtonView, R.id.button_back, "field 'mButtonBack'", ImageButton.class);
        this.backView = backButtonView;
        // The debouncing listener drops a second tap that arrives before the main thread has moved
        // past the first, which keeps a quick double tap on next from sending two updates.
        backButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.goBack();
            }
        });

        target.mTextTitle = Utils.findRequiredViewAsType(view, R.id.text_title, "field 'mTextTitle'", TextView.class);

        View nextButtonView = Utils.findRequiredView(view, R.id.button_next, "field 'mButtonNext' and method 'updateAboutMe'");
        target.mButtonNext = Utils.castView(nextButtonView, R.id.button_next, "field 'mButtonNext'", ImageButton.class);
        this.nextView = nextButtonView;
        nextButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.updateAboutMe();
            }
        });

        target.mLayoutToolbar = Utils.findRequiredViewAsType(view, R.id.layout_toolbar, "field 'mLayoutToolbar'", RelativeLayout.class);
        target.mAvatarView = Utils.findRequiredViewAsType(view, R.id.view_avatar, "field 'mAvatarView'", AvatarView.class);
        target.mLayoutAvatarBio = Utils.findRequiredViewAsType(view, R.id.layout_avatar_bio, "field 'mLayoutAvatarBio'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BioEditActivity target = boundActivity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            boundActivity = null;
        }

        target.mTextCharLeft = null;
        target.mInputAboutMe = null;
        target.mImageAvatarBig = null;
        target.mButtonBack = null;
        target.mTextTitle = null;
        target.mButtonNext = null;
        target.mLayoutToolbar = null;
        target.mAvatarView = null;
        target.mLayoutAvatarBio = null;

        // Removing the listeners releases the anonymous classes that captured the activity, so
        // these views no longer keep it reachable.
        backView.setOnClickListener(null);
        backView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
