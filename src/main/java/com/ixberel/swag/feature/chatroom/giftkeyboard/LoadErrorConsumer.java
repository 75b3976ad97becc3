/*
 * Sends each load error to the keyboard view's showError. The private constructor leaves the
 * static create factory as the only way to build one.
 */
package com.ixberel.swag.feature.chatroom.giftkeyboard;

import io.reactivex.functions.Consumer;

final class LoadErrorConsumer implements Consumer<Throwable> {

  private final GiftKeyboardContract.GiftKeyboardView view;

  private LoadErrorConsumer(GiftKeyboardContract.GiftKeyboardView view) {
    this.view = view;
  }

  static Consumer create(GiftKeyboardContract.GiftKeyboardView view) {
    return new LoadErrorConsumer(view);
  }

  @Override
  public final void accept(Throwable error) {
    view.showError(error);
  }
}
