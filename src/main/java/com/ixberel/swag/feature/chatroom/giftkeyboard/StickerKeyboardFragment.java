/*
 * Shows the gift keyboard as category tabs over a view pager of gift grids. It acts as the view
 * for the gift presenter and forwards tab and item events to it. setPresenter creates the pager
 * adapter, so it must run after the views are bound and before categories arrive. showCategories
 * rebuilds the tabs and selects the first one, which triggers the first page load. showPage then
 * fills or extends that category's grid adapter. Errors, chat mode, purchases and sending go
 * through the hosting chat room activity or the context.
 */
package com.ixberel.swag.feature.chatroom.giftkeyboard;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseAdapter;
import com.ixberel.swag.base.BaseFragment2;
import com.ixberel.swag.data.api.model.Gift;
import com.ixberel.swag.data.api.model.GiftCategory;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.data.api.model.PaginationData;
import com.ixberel.swag.feature.chatroom.ChatRoomActivity;
import com.ixberel.swag.services.SendChatService;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.utils.StringResources;
import com.stripe.android.exception.APIException;

import java.lang.ref.WeakReference;
import java.util.List;

public class StickerKeyboardFragment extends BaseFragment2 implements TabLayout.OnTabSelectedListener,
        BaseAdapter.OnItemClickListener, GiftKeyboardContract.GiftKeyboardView {
    GiftPagerAdapter adapter;
    @BindView(R.id.error_view)
    View mErrorView;
    @BindView(R.id.keyboard_container)
    ConstraintLayout mKeyboardConatiner;
    @BindView(R.id.gift_category_tab)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    GiftKeyboardContract.GiftKeyboardPresenter presenter;
    /**
     * Set only when the fragment is attached to a chat room activity.
     */
    WeakReference<ChatRoomActivity> activityRef;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ChatRoomActivity) {
            this.activityRef = new WeakReference<>((ChatRoomActivity) this.context);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle fragmentState) {
        View v = super.onCreateView(inflater, container, fragmentState);
        // mTabLayout must be bound when super returns. Linking it to the pager makes its tabs
        // follow the pager's pages.
        this.mTabLayout.setupWithViewPager(this.mViewPager);
        return v;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.layout_sticker_keyboard;
    }

    @Override
    public final void onItemClick(int itemPosition) {
        // The selected tab position serves as the category index. This holds because the tabs and
        // the presenter's categories come from the same list in showCategories.
        this.presenter.onGiftClick(this.mTabLayout.getSelectedTabPosition(), itemPosition);
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Selecting a tab fetches its first page if needed, or its next page. The custom tab view
        // is then highlighted.
        this.presenter.loadPage(tab.getPosition());
        if (tab.getCustomView() != null) {
            TextView mCategoryText = (TextView) tab.getCustomView().findViewById(R.id.category_text);
            View mCategoryIndicator = tab.getCustomView().findViewById(R.id.category_indicator);
            if (mCategoryText != null) {
                mCategoryText.setTextColor(StringResources.getColor(R.color.white));
            }
            if (mCategoryIndicator != null) {
                mCategoryIndicator.setBackgroundColor(StringResources.getColor(R.color.white));
            }
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        // Restores the unselected look of grey text with a transparent indicator.
        if (tab.getCustomView() != null) {
            TextView mCategoryText = (TextView) tab.getCustomView().findViewById(R.id.category_text);
            View mCategoryIndicator = tab.getCustomView().findViewById(R.id.category_indicator);
            if (mCategoryText != null) {
                mCategoryText.setTextColor(StringResources.getColor(R.color.grey));
            }
            if (mCategoryIndicator != null) {
                mCategoryIndicator.setBackgroundColor(StringResources.getColor(android.R.color.transparent));
            }
        }
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        if (tab.getCustomView() != null) {
            // Tapping the selected tab again loads more gifts. This also covers selecting the
            // first tab when it is already selected.
            this.presenter.loadPage(tab.getPosition());
            TextView mCategoryText = (TextView) tab.getCustomView().findViewById(R.id.category_text);
            View mCategoryIndicator = tab.getCustomView().findViewById(R.id.category_indicator);
            if (mCategoryText != null) {
                mCategoryText.setTextColor(StringResources.getColor(R.color.white));
            }
            if (mCategoryIndicator != null) {
                mCategoryIndicator.setBackgroundColor(StringResources.getColor(R.color.white));
            }
        }
    }

    @Override
    public final void showCategories(List<GiftCategory> categories) {
        GiftPagerAdapter pagerAdapter = this.adapter;
        // A null list empties the pager and returns before the tabs are configured or selected.
        if (categories == null) {
            pagerAdapter.categories.clear();
            pagerAdapter.refreshPages();
            return;
        } else {
            pagerAdapter.categories.clear();
            pagerAdapter.categories.addAll(categories);
            pagerAdapter.refreshPages();
        }
        if (this.mTabLayout != null) {
            // In TabLayout, 1 is MODE_FIXED with 0 for GRAVITY_FILL, and 0 is MODE_SCROLLABLE with
            // 1 for GRAVITY_CENTER. Three or fewer categories fill the bar, and more scroll.
            if (categories.size() <= 3) {
                this.mTabLayout.setTabMode(1);
                this.mTabLayout.setTabGravity(0);
            } else {
                this.mTabLayout.setTabMode(0);
                this.mTabLayout.setTabGravity(1);
            }
            // Tab i gets the name of category i. The pager's tab count must not exceed the
            // category count, or get throws.
            for (int i = 0; i < this.mTabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = this.mTabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(R.layout.item_gift_category);
                    if (tab.getCustomView() != null) {
                        ((TextView) tab.getCustomView().findViewById(R.id.category_text)).setText(((GiftCategory) categories.get(i)).getLokalizedName());
                    }
                }
            }
            this.mTabLayout.addOnTabSelectedListener(this);
            // Selecting the first tab fires onTabSelected, or onTabReselected if it was already
            // selected, and that loads its first page.
            TabLayout.Tab firstTab = this.mTabLayout.getTabAt(0);
            if (firstTab != null) {
                firstTab.select();
            }
        }
    }

    @Override
    public final void showPage(GiftCategory category, PaginationData<Gift> page) {
        GiftPagerAdapter pagerAdapter = this.adapter;
        // Each category gets its own grid adapter, created on first use and kept in the pager
        // adapter's map.
        if (pagerAdapter.pageAdapters.get(category) == null) {
            pagerAdapter.pageAdapters.put(category, new GiftAdapter(pagerAdapter.repository));
        }
        List<Gift> items;
        // A first page replaces the grid's items. A reload therefore shows fresh gifts rather than
        // a duplicate list.
        if (page.isFirstPage()) {
            ((GiftAdapter) pagerAdapter.pageAdapters.get(category)).getItems().clear();
            ((GiftAdapter) pagerAdapter.pageAdapters.get(category)).getItems().addAll(page.getList());
            ((GiftAdapter) pagerAdapter.pageAdapters.get(category)).notifyDataSetChanged();
            return;
        }
        // Later pages are appended. For example, with 20 items and a page of 10, rows 20 to 29 are
        // reported as inserted.
        items = ((GiftAdapter) pagerAdapter.pageAdapters.get(category)).getItems();
        int size = items.size();
        items.addAll(page.getList());
        ((GiftAdapter) pagerAdapter.pageAdapters.get(category)).notifyItemRangeInserted(size, page.getList().size());
    }

    @OnClick
    public void tryAgain(View view) {
        this.presenter.reload();
        // The error view hides as the reload starts, and a later failure can show
        // it again.
        this.mErrorView.setVisibility(View.GONE);
    }

    @Override
    public final void showError(Throwable throwable) {
        // Gift permission errors go to the activity's error display, and the keyboard's error view
        // stays hidden.
        if (throwable instanceof GiftPresenter.NotCapableOfDoingThisThrowable) {
            ChatRoomActivity activity = (ChatRoomActivity) this.context;
            if (activity != null) {
                activity.showError(throwable);
                return;
            }
            return;
        }
        // Every other error shows the error view with its try-again button.
        if (this.mErrorView != null) {
            this.mErrorView.setVisibility(View.VISIBLE);
        }
        // Stripe API errors only print their stack trace. They skip the base error display and the
        // Crashlytics report.
        if ((throwable instanceof APIException)) {
            throwable.printStackTrace();
            return;
        }
        super.showError(throwable);
        Crashlytics.logException(throwable);
    }

    @Override
    public final void enableChatMode() {
        if (this.context == null) {
            return;
        }
        // A context of any other type leaves the call without effect.
        if (this.context instanceof ChatRoomActivity) {
            ((ChatRoomActivity) this.context).showChatTicketDialog(true);
        }
    }

    @Override
    public final void showInsufficientPoints() {
        if (this.context == null) {
            return;
        }
        // Opens the purchase screen so the user can buy more points.
        IntentNavigator.openPurchase(this.context, false);
    }

    @Override
    public final void sendMessage(NewMessage message) {
        // The gift message is handed to the sending service.
        if (this.context != null) {
            SendChatService.sendGiftMessage(this.context, message);
        }
    }

    @Override
    public final void setPresenter(GiftKeyboardContract.GiftKeyboardPresenter presenterInstance) {
        this.presenter = presenterInstance;
        // A new pager adapter is built for each presenter. It gets this fragment as the item click
        // listener, so grid taps reach onItemClick.
        this.adapter = new GiftPagerAdapter(this.presenter, this);
        this.mViewPager.setAdapter(this.adapter);
    }
}
