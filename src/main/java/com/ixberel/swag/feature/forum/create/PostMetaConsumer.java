/*
 * Applies the metadata from subscribe: stores and logs the post id when present, then shows the
 * fields. If the field list is null it reports an error instead, though an id may already be
 * stored.
 */
package com.ixberel.swag.feature.forum.create;

import com.ixberel.swag.data.api.model.forum.PostCreateObject;

import io.reactivex.functions.Consumer;

final class PostMetaConsumer implements Consumer<PostCreateObject> {

  private final ForumCreatePostPresenter presenter;

  PostMetaConsumer(ForumCreatePostPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void accept(PostCreateObject postCreateObject) {
    if (postCreateObject.getId() != null) {
      presenter.postId = postCreateObject.getId().getPostId();
      com.orhanobut.logger.Logger.d(presenter.postId);
    }
    if (postCreateObject.getFields() != null) {
      presenter.view.showFields(postCreateObject.getFields());
    } else {
      presenter.view.showError(new NullPointerException("ERROR: Post meta is null!!"));
    }
  }
}
