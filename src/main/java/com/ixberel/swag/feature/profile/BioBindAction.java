/*
 * Binds the bio text view once an activity is at hand. On the user's own profile with no bio it
 * shows a grey placeholder whose last character is replaced by a 24dp edit icon. In every other
 * case it shows the bio in white, so another user's empty bio is shown as is.
 */
package com.ixberel.swag.feature.profile;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.ixberel.swag.R;
import com.ixberel.swag.base.ActivityConsumer;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.utils.ScreenUtil;

final class BioBindAction implements ActivityConsumer {

    private final ProfileFragment profileFragment;
    private final boolean isSelf;
    private final String bio;

    @Override
    public final void accept(BaseActivity activity) {
        // The icon is sized before use because ImageSpan draws with the drawable's bounds; a
        // missing drawable is left unsized.
        final Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.profile_edittext);
        if (drawable != null) {
            final int px = ScreenUtil.DensityUtil.dpToPx(24);
            drawable.setBounds(0,0,px,px);
        }

        // TextUtils.isEmpty treats null and "" alike, so both get the placeholder on one's own
        // profile.
        if (isSelf && TextUtils.isEmpty(bio)) {
            final String placeholder = profileFragment.getString(R.string.profile_self1_about_me_placeholder);
            profileFragment.mTextBio.setTextColor(ContextCompat.getColor(activity, R.color.grey));
            final SpannableString text = new SpannableString(placeholder);
            // The span covers only the final character, so the placeholder must be at least one
            // character long; a 12-character string gets the icon at index 11.
            text.setSpan(new ImageSpan(drawable), placeholder.length() - 1, placeholder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            profileFragment.mTextBio.setText(text);
        } else {
            profileFragment.mTextBio.setTextColor(Color.WHITE);
            profileFragment.mTextBio.setText(bio);
        }
    }

    BioBindAction(final ProfileFragment profileFragment, final boolean isSelf, final String bio) {
        super();
        this.profileFragment = profileFragment;
        this.isSelf = isSelf;
        this.bio = bio;
    }
}
