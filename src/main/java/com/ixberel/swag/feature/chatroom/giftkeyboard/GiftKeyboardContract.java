/*
 * Pairs the gift keyboard presenter and view. The presenter loads categories and paged gifts and
 * decides what a gift tap does. The view shows the results, opens chat mode or the purchase
 * screen, and sends the gift message.
 */
package com.ixberel.swag.feature.chatroom.giftkeyboard;

import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.base.MvpView;
import com.ixberel.swag.data.api.model.Gift;
import com.ixberel.swag.data.api.model.GiftCategory;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.data.api.model.PaginationData;

import java.util.List;

public interface GiftKeyboardContract {

    interface GiftKeyboardPresenter extends Disposer {

        void loadPage(int i);

        /**
         * Both arguments are indexes. The category index follows the category list order, and the
         * second indexes the gifts loaded so far.
         */
        void onGiftClick(int categoryIndex, int positionInPage);

        void selectCategory(GiftCategory category);

        void reload();
    }

    interface GiftKeyboardView extends MvpView<GiftKeyboardPresenter> {

        void showCategories(List<GiftCategory> list);

        void showPage(GiftCategory category, PaginationData<Gift> paginationData);

        void enableChatMode();

        void showInsufficientPoints();

        void sendMessage(NewMessage newMessage);
    }
}
