/*
 * Handles a tap on a media slot: it records the slot as the activity's selected index, requests
 * camera and storage permissions, and hands the combined result to PermissionResultConsumer.
 */
package com.ixberel.swag.feature.forum.create;

import android.view.View;

import com.tbruyelle.rxpermissions2.RxPermissions;

final class MediaPermissionClickListener implements View.OnClickListener {

  private final ForumCreatePostActivity.MediaViewHolder mediaHolder;

  MediaPermissionClickListener(ForumCreatePostActivity.MediaViewHolder mediaHolder) {
    this.mediaHolder = mediaHolder;
  }

  @Override public void onClick(View view) {
    // Set before the request, so it is updated even when permission is then denied.
    mediaHolder.activity.selectedMediaIndex = mediaHolder.position;
    RxPermissions permissions = mediaHolder.activity.activityHelper;
    String[] requested = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE"};
    // RxPermissions emits true only when all three are granted.
    permissions.request(requested)
        .subscribe(new PermissionResultConsumer(mediaHolder));
  }
}
