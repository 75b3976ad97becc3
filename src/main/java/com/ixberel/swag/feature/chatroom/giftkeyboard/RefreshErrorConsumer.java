/*
 * Sends each refresh error to the keyboard view's showError. Only the static create factory can
 * build one, and it hands it back as a raw Consumer.
 */
package com.ixberel.swag.feature.chatroom.giftkeyboard;

import io.reactivex.functions.Consumer;

final class RefreshErrorConsumer implements Consumer<Throwable> {

  private final GiftKeyboardContract.GiftKeyboardView view;

  private RefreshErrorConsumer(GiftKeyboardContract.GiftKeyboardView view) {
    this.view = view;
  }

  static Consumer create(GiftKeyboardContract.GiftKeyboardView view) {
    return new RefreshErrorConsumer(view);
  }

  @Override
  public final void accept(Throwable error) {
    view.showError(error);
  }
}
