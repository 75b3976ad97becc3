package com.ixberel.swag.feature.forum.create;

import android.view.View;

import com.c.a.b$2;

final class MediaPermissionClickListener implements View.OnClickListener {

  private final ForumCreatePostActivity.MediaViewHolder mediaHolder;

  MediaPermissionClickListener(ForumCreatePostActivity.MediaViewHolder mediaHolder) {
    this.mediaHolder = mediaHolder;
  }

  @Override public void onClick(View view) {
    // The slot is recorded before permissions are requested, so it is set even when the request is
    // denied.
    mediaHolder.activity.selectedMediaIndex = mediaHolder.position;
    com.c.a.b permissions = mediaHolder.activity.activityHelper;
    // The result for these three permissions goes to PermissionResultConsumer, which opens the
    // source menu only on true.
    String[] requested = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE"};
    io.reactivex.l.just(com.c.a.b.b_3).compose(new b$2(permissions, requested))
        .subscribe(new PermissionResultConsumer(mediaHolder));
  }
}
