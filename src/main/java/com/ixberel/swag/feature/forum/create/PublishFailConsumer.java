/*
 * Reports any publish error to the view as the FAIL status; the throwable itself is neither shown
 * nor logged.
 */
package com.ixberel.swag.feature.forum.create;

import io.reactivex.functions.Consumer;

final class PublishFailConsumer implements Consumer<Throwable> {

  private final ForumCreatePostPresenter presenter;

  PublishFailConsumer(
      ForumCreatePostPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void accept(Throwable throwable) {
    presenter.view.showPublishStatus(ForumCreatePostContract.View.PostPublishStatus.FAIL);
  }
}
