/*
 * Runs on subscription to the publish request; it ignores its argument and switches the view to
 * the PROCESSING publish status.
 */
package com.ixberel.swag.feature.forum.create;

import io.reactivex.functions.Consumer;

final class ProcessingConsumer implements Consumer<Object> {

  private final ForumCreatePostPresenter presenter;

  ProcessingConsumer(ForumCreatePostPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void accept(Object disposable) {
    presenter.view.showPublishStatus(ForumCreatePostContract.View.PostPublishStatus.PROCESSING);
  }
}
