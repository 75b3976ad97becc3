/*
 * Passes each error from the presenter's metadata request straight to the view's showError,
 * without wrapping or logging it.
 */
package com.ixberel.swag.feature.forum.create;

import io.reactivex.functions.Consumer;

final class ErrorConsumer implements Consumer<Throwable> {

  private final ForumCreatePostPresenter presenter;

  ErrorConsumer(ForumCreatePostPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void accept(Throwable throwable) {
    presenter.view.showError(throwable);
  }
}
