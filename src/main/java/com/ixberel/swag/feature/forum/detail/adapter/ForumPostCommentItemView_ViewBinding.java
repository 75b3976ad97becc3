/*
 * Binds one comment row into the item view's fields: the avatar image, username, post time and
 * comment text. The avatar and the username each get a debounced click listener that calls back
 * into the item view. unbind() clears the four fields, detaches both listeners, and can be called
 * only once.
 */
package com.ixberel.swag.feature.forum.detail.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ForumPostCommentItemView_ViewBinding implements Unbinder {

    private ForumPostCommentItemView target;

    private View viewImageAvatar;

    private View viewTextUsername;

    public ForumPostCommentItemView_ViewBinding(final ForumPostCommentItemView target, View source) {
        this.target = target;

        View view;
        // The avatar is first found as a plain View so that the same instance can be cast into
        // mAvatar and also kept in viewImageAvatar for detaching the listener later.
        view = Utils.findRequiredView(source, R.id.image_avatar, "field 'mAvatar' and method 'onUserPhotoClicked'");
        target.mAvatar = Utils.castView(view, R.id.image_avatar, "field 'mAvatar'", RoundedImageView.class);
        viewImageAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUserPhotoClicked();
            }
        });
        // A tap on the username goes to its own handler, onTextUserClicked, not to the avatar's
        // onUserPhotoClicked.
        view = Utils.findRequiredView(source, R.id.text_username, "field 'mTextUserName' and method 'onTextUserClicked'");
        target.mTextUserName = Utils.castView(view, R.id.text_username, "field 'mTextUserName'", TextView.class);
        viewTextUsername = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTextUserClicked();
            }
        });
        target.mTextPostTime = Utils.findRequiredViewAsType(source, R.id.text_post_time, "field 'mTextPostTime'", TextView.class);
        target.mTextComment = Utils.findRequiredViewAsType(source, R.id.text_comment, "field 'mTextComment'", TextView.class);
    }

    @Override
    public void unbind() {
        ForumPostCommentItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatar = null;
        target.mTextUserName = null;
        target.mTextPostTime = null;
        target.mTextComment = null;

        // Listeners are cleared through the kept views rather than through target's fields,
        // because those fields were already nulled above.
        viewImageAvatar.setOnClickListener(null);
        viewImageAvatar = null;
        viewTextUsername.setOnClickListener(null);
        viewTextUsername = null;
    }
}
