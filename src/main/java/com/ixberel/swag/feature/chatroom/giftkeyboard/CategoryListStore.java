/*
 * Stores each received page's gift list as the whole list for one category in the presenter's
 * giftsByCategory map, replacing anything stored there before. The appender adds to that list
 * instead.
 */
package com.ixberel.swag.feature.chatroom.giftkeyboard;

import com.ixberel.swag.data.api.model.GiftCategory;
import com.ixberel.swag.data.api.model.PaginationData;

import io.reactivex.functions.Consumer;

final class CategoryListStore implements Consumer<PaginationData> {
   private final GiftCategory category;
   private final GiftPresenter presenter;


   @Override
   public final void accept(PaginationData page) {
      this.presenter.giftsByCategory.put(this.category, page.getList());
   }

   CategoryListStore(GiftPresenter presenter, GiftCategory category) {
      this.presenter = presenter;
      this.category = category;
   }
}
