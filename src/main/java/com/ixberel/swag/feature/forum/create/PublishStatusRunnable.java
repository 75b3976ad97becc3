/*
 * Applies a publish status on the activity. For any status it hides the publish progress layout
 * and shows the publish button again. Only SUCCESS finishes the activity, so FAIL leaves the user
 * on the screen.
 */
package com.ixberel.swag.feature.forum.create;

import android.view.View;

final class PublishStatusRunnable implements Runnable {

  private final ForumCreatePostActivity activity;
  private final ForumCreatePostContract.View.PostPublishStatus publishStatus;

  PublishStatusRunnable(ForumCreatePostActivity activity,
      ForumCreatePostContract.View.PostPublishStatus publishStatus) {
    this.activity = activity;
    this.publishStatus = publishStatus;
  }

  @Override public void run() {
    activity.mLayoutPublishProgress.setVisibility(View.GONE);
    activity.mButtonPublish.setVisibility(View.VISIBLE);
    if (publishStatus == ForumCreatePostContract.View.PostPublishStatus.SUCCESS) {
      activity.finish();
    }
  }
}
