/*
 * Binds a feed item's view holder to its inflated layout. The constructor looks up each child view
 * in the given source view by resource id, casts it to the widget type the holder expects and
 * stores it in the holder's fields. For six of those views it also attaches a debounced click
 * listener that forwards to a holder method. It keeps those six views in its own fields so that
 * unbind can detach their listeners. The expected order is the constructor followed by a single
 * unbind; a second unbind throws.
 */
package com.ixberel.swag.feature.inbox.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.filippudak.ProgressPieView.ProgressPieView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.ixberel.swag.R;
import com.ixberel.swag.widget.AvatarView;
import com.ixberel.swag.widget.SendMessageView;
import com.ixberel.swag.widget.UnlockMediaView;

public class FeedAdapter$FeedViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private FeedAdapter.FeedViewHolder target;

  /**
   * This field and the five below hold the same views as the matching holder fields, typed as
   * plain View, so unbind can still reach them to remove listeners after the holder's fields are
   * nulled.
   */
  private View viewAvatar;

  private View viewShowMore;

  private View viewSendMessage;

  private View viewFavorite;

  private View viewMute;

  private View viewOptions;

  /**
   * Every lookup uses a required-view helper that throws if the id is absent from source, with the
   * description string in its message, so the layout must contain all of these ids.
   */
  public FeedAdapter$FeedViewHolder_ViewBinding(final FeedAdapter.FeedViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Clickable views are found and cast in two steps so the same View reference can be saved in
    // viewAvatar and given a listener; the description names both the field and the click method
    // for error reporting.
    view = Utils.findRequiredView(source, R.id.avatar_view_feed_item, "field 'mAvatarView' and method 'onClickAvatar'");
    target.mAvatarView = Utils.castView(view, R.id.avatar_view_feed_item, "field 'mAvatarView'", AvatarView.class);
    viewAvatar = view;
    // A debouncing listener ignores a rapid repeat tap, so a double tap on the avatar triggers
    // onClickAvatar only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        // The listener captures the final constructor parameter, not this.target, so it would keep
        // calling the holder even after unbind nulls this.target; that is why unbind removes each
        // listener explicitly.
        target.onClickAvatar();
      }
    });
    target.mTextViewUsername = Utils.findRequiredViewAsType(source, R.id.text_view_feed_item_username, "field 'mTextViewUsername'", TextView.class);
    target.mTextViewCaption = Utils.findRequiredViewAsType(source, R.id.text_view_feed_item_caption, "field 'mTextViewCaption'", TextView.class);
    target.mTextViewTimestamp = Utils.findRequiredViewAsType(source, R.id.text_view_feed_item_timestamp, "field 'mTextViewTimestamp'", TextView.class);
    target.mProgressPieViewCountDown = Utils.findRequiredViewAsType(source, R.id.progress_pie_view_feed_item_count_down, "field 'mProgressPieViewCountDown'", ProgressPieView.class);
    view = Utils.findRequiredView(source, R.id.text_view_feed_item_show_more, "field 'mTextViewShowMore' and method 'onClickShowMoreText'");
    target.mTextViewShowMore = Utils.castView(view, R.id.text_view_feed_item_show_more, "field 'mTextViewShowMore'", TextView.class);
    viewShowMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClickShowMoreText();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_view_feed_item_send_message, "field 'mTextViewSendMessage' and method 'onClickSendMessage'");
    target.mTextViewSendMessage = Utils.castView(view, R.id.text_view_feed_item_send_message, "field 'mTextViewSendMessage'", TextView.class);
    viewSendMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClickSendMessage();
      }
    });
    target.mImageViewRecommend = Utils.findRequiredViewAsType(source, R.id.image_view_feed_item_recommend, "field 'mImageViewRecommend'", ImageView.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.view_video, "field 'mPlayerView'", SimpleExoPlayerView.class);
    target.mImageViewHd = Utils.findRequiredViewAsType(source, R.id.image_view_feed_item_hd, "field 'mImageViewHd'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.image_button_feed_item_favorite, "field 'mImageButtonFavorite' and method 'onClickFavorite'");
    target.mImageButtonFavorite = Utils.castView(view, R.id.image_button_feed_item_favorite, "field 'mImageButtonFavorite'", ImageButton.class);
    viewFavorite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClickFavorite();
      }
    });
    // The mute button forwards to toggleMuteButton rather than an onClick-style method; the flow
    // is otherwise identical to the other clickable views.
    view = Utils.findRequiredView(source, R.id.image_button_feed_item_mute, "field 'mImageButtonMute' and method 'toggleMuteButton'");
    target.mImageButtonMute = Utils.castView(view, R.id.image_button_feed_item_mute, "field 'mImageButtonMute'", ImageButton.class);
    viewMute = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.toggleMuteButton();
      }
    });
    // Like and unlike buttons are bound as fields only; no listener is set on them here, so unbind
    // does not touch their listeners.
    target.mImageButtonLike = Utils.findRequiredViewAsType(source, R.id.image_button_feed_item_like, "field 'mImageButtonLike'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.image_button_feed_item_options, "field 'mImageButtonOptions' and method 'onClickOptions'");
    target.mImageButtonOptions = Utils.castView(view, R.id.image_button_feed_item_options, "field 'mImageButtonOptions'", ImageButton.class);
    viewOptions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClickOptions();
      }
    });
    target.mImageButtonUnlike = Utils.findRequiredViewAsType(source, R.id.image_button_feed_item_unlike, "field 'mImageButtonUnlike'", ImageButton.class);
    target.mViewGroupMessageContainer = Utils.findRequiredViewAsType(source, R.id.view_group_feed_item_message_container, "field 'mViewGroupMessageContainer'", ViewGroup.class);
    target.mViewGroupMessageBox = Utils.findRequiredViewAsType(source, R.id.view_group_feed_item_message_box, "field 'mViewGroupMessageBox'", ViewGroup.class);
    target.mViewGroupFullscreenLoading = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'mViewGroupFullscreenLoading'", ViewGroup.class);
    target.mSendMessageView = Utils.findRequiredViewAsType(source, R.id.send_message_view_feed_item, "field 'mSendMessageView'", SendMessageView.class);
    target.mUnlockMediaView = Utils.findRequiredViewAsType(source, R.id.unlock_media_view_feed_item, "field 'mUnlockMediaView'", UnlockMediaView.class);
    target.mProgressBarBuffering = Utils.findRequiredViewAsType(source, R.id.progress_bar_feed_item_buffering, "field 'mProgressBarBuffering'", ProgressBar.class);
    target.mImageThumbnail = Utils.findRequiredViewAsType(source, R.id.image_feed_thumbnail, "field 'mImageThumbnail'", ImageView.class);
  }

  @Override
  public final void unbind() {
    // Reads the target into a local before nulling the field, so the clearing below still has the
    // holder while a second call finds null and throws.
    FeedAdapter.FeedViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field the constructor set drops the holder's references to the layout's
    // views, so the holder no longer keeps those views reachable.
    target.mAvatarView = null;
    target.mTextViewUsername = null;
    target.mTextViewCaption = null;
    target.mTextViewTimestamp = null;
    target.mProgressPieViewCountDown = null;
    target.mTextViewShowMore = null;
    target.mTextViewSendMessage = null;
    target.mImageViewRecommend = null;
    target.mPlayerView = null;
    target.mImageViewHd = null;
    target.mImageButtonFavorite = null;
    target.mImageButtonMute = null;
    target.mImageButtonLike = null;
    target.mImageButtonOptions = null;
    target.mImageButtonUnlike = null;
    target.mViewGroupMessageContainer = null;
    target.mViewGroupMessageBox = null;
    target.mViewGroupFullscreenLoading = null;
    target.mSendMessageView = null;
    target.mUnlockMediaView = null;
    target.mProgressBarBuffering = null;
    target.mImageThumbnail = null;

    // Listeners are removed through the saved View fields because the holder fields were already
    // nulled above; each saved field is then nulled as well, so this object keeps no view
    // references.
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewShowMore.setOnClickListener(null);
    viewShowMore = null;
    viewSendMessage.setOnClickListener(null);
    viewSendMessage = null;
    viewFavorite.setOnClickListener(null);
    viewFavorite = null;
    viewMute.setOnClickListener(null);
    viewMute = null;
    viewOptions.setOnClickListener(null);
    viewOptions = null;
  }
}
