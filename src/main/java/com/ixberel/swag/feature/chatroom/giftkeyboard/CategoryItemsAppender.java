/*
 * Adds each received page of gifts to the end of the list already stored for one category in the
 * presenter's giftsByCategory map. Later pages extend what earlier pages put there instead of
 * replacing it.
 */
package com.ixberel.swag.feature.chatroom.giftkeyboard;

import com.ixberel.swag.data.api.model.GiftCategory;
import com.ixberel.swag.data.api.model.PaginationData;

import io.reactivex.functions.Consumer;

final class CategoryItemsAppender implements Consumer<PaginationData> {
   private final GiftCategory category;
   private final GiftPresenter presenter;


   @Override
   public final void accept(PaginationData page) {
      this.presenter.giftsByCategory.get(this.category).addAll(page.getList());
   }

   CategoryItemsAppender(GiftPresenter presenter, GiftCategory category) {
      this.presenter = presenter;
      this.category = category;
   }
}
