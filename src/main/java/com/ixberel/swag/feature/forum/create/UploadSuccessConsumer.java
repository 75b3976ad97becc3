/*
 * Passes an upload result to the view for its slot: the media id from the parsed body and the HTTP
 * response's isSuccessful flag, which is true only for 2xx codes.
 */
package com.ixberel.swag.feature.forum.create;

import android.util.Pair;

import com.ixberel.swag.data.api.model.Media;

import io.reactivex.functions.Consumer;

import okhttp3.Response;

final class UploadSuccessConsumer implements Consumer<Pair<Media, Response>> {

  private final ForumCreatePostPresenter presenter;
  private final int position;

  UploadSuccessConsumer(ForumCreatePostPresenter presenter,
      int position) {
    this.presenter = presenter;
    this.position = position;
  }

  @Override public void accept(Pair<Media, Response> pair) {
    presenter.view.showMediaItem(position, pair.first.getMediaId(), pair.second.isSuccessful());
  }
}
