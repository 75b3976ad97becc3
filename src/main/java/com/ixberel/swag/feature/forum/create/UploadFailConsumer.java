/*
 * Turns an upload error into showMediaItem for the same slot, with a null media id and a false
 * success flag; the throwable is dropped.
 */
package com.ixberel.swag.feature.forum.create;

import io.reactivex.functions.Consumer;

final class UploadFailConsumer implements Consumer<Throwable> {

  private final ForumCreatePostPresenter presenter;
  private final int position;

  UploadFailConsumer(ForumCreatePostPresenter presenter, int position) {
    this.presenter = presenter;
    this.position = position;
  }

  @Override public void accept(Throwable throwable) {
    presenter.view.showMediaItem(position, null, false);
  }
}
