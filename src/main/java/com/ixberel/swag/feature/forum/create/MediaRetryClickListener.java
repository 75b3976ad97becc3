/*
 * Retries a slot's media upload: detaches the upload-progress text's click listener, redraws the
 * local preview and sends the same file to setMedia for that slot.
 */
package com.ixberel.swag.feature.forum.create;

import android.view.View;

final class MediaRetryClickListener implements View.OnClickListener {

  private final ForumCreatePostActivity.MediaViewHolder mediaHolder;

  MediaRetryClickListener(ForumCreatePostActivity.MediaViewHolder mediaHolder) {
    this.mediaHolder = mediaHolder;
  }

  @Override public void onClick(View view) {
    // With no file there is nothing to resend, so the tap does nothing.
    if (mediaHolder.file != null) {
      // reset listener
      mediaHolder.mTextUploadProgress.setOnClickListener(null);

      // retry upload
      mediaHolder.showLocalPreview(mediaHolder.file);
      mediaHolder.activity.presenter.setMedia(mediaHolder.position, mediaHolder.file);
    }
  }
}
