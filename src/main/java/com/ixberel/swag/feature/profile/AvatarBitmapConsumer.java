/*
 * Turns an emitted bitmap into a 20dp square icon at the start of a TextView, or clears all four
 * compound drawables when the bitmap is null. Bounds are set by hand because setCompoundDrawables
 * draws with the bounds already on the drawable, and a new BitmapDrawable has none.
 */
package com.ixberel.swag.feature.profile;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.ixberel.swag.utils.ScreenUtil;

import io.reactivex.functions.Consumer;

final class AvatarBitmapConsumer implements Consumer {

    private final ProfileFragment profileFragment;
    private final TextView textView;
    private final int iconSizeDp = 20;

    @Override
    public final void accept(Object bitmapObj) {

        // The cast assumes the stream emits Bitmap; any other type throws ClassCastException here.
        final Bitmap bitmap = (Bitmap) bitmapObj;
        if (bitmap == null) {
            textView.setCompoundDrawables(null, null, null, null);
            return;
        }
        final Drawable iconDrawable = new BitmapDrawable(profileFragment.getResources(), bitmap);
        final int iconSizePx = ScreenUtil.DensityUtil.dpToPx(iconSizeDp);
        iconDrawable.setBounds(0, 0, iconSizePx, ScreenUtil.DensityUtil.dpToPx(iconSizeDp));
        textView.setCompoundDrawables(iconDrawable, null, null, null);
        // A 4dp gap separates the icon from the text.
        textView.setCompoundDrawablePadding(ScreenUtil.DensityUtil.dpToPx(4));

    }

    AvatarBitmapConsumer(final ProfileFragment profileFragment, final TextView textView) {
        super();
        this.profileFragment = profileFragment;
        this.textView = textView;
    }
}
