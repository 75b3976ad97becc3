/*
 * Passes each received page of gifts to the presenter's view through showPage, tagged with the
 * category fixed at construction. It keeps no state of its own beyond those two references.
 */
package com.ixberel.swag.feature.chatroom.giftkeyboard;

import com.ixberel.swag.data.api.model.GiftCategory;
import com.ixberel.swag.data.api.model.PaginationData;

import io.reactivex.functions.Consumer;

final class CategoryPageDispatcher implements Consumer<PaginationData> {
   private final GiftCategory category;
   private final GiftPresenter presenter;


   @Override
   public final void accept(PaginationData page) {
      this.presenter.view.showPage(this.category, page);
   }

   CategoryPageDispatcher(GiftPresenter presenter, GiftCategory category) {
      this.presenter = presenter;
      this.category = category;
   }
}
