package com.ixberel.swag.feature.forum.create;

import com.ixberel.swag.data.api.model.forum.ForumModelPlaceholder;

import io.reactivex.functions.Action;

final class PublishSuccessAction implements Action {

  private final ForumCreatePostPresenter presenter;

  PublishSuccessAction(ForumCreatePostPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * SUCCESS is reported first. A new ForumModelPlaceholder is created and handed on only after
   * that.
   */
  @Override public void run() {
    presenter.view.showPublishStatus(ForumCreatePostContract.View.PostPublishStatus.SUCCESS);
    org.greenrobot.eventbus.EventBus.getDefault().post(new ForumModelPlaceholder());
  }
}
