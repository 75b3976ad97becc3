package com.ixberel.swag.feature.forum.create;

import com.ixberel.swag.data.api.model.forum.ForumPostPublishedEvent;

import io.reactivex.functions.Action;

final class PublishSuccessAction implements Action {

  private final ForumCreatePostPresenter presenter;

  PublishSuccessAction(ForumCreatePostPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * SUCCESS is reported first. A new ForumPostPublishedEvent is created and handed on only after
   * that.
   */
  @Override public void run() {
    presenter.view.showPublishStatus(ForumCreatePostContract.View.PostPublishStatus.SUCCESS);
    org.greenrobot.eventbus.EventBus.getDefault().d(new ForumPostPublishedEvent());
  }
}
