/*
 * Records the latest page received for one category in the presenter's pageDataByCategory map.
 * Each new page overwrites the page stored earlier under that same category key.
 */
package com.ixberel.swag.feature.chatroom.giftkeyboard;

import com.ixberel.swag.data.api.model.GiftCategory;
import com.ixberel.swag.data.api.model.PaginationData;

import io.reactivex.functions.Consumer;

final class CategoryPageStore implements Consumer<PaginationData> {
   private final GiftCategory category;
   private final GiftPresenter presenter;


   @Override
   public final void accept(PaginationData page) {
      this.presenter.pageDataByCategory.put(this.category, page);
   }

   CategoryPageStore(GiftPresenter presenter, GiftCategory category) {
      this.presenter = presenter;
      this.category = category;
   }
}
