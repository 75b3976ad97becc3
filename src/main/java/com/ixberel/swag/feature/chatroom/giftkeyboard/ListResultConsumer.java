/*
 * Passes each received category list straight to the keyboard view's showCategories. Instances
 * come only from the create factory, which returns them as a raw Consumer.
 */
package com.ixberel.swag.feature.chatroom.giftkeyboard;

import io.reactivex.functions.Consumer;

import java.util.List;

final class ListResultConsumer implements Consumer<List> {

  private final GiftKeyboardContract.GiftKeyboardView view;

  private ListResultConsumer(GiftKeyboardContract.GiftKeyboardView view) {
    this.view = view;
  }

  static Consumer create(GiftKeyboardContract.GiftKeyboardView view) {
    return new ListResultConsumer(view);
  }

  @Override
  public final void accept(List categories) {

    view.showCategories(categories);
  }
}
