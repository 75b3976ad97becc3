/*
 * Shows a user's avatar in a rounded image view, with a VIP badge drawn from the same inflated
 * layout. Each constructor leads to the three-argument one, which inflates the layout, hides the
 * badge and attaches the result. Either setUser overload then loads the avatar into avatarImage
 * and shows the badge only for a VIP user.
 */
package com.ixberel.swag.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.Chat;
import com.ixberel.swag.data.api.model.User;
import com.makeramen.roundedimageview.RoundedImageView;

public class AvatarView extends RelativeLayout {
    public Context context;
    public RoundedImageView avatarImage;
    public ImageView badgeView;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // Inflating with a null parent means the layout root's own layout attributes are not
        // applied. addView then attaches the root with this RelativeLayout's default parameters.
        View root = LayoutInflater.from(context).inflate(R.layout.item_avatar, null);
        avatarImage = (RoundedImageView) root.findViewById(R.id.image_avatar);
        badgeView = (ImageView) root.findViewById(R.id.image_badge);
        // The badge starts hidden until setUser sees a VIP user.
        badgeView.setVisibility(GONE);
        addView(root);
        requestLayout();
    }

    public void setUser(User user) {
        if (context != null && badgeView != null && avatarImage != null && user != null) {
            // The signature string is the current time in 600000 ms (ten-minute) buckets, so a
            // cached image is reused within a bucket and fetched again once the bucket changes.
            // For example, 1,799,999 ms gives "2" and 1,800,000 ms gives "3".
            Glide.b(context).a(User.getAvatar(context, user.getUserId())).error(R.drawable.profile_pic_2)
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis() / 600000L)))
                    .into(avatarImage);
            badgeView.setVisibility(user.isVip() ? View.VISIBLE : View.GONE);
        }
    }

    public void setUser(Chat.Participant user) {
        if (context != null && badgeView != null && avatarImage != null && user != null) {
            Glide.b(context).a(user.getAvatar()).error(R.drawable.profile_pic_2)
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis() / 600000L)))
                    .into(avatarImage);
            // getVip can be null, so it is checked before unboxing; a null value hides the badge
            // just as false does.
            badgeView.setVisibility(user.getVip() != null && user.getVip() ? View.VISIBLE : View.GONE);
        }
    }

}
