package com.ixberel.swag.feature.forum.create;

import io.reactivex.functions.Action;

/**
 * Runs when the metadata request ends, by success or error, and hides the loading view.
 */
final class LoadingStopAction implements Action {

  private final ForumCreatePostPresenter presenter;

  LoadingStopAction(ForumCreatePostPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void run() {
    presenter.view.setLoading(false);
  }
}
