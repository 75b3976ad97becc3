/*
 * Binds MessageDetailFragment's fields to the views of a message screen and attaches click
 * handlers that call the fragment's send-text, menu, start-message and send-media methods. The
 * views cover content image and text, avatar, unlock, rating, hint and chat input. The constructor
 * resolves every id against the supplied root and throws if any view is missing or has the wrong
 * type. It also stores the four clickable views so unbind can later remove their listeners. unbind
 * nulls every field set on the fragment and may be called only once.
 */
package com.ixberel.swag.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.ui.HintView;
import com.makeramen.roundedimageview.RoundedImageView;

public
class MessageDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind relies on this to reject a
   * second call.
   */
  private MessageDetailFragment target;
  
  private View viewButtonSend;
  
  private View viewButtonMore;
  
  /**
   * The start-send and camera buttons are held only here; the fragment has no field for either, so
   * these references are the only path unbind has to them.
   */
  private View viewButtonStartSendMessage;
  
  private View viewButtonCamera;
  
  /**
   * Lookups run in the order written and any of them can throw. A failure therefore leaves earlier
   * fields already assigned on target and later ones unset, with no listeners attached past that
   * point.
   */
  public MessageDetailFragment_ViewBinding(final MessageDetailFragment target, View source) {
    this.target = target;
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", ViewGroup.class);
    target.mLayoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'mLayoutProgress'", ViewGroup.class);
    target.mImageContent = Utils.findRequiredViewAsType(source, R.id.image_content, "field 'mImageContent'", ImageView.class);
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'mTextContent'", TextView.class);
    target.mProgressVideoDownload = Utils.findRequiredViewAsType(source, R.id.progress_video_download, "field 'mProgressVideoDownload'", ProgressBar.class);
    target.mImageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'mImageAvatar'", RoundedImageView.class);
    // The field and id names differ: mTextTime is filled from text_message_time. A rename on
    // either side must keep the pair matched.
    target.mTextTime = Utils.findRequiredViewAsType(source, R.id.text_message_time, "field 'mTextTime'", TextView.class);
    target.mLayoutUnlock = Utils.findRequiredViewAsType(source, R.id.layout_unlock, "field 'mLayoutUnlock'", ViewGroup.class);
    target.mImageUnlock = Utils.findRequiredViewAsType(source, R.id.image_unlock, "field 'mImageUnlock'", ImageView.class);
    target.mButtonUnlock = Utils.findRequiredViewAsType(source, R.id.button_unlock, "field 'mButtonUnlock'", TextView.class);
    target.mProgressUnlock = Utils.findRequiredViewAsType(source, R.id.progress_unlock, "field 'mProgressUnlock'", ProgressBar.class);
    // mTextRatingPercentage is read from text_rating_recommend, not an id with "percentage" in it.
    // The class check against TextView still applies.
    target.mTextRatingPercentage = Utils.findRequiredViewAsType(source, R.id.text_rating_recommend, "field 'mTextRatingPercentage'", TextView.class);
    target.mLayoutRatingAction = Utils.findRequiredViewAsType(source, R.id.layout_rating_action, "field 'mLayoutRatingAction'", ViewGroup.class);
    target.mImageRatingUnlike = Utils.findRequiredViewAsType(source, R.id.image_rating_action_unlike, "field 'mImageRatingUnlike'", ImageView.class);
    target.mImageRatingLike = Utils.findRequiredViewAsType(source, R.id.image_rating_action_like, "field 'mImageRatingLike'", ImageView.class);
    target.mHintViewRatingAction = Utils.findRequiredViewAsType(source, R.id.hint_rating_action, "field 'mHintViewRatingAction'", HintView.class);
    target.mHintViewRatingDone = Utils.findRequiredViewAsType(source, R.id.hint_rating_done, "field 'mHintViewRatingDone'", HintView.class);
    target.mHintViewVipFavorite = Utils.findRequiredViewAsType(source, R.id.hint_vip_favorite, "field 'mHintViewVipFavorite'", HintView.class);
    target.mLayoutStartSendMessage = Utils.findRequiredViewAsType(source, R.id.layout_start_send_message, "field 'mLayoutStartSendMessage'", ViewGroup.class);
    target.mLayoutSendMessage = Utils.findRequiredViewAsType(source, R.id.layout_send_message, "field 'mLayoutSendMessage'", ViewGroup.class);
    target.mInputChat = Utils.findRequiredViewAsType(source, R.id.input_chat, "field 'mInputChat'", EditText.class);
    // A single untyped lookup lets the button be cast to ImageButton for mButtonSendMessage and
    // also receive the send listener. castView throws if the view at button_send is not an
    // ImageButton.
    View view = Utils.findRequiredView(source, R.id.button_send, "field 'mButtonSendMessage' and method 'sendTextMessage'");
    target.mButtonSendMessage = Utils.castView(view, R.id.button_send, "field 'mButtonSendMessage'", ImageButton.class);
    this.viewButtonSend = view;
    // Each handler is a debounced listener that calls a no-argument method on the captured target.
    // The clicked view passed in is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public final void doClick(View clickedView) {
            target.sendTextMessage();
          }
        });
    target.mImageHdIndicator = Utils.findRequiredViewAsType(source, R.id.image_hd_indicator, "field 'mImageHdIndicator'", ImageView.class);
    target.mToggleFavorite = Utils.findRequiredViewAsType(source, R.id.toggle_favorite, "field 'mToggleFavorite'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.button_more, "field 'mButtonMore' and method 'showMenu'");
    target.mButtonMore = Utils.castView(view, R.id.button_more, "field 'mButtonMore'", ImageButton.class);
    this.viewButtonMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public final void doClick(View clickedView) {
            target.showMenu();
          }
        });
    // This is a listener-only binding; the quoted text names only the method, so no fragment field
    // is assigned.
    view = Utils.findRequiredView(source, R.id.button_start_send_message, "method 'startSendMessage'");
    this.viewButtonStartSendMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public final void doClick(View clickedView) {
            target.startSendMessage();
          }
        });
    view = Utils.findRequiredView(source, R.id.button_camera, "method 'sendMediaMessage'");
    this.viewButtonCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public final void doClick(View clickedView) {
            target.sendMediaMessage();
          }
        });
  }
  
  /**
   * Clearing this.target before anything else makes any later call fail at the null check, rather
   * than nulling the fragment's fields a second time.
   */
  @Override
  public final void unbind() {
    MessageDetailFragment target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    this.target = null;
    // Every field the constructor set is cleared here, including mButtonSendMessage and
    // mButtonMore, which are also reachable through the kept listener views below.
    target.mRoot = null;
    target.mLayoutProgress = null;
    target.mImageContent = null;
    target.mTextContent = null;
    target.mProgressVideoDownload = null;
    target.mImageAvatar = null;
    target.mTextTime = null;
    target.mLayoutUnlock = null;
    target.mImageUnlock = null;
    target.mButtonUnlock = null;
    target.mProgressUnlock = null;
    target.mTextRatingPercentage = null;
    target.mLayoutRatingAction = null;
    target.mImageRatingUnlike = null;
    target.mImageRatingLike = null;
    target.mHintViewRatingAction = null;
    target.mHintViewRatingDone = null;
    target.mHintViewVipFavorite = null;
    target.mLayoutStartSendMessage = null;
    target.mLayoutSendMessage = null;
    target.mInputChat = null;
    target.mButtonSendMessage = null;
    target.mImageHdIndicator = null;
    target.mToggleFavorite = null;
    target.mButtonMore = null;
    // Listeners are removed after the fields are cleared. Each one captured target, so detaching
    // them stops these views from keeping the fragment reachable after unbind.
    this.viewButtonSend.setOnClickListener(null);
    this.viewButtonSend = null;
    this.viewButtonMore.setOnClickListener(null);
    this.viewButtonMore = null;
    this.viewButtonStartSendMessage.setOnClickListener(null);
    this.viewButtonStartSendMessage = null;
    this.viewButtonCamera.setOnClickListener(null);
    this.viewButtonCamera = null;
  }
}
