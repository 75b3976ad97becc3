/*
 * Records each received page under its category in the presenter's pageDataByCategory map,
 * overwriting the earlier entry. Its body matches the page store's, so either one leaves the same
 * map state.
 */
package com.ixberel.swag.feature.chatroom.giftkeyboard;

import com.ixberel.swag.data.api.model.GiftCategory;
import com.ixberel.swag.data.api.model.PaginationData;

import io.reactivex.functions.Consumer;

final class CategoryPageStoreConsumer implements Consumer<PaginationData> {
   private final GiftCategory category;
   private final GiftPresenter presenter;


   @Override
   public final void accept(PaginationData page) {
      this.presenter.pageDataByCategory.put(this.category, page);
   }

   CategoryPageStoreConsumer(GiftPresenter presenter, GiftCategory category) {
      this.presenter = presenter;
      this.category = category;
   }
}
