/*
 * Loads gift categories and their paged gift lists for one chat, keeps them in memory, and decides
 * the outcome of a gift tap. The view calls subscribe to load categories, which the view shows as
 * tabs. A tab selection calls loadPage, which fetches the first page of that category or its next
 * page and passes each page to the view. A gift tap checks in turn the disabled flag, the cooldown
 * with a gift count, and the user's point balance, and only then builds a gift message. The chat
 * and user fields must be set from outside before pages load or a gift can be sent.
 */
package com.ixberel.swag.feature.chatroom.giftkeyboard;

import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.Chat;
import com.ixberel.swag.data.api.model.Gift;
import com.ixberel.swag.data.api.model.GiftCategory;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.data.api.model.PaginationData;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.StringResources;
import com.ixberel.swag.utils.ToastUtils2;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GiftPresenter implements GiftKeyboardContract.GiftKeyboardPresenter {
    private CompositeDisposable disposables = new CompositeDisposable();
    public Chat chat;
    /**
     * The category list defines the tab order, and the indexes from the view are resolved against
     * it.
     */
    List<GiftCategory> categories = new ArrayList();
    /**
     * Keyed by category. This map holds the last page's pagination data, and giftsByCategory holds
     * every gift loaded so far. Together they decide whether another page exists.
     */
    Map<GiftCategory, PaginationData<Gift>> pageDataByCategory = new HashMap();
    Map<GiftCategory, List<Gift>> giftsByCategory = new HashMap();
    public Integer giftCount = Integer.valueOf(0);
    public Integer giftCooldown = Integer.valueOf(0);
    GiftKeyboardContract.GiftKeyboardView view;
    Repository repository;
    public User user;

    public GiftPresenter(GiftKeyboardContract.GiftKeyboardView v) {
        this.view = v;
        this.repository = RepositoryProvider.createRepository();
    }

    /**
     * After dispose the view is null. The getClass calls in the load methods then throw before a
     * new request starts.
     */
    public final void dispose() {
        this.disposables.dispose();
        this.view = null;
    }

    @Override
    public final void subscribe() {
        loadCategories();
    }

    public final void loadCategories() {
        // A null or empty list starts a network fetch. A filled list is shown again from memory,
        // with no request.
        if (this.categories == null || this.categories.size() <= 0) {
            CompositeDisposable disposables = this.disposables;
            // With no chat the request carries an empty chat id.
            Single<List<GiftCategory>> request = this.repository.getGiftCategories(this.chat != null ? this.chat.getChatId() : "").subscribeOn(Schedulers.io()).doOnSuccess(new GiftListConsumer(this)).observeOn(AndroidSchedulers.mainThread());
            GiftKeyboardContract.GiftKeyboardView giftKeyboardView = this.view;
            // getClass here only dereferences the view. If the presenter was disposed, it throws
            // NullPointerException now instead of later inside a callback.
            giftKeyboardView.getClass();
            Consumer onCategories = ListResultConsumer.create(giftKeyboardView);
            GiftKeyboardContract.GiftKeyboardView errorView = this.view;
            errorView.getClass();
            disposables.add(request.subscribe(onCategories, RefreshErrorConsumer.create(errorView)));
            return;
        }
        this.view.showCategories(this.categories);
    }

    @Override
    public final void selectCategory(GiftCategory giftCategory) {
        if (this.categories == null || this.categories.size() == 0) {
            return;
        }
        // A category not in the current list is ignored, so a stale tab after a reload loads
        // nothing.
        if (this.categories.contains(giftCategory)) {
            loadPage(this.categories.indexOf(giftCategory));
        }
    }

    @Override
    public final void loadPage(int index) {
        // The index must be within the category list, or get throws.
        GiftCategory category = (GiftCategory) this.categories.get(index);
        if (category != null) {
            // Pages are keyed to the chat id. Without it nothing is requested and only a log line
            // is written.
            if (this.chat == null || this.chat.getChatId() == null || this.chat.getChatId().isEmpty()) {
                com.orhanobut.logger.Logger.e("chat is not ready");
            } else if (this.pageDataByCategory.get(category) == null) {
                CompositeDisposable disposables = this.disposables;
                Single request = this.repository.getGiftsFrom(this.chat.getChatId(), category.name, "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSuccess(new CategoryPageStore(this, category)).doOnSuccess(new CategoryListStore(this, category));
                CategoryPageDispatcher onPage = new CategoryPageDispatcher(this, category);
                GiftKeyboardContract.GiftKeyboardView giftKeyboardView = this.view;
                giftKeyboardView.getClass();
                disposables.add(request.subscribe(onPage, LoadErrorConsumer.create(giftKeyboardView)));
            } else if (((PaginationData) this.pageDataByCategory.get(category)).getTotalCount() > ((List) this.giftsByCategory.get(category)).size()) {
                Type type = new TypeToken<ArrayList<Gift>>() {
                }.getType();
                this.disposables.add(this.repository.getNextPage(((PaginationData) this.pageDataByCategory.get(category)).getNextPageUrl(), type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSuccess(new CategoryPageStoreConsumer(this, category)).doOnSuccess(new CategoryItemsAppender(this, category)).subscribe(new CategoryPageLoader(this, category), LoadErrorConsumer.create(this.view)));
            }
        }
    }

    @Override
    public final void onGiftClick(int categoryIndex, int itemIndex) {
        if (this.categories != null && this.categories.size() != 0) {
            GiftCategory category = (GiftCategory) this.categories.get(categoryIndex);
            if (category != null) {
                if (this.giftsByCategory != null) {
                    List gifts = (List) this.giftsByCategory.get(category);
                    if (gifts != null && gifts.size() != 0) {
                        Gift gift = (Gift) gifts.get(itemIndex);
                        if (gift != null && this.giftCount != null) {
                            // A nonzero disabled value is passed as the reason code. The view
                            // shows the message it maps to.
                            if (gift.getIsDisabled() != 0) {
                                this.view.showError(new NotCapableOfDoingThisThrowable(gift.getIsDisabled()));
                            } else if (this.giftCooldown != null && this.giftCooldown.intValue() > 0 && ToastUtils2.toInt(this.giftCount) > 0) {
                                this.view.enableChatMode();
                            } else if (hasEnoughPoints(gift)) {
                                NewMessage msg = new NewMessage(Message.Type.GIFT, new InboxMessage.EventTrack());
                                // The message is addressed to the chat's sender. The chat must
                                // therefore have sender info here.
                                msg.setRepliedMessageId(this.chat.getChatId());
                                msg.setReceiverName(this.chat.getSenderInfo().getUsername());
                                msg.setReceiverId(this.chat.getSenderInfo().getUserId());
                                msg.setProductId(gift.getId());
                                this.view.sendMessage(msg);
                            }
                        }
                    }
                }
            }
        }
    }

    // Without a known point balance the gift is not sent.
    private boolean hasEnoughPoints(Gift gift) {
        if (gift != null && this.user != null && this.user.getBalances() != null && this.user.getBalances().getPoints() != null) {
            if (this.user.getBalances().getPoints().intValue() < gift.getPrice()) {
                this.view.showInsufficientPoints();
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void reload() {
        // Clearing all three caches makes the next loadPage fetch first pages again and forces
        // loadCategories to go back to the network.
        this.giftsByCategory.clear();
        this.pageDataByCategory.clear();
        this.categories.clear();
        loadCategories();
    }

    @Override
    public final void clearDisposables() {
    }

    /**
     * Carries a reason code that only selects a localized message.
     */
    public static class NotCapableOfDoingThisThrowable extends RuntimeException {
        private int reasonCode;

        public NotCapableOfDoingThisThrowable(int code) {
            this.reasonCode = code;
        }

        @Override
        public String getMessage() {
            // Code 0 gives an empty message, codes 2 and 3 share one message, and any code not
            // listed gives "unexpected error".
            switch (this.reasonCode) {
                case 0:
                    return "";
                case 1:
                    return StringResources.getString(R.string.gift_permission_alert_message_1);
                case 2:
                    return StringResources.getString(R.string.gift_permission_alert_message_2);
                case 3:
                    return StringResources.getString(R.string.gift_permission_alert_message_2);
                default:
                    return "unexpected error";
            }
        }
    }
}
