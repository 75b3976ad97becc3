/*
 * Acts on the item picked in the media-source dialog that PermissionResultConsumer builds for a
 * slot. An index means different things depending on which string array was shown. The two cover
 * arrays map only indexes 0 and 1; the other arrays map 0 to 4, where 4 empties the slot. The
 * dialog is dismissed whatever was picked.
 */
package com.ixberel.swag.feature.forum.create;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixberel.swag.R;
import com.ixberel.swag.utils.HttpUtils;

final class MediaSourceSelectListener implements MaterialDialog.ListCallback {

  private final ForumCreatePostActivity.MediaViewHolder mediaHolder;
  private final int arrayResId;

  MediaSourceSelectListener(ForumCreatePostActivity.MediaViewHolder mediaHolder,
      int arrayResId) {
    this.mediaHolder = mediaHolder;
    this.arrayResId = arrayResId;
  }

  @Override public void onSelection(MaterialDialog dialog, View itemView, int which,
      CharSequence text) {
    // Cover lists: 0 calls capturePhoto(true), 1 calls pickFromGallery(3), and any other index
    // does nothing.
    if (arrayResId == R.array.forum_cover_media_source || arrayResId == R.array.forum_cover_media_source_reselect) {
      switch (which) {
        case 0:
          mediaHolder.capturePhoto(true);
          break;
        case 1:
          mediaHolder.pickFromGallery(3);
          break;
        default:
          break;
      }
    } else {
      // Other lists: 0 and 1 call capturePhoto with true and false, and 2 and 3 call
      // pickFromGallery with 3 and 4.
      switch (which) {
        case 0:
          mediaHolder.capturePhoto(true);
          break;
        case 1:
          mediaHolder.capturePhoto(false);
          break;
        case 2:
          mediaHolder.pickFromGallery(3);
          break;
        case 3:
          mediaHolder.pickFromGallery(4);
          break;
        // Removes the media: hides the preview, progress and mask and shows the upload hint.
        // Clearing uri, file and mediaId means submitPost leaves this slot out of media_ids.
        case 4:
          mediaHolder.mImageMedia.setImageDrawable(null);
          mediaHolder.mTextCoverPhoto.setVisibility(View.GONE);
          mediaHolder.mTextUploadProgress.setVisibility(View.GONE);
          mediaHolder.mProgressUpload.setVisibility(View.GONE);
          mediaHolder.mMask.setVisibility(View.GONE);
          mediaHolder.mTextUploadHint.setVisibility(View.VISIBLE);

          mediaHolder.uri = null;
          mediaHolder.file = null;
          mediaHolder.mediaId = null;
          // Cancels any pending timeout for this slot; nulling the field afterwards leaves nothing
          // for a later dispose to act on.
          HttpUtils.dispose(mediaHolder.timeoutDisposable);
          mediaHolder.timeoutDisposable = null;
          break;
        default:
          break;
      }
    }

    dialog.dismiss();
  }
}
