package com.ixberel.swag.feature.forum.create;

import io.reactivex.functions.Consumer;

/**
 * Runs when the metadata request is subscribed and shows the loading view.
 */
final class LoadingStartConsumer implements Consumer<Object> {

  private final ForumCreatePostPresenter presenter;

  LoadingStartConsumer(ForumCreatePostPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void accept(Object disposable) {
    presenter.view.setLoading(true);
  }
}
