/*
 * Butter Knife binding for the message detail fragment. It looks up each required view by id,
 * assigns it to the matching fragment field, and wires five buttons to fragment methods through
 * debouncing click listeners. The clickable views are also kept in this object's own fields,
 * because unbind still needs them to remove the listeners after the fragment's fields are set to
 * null. Three of them (send gift, start send, camera) have no fragment field at all, so these
 * saved references are the only way back to them.
 */
package com.ixberel.swag.feature.message.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.ixberel.swag.R;
import com.ixberel.swag.widget.HintView;
import com.makeramen.roundedimageview.RoundedImageView;

public class MessageDetailFragment_ViewBinding implements Unbinder {
    private MessageDetailFragment target;
    /**
     * Clickable views kept only so that unbind can detach their click listeners.
     */
    private View sendButton;
    private View cameraButton;
    private View startSendButton;
    private View sendGiftButton;
    private View moreButton;

    public MessageDetailFragment_ViewBinding(MessageDetailFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is not in the layout or the view is not of the
        // given class. The quoted string names the field in that error.
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", ViewGroup.class);
        target.mLayoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'mLayoutProgress'", ViewGroup.class);
        target.mImageContent = Utils.findRequiredViewAsType(source, R.id.image_content, "field 'mImageContent'", ImageView.class);
        target.mTextContent = Utils.findRequiredViewAsType(source, R.id.text_caption, "field 'mTextContent'", TextView.class);
        target.mProgressVideoDownload = Utils.findRequiredViewAsType(source, R.id.progress_video_download, "field 'mProgressVideoDownload'", ProgressBar.class);
        target.mImageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'mImageAvatar'", RoundedImageView.class);
        target.mTextTime = Utils.findRequiredViewAsType(source, R.id.text_message_time, "field 'mTextTime'", TextView.class);
        target.mTextUnlockHint = Utils.findRequiredViewAsType(source, R.id.text_unlock_hint, "field 'mTextUnlockHint'", TextView.class);
        target.mLayoutUnlock = Utils.findRequiredViewAsType(source, R.id.layout_unlock, "field 'mLayoutUnlock'", ViewGroup.class);
        target.mImageUnlock = Utils.findRequiredViewAsType(source, R.id.image_unlock, "field 'mImageUnlock'", ImageView.class);
        target.mButtonUnlock = Utils.findRequiredViewAsType(source, R.id.button_unlock, "field 'mButtonUnlock'", TextView.class);
        target.mProgressUnlock = Utils.findRequiredViewAsType(source, R.id.progress_unlock, "field 'mProgressUnlock'", ProgressBar.class);
        target.mTextRatingPercentage = Utils.findRequiredViewAsType(source, R.id.text_rating_recommend, "field 'mTextRatingPercentage'", TextView.class);
        target.mLayoutRatingAction = Utils.findRequiredViewAsType(source, R.id.layout_rating_action, "field 'mLayoutRatingAction'", ViewGroup.class);
        target.mImageRatingUnlike = Utils.findRequiredViewAsType(source, R.id.image_rating_action_unlike, "field 'mImageRatingUnlike'", ImageView.class);
        target.mImageRatingLike = Utils.findRequiredViewAsType(source, R.id.image_rating_action_like, "field 'mImageRatingLike'", ImageView.class);
        target.mHintViewVipFavorite = Utils.findRequiredViewAsType(source, R.id.hint_vip_favorite, "field 'mHintViewVipFavorite'", HintView.class);
        target.mLayoutStartSendMessage = Utils.findRequiredViewAsType(source, R.id.layout_start_send_message, "field 'mLayoutStartSendMessage'", ViewGroup.class);
        target.mLayoutSendMessage = Utils.findRequiredViewAsType(source, R.id.layout_send_message, "field 'mLayoutSendMessage'", ViewGroup.class);
        target.mInputChat = Utils.findRequiredViewAsType(source, R.id.input_chat, "field 'mInputChat'", EditText.class);
        // A view that has both a field and a click handler is looked up once as a plain View and
        // then cast for the field, so the same instance gets the listener.
        View view = Utils.findRequiredView(source, R.id.button_send, "field 'mButtonSendMessage' and method 'sendTextMessage'");
        target.mButtonSendMessage = Utils.castView(view, R.id.button_send, "field 'mButtonSendMessage'", ImageButton.class);
        this.sendButton = view;
        // The debouncing listener ignores further clicks that arrive before the current one has
        // been handled, so a quick double tap does not call sendTextMessage twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.sendTextMessage();
            }
        });
        target.mImageHdIndicator = Utils.findRequiredViewAsType(source, R.id.image_hd_indicator, "field 'mImageHdIndicator'", ImageView.class);
        target.mToggleFavorite = Utils.findRequiredViewAsType(source, R.id.toggle_favorite, "field 'mToggleFavorite'", ToggleButton.class);
        // The same local variable is reused for every clickable view, and each value is saved to a
        // field before the variable is reassigned.
        view = Utils.findRequiredView(source, R.id.button_more, "field 'mButtonMore' and method 'showMenu'");
        target.mButtonMore = Utils.castView(view, R.id.button_more, "field 'mButtonMore'", ImageButton.class);
        this.moreButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.showMenu();
            }
        });
        target.mLayoutLowerStack = Utils.findRequiredViewAsType(source, R.id.layout_lower_stack, "field 'mLayoutLowerStack'", LinearLayout.class);
        target.mSimpleExoPlayerView = Utils.findRequiredViewAsType(source, R.id.simple_exo_player_view_message_detail, "field 'mSimpleExoPlayerView'", SimpleExoPlayerView.class);
        // Bound only for its click handler. sendGift is the only handler here that receives the
        // clicked view.
        view = Utils.findRequiredView(source, R.id.button_send_gift, "method 'sendGift'");
        this.sendGiftButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.sendGift(clickedView);
            }
        });
        // Click-only binding: the view is kept solely so unbind can remove this listener.
        view = Utils.findRequiredView(source, R.id.button_start_send_message, "method 'startSendMessage'");
        this.startSendButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.startSendMessage();
            }
        });
        // Click-only binding for the camera button, which forwards to sendMediaMessage.
        view = Utils.findRequiredView(source, R.id.button_camera, "method 'sendMediaMessage'");
        this.cameraButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.sendMediaMessage();
            }
        });
    }

    @Override
    public final void unbind() {
        MessageDetailFragment target = this.target;
        // A second call throws, because target is set to null on the first.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Every view field is set to null so the fragment keeps no view references after
            // unbind.
            target.mRoot = null;
            target.mLayoutProgress = null;
            target.mImageContent = null;
            target.mTextContent = null;
            target.mProgressVideoDownload = null;
            target.mImageAvatar = null;
            target.mTextTime = null;
            target.mTextUnlockHint = null;
            target.mLayoutUnlock = null;
            target.mImageUnlock = null;
            target.mButtonUnlock = null;
            target.mProgressUnlock = null;
            target.mTextRatingPercentage = null;
            target.mLayoutRatingAction = null;
            target.mImageRatingUnlike = null;
            target.mImageRatingLike = null;
            target.mHintViewVipFavorite = null;
            target.mLayoutStartSendMessage = null;
            target.mLayoutSendMessage = null;
            target.mInputChat = null;
            target.mButtonSendMessage = null;
            target.mImageHdIndicator = null;
            target.mToggleFavorite = null;
            target.mButtonMore = null;
            target.mLayoutLowerStack = null;
            target.mSimpleExoPlayerView = null;
            // Listeners are removed from the saved views because each listener captures the
            // fragment. Without this, the views would keep the fragment reachable. Each saved
            // reference is then set to null.
            this.sendButton.setOnClickListener(null);
            this.sendButton = null;
            this.moreButton.setOnClickListener(null);
            this.moreButton = null;
            this.sendGiftButton.setOnClickListener(null);
            this.sendGiftButton = null;
            this.startSendButton.setOnClickListener(null);
            this.startSendButton = null;
            this.cameraButton.setOnClickListener(null);
            this.cameraButton = null;
        }
    }
}
