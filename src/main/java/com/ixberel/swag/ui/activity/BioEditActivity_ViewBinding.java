/*
 * Connects BioEditActivity's nine view fields to the inflated view. Clicks on the back and next
 * buttons go, through debouncing listeners, to goBack and updateAboutMe. Both buttons are stored
 * in activity fields and also in backView and nextView, so unbind can null every field and remove
 * both listeners. unbind may be called only once.
 */
package com.ixberel.swag.ui.activity;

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
import com.ixberel.swag.ui.AvatarView;

public class BioEditActivity_ViewBinding implements Unbinder {

    private BioEditActivity target;
    private View backView;
    private View nextView;

    public BioEditActivity_ViewBinding(final BioEditActivity target, View view) {
        this.target = target;

        target.mTextCharLeft = Utils.b(view, R.id.text_char_left, "field \'mTextCharLeft\'", TextView.class);
        target.mInputAboutMe = Utils.b(view, R.id.input_about_me, "field \'mInputAboutMe\'", EditText.class);
        target.mImageAvatarBig = Utils.b(view, R.id.image_avatar_big, "field \'mImageAvatarBig\'", ImageView.class);
        // One required lookup serves both the button field and its click listener. The description
        // string names both uses, so the error for a missing view points at each of them.
        View backButton = Utils.findRequiredView(view, R.id.button_back, "field \'mButtonBack\' and method \'goBack\'");
        target.mButtonBack = (ImageButton) Utils.c(backButton, R.id.button_back, "field \'mButtonBack\'", ImageButton.class);
        this.backView = backButton;
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.goBack();
            }
        });
        target.mTextTitle = Utils.b(view, R.id.text_title, "field \'mTextTitle\'", TextView.class);
        // Same pattern as the back button: the next button is both a field and the trigger for the
        // profile update.
        View nextButton = Utils.findRequiredView(view, R.id.button_next, "field \'mButtonNext\' and method \'updateAboutMe\'");
        target.mButtonNext = (ImageButton) Utils.c(nextButton, R.id.button_next, "field \'mButtonNext\'", ImageButton.class);
        this.nextView = nextButton;
        nextButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.updateAboutMe();
            }
        });
        target.mLayoutToolbar = (RelativeLayout) Utils.b(view, R.id.layout_toolbar, "field \'mLayoutToolbar\'", RelativeLayout.class);
        target.mAvatarView = (AvatarView) Utils.b(view, R.id.viewgroup_avatar, "field \'mAvatarView\'", AvatarView.class);
        target.mLayoutAvatarBio = (LinearLayout) Utils.b(view, R.id.layout_avatar_bio, "field \'mLayoutAvatarBio\'", LinearLayout.class);
    }

    @Override
    public final void unbind() {
        BioEditActivity target = this.target;
        // A null target means the bindings were already cleared, so a repeat call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTextCharLeft = null;
        target.mInputAboutMe = null;
        target.mImageAvatarBig = null;
        target.mButtonBack = null;
        target.mTextTitle = null;
        target.mButtonNext = null;
        target.mLayoutToolbar = null;
        target.mAvatarView = null;
        target.mLayoutAvatarBio = null;

        // The listeners are detached after the fields are cleared. Until this point the views stay
        // reachable through backView and nextView.
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.nextView.setOnClickListener(null);
        this.nextView = null;
    }
}
