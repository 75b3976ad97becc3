/*
 * Receives the combined permission result for a slot. When granted, it picks one of four item
 * arrays by whether the slot is the cover and whether it already holds a non-empty file. It then
 * shows a dialog whose choice goes to MediaSourceSelectListener. When denied, it shows a short
 * toast.
 */
package com.ixberel.swag.feature.forum.create;

import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixberel.swag.R;

import io.reactivex.functions.Consumer;

final class PermissionResultConsumer implements Consumer<Boolean> {

  private final ForumCreatePostActivity.MediaViewHolder mediaHolder;

  PermissionResultConsumer(ForumCreatePostActivity.MediaViewHolder mediaHolder) {
    this.mediaHolder = mediaHolder;
  }

  @Override public void accept(Boolean isGranted) {
    if (isGranted) {
      // A zero-byte file counts as no selection, so the plain list is shown.
      boolean reselect = mediaHolder.file != null && mediaHolder.file.length() > 0L;
      int arrayResId;
      if (mediaHolder.isCoverSlot()) {
        arrayResId = reselect ?
            R.array.forum_cover_media_source_reselect : R.array.forum_cover_media_source;
      } else {
        arrayResId = reselect ?
            R.array.forum_media_source_reselect : R.array.forum_media_source;
      }
      new MaterialDialog.Builder(mediaHolder.rootView.getContext()).items(arrayResId)
          .itemsCallback(new MediaSourceSelectListener(mediaHolder, arrayResId))
          .show();
    } else {
      Toast.makeText(mediaHolder.rootView.getContext(), R.string.permission_gallery_denied,
          Toast.LENGTH_SHORT).show();
    }
  }
}
