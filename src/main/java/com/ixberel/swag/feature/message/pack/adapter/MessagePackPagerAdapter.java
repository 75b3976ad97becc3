/*
 * Supplies one MessagePacksFragment page for each category key read from RemoteConfig when the
 * adapter is created. Page titles come from localized strings keyed by category. Each page is
 * built once with its own MessagePackPresenterImpl, given its category name and wired to the one
 * CartPresenter passed in, then cached by position.
 */
package com.ixberel.swag.feature.message.pack.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.ixberel.swag.base.BaseFragment2;
import com.ixberel.swag.feature.message.pack.MessagePackContract;
import com.ixberel.swag.feature.message.pack.presenter.MessagePackPresenterImpl;
import com.ixberel.swag.feature.message.pack.view.MessagePacksFragment;
import com.ixberel.swag.firebase.RemoteConfig;
import com.ixberel.swag.utils.StringResources;

public final class MessagePackPagerAdapter extends FragmentStatePagerAdapter {

    private final MessagePackContract.CartPresenter callback;

    /**
     * Read once per adapter; the page count and the title order follow this array's length and
     * order.
     */
    private final String[] pageKeys = RemoteConfig.getMessagePackCategories();

    private final SparseArray<BaseFragment2> fragments = new SparseArray<>();

    public MessagePackPagerAdapter(FragmentManager fm, MessagePackContract.CartPresenter callback) {
        super(fm);
        this.callback = callback;
    }

    @Override
    public final int getCount() {
        return pageKeys.length;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return StringResources.getLokaliseString("message_packs_" + pageKeys[position]);
    }

    @Override
    public final Fragment getItem(int position) {
        // A cached fragment is returned again rather than rebuilt, so a page keeps its presenter.
        BaseFragment2 fragment = fragments.get(position);
        if (fragment == null) {
            MessagePacksFragment target = new MessagePacksFragment();
            MessagePackContract.Presenter presenter = new MessagePackPresenterImpl(target);
            target.setPresenter(presenter);
            // The same key names the page title: key "x" gives title string "message_packs_x".
            target.categoryName = pageKeys[position];
            presenter.setListPresenter(callback);
            fragments.append(position, target);
            return target;
        }
        return fragment;
    }

}
