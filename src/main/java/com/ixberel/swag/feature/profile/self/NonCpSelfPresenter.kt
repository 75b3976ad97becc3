/*
 * Supplies the three profile tabs, unlocked, purchased message packs and favorites, used when
 * User.isCp() is false. Fragments are created lazily and cached in a SparseArray by position, so
 * repeated requests for a tab return the same instance. Titles come from the same ordered array,
 * so a title index and a fragment position refer to the same tab.
 */
package com.ixberel.swag.feature.profile.self

import android.support.v4.app.Fragment
import android.util.SparseArray
import com.ixberel.swag.R
import com.ixberel.swag.base.BaseFragment2
import com.ixberel.swag.data.Repository
import com.ixberel.swag.feature.profile.archive.ArchiveFragment
import com.ixberel.swag.feature.profile.collection.CollectionsFragment
import com.ixberel.swag.feature.profile.collection.CollectionsPresenterImpl
import com.ixberel.swag.feature.profile.favorite.FavoritesFragment

class NonCpSelfPresenter(
        repository: Repository,
        view: ProfileSelfContract.View
) : BaseSelfPresenter(repository, view) {

    /**
     * Holds at most one fragment per position. The else branch can add keys beyond the three tabs.
     */
    private val fragments = SparseArray<BaseFragment2>()

    companion object {
        private val tabTitles = intArrayOf(
                R.string.profile_tab_unlocked,
                R.string.purchased_message_packs_title,
                R.string.profile_tab_favorite
        )
    }

    override fun getTitleRes(position: Int): Int {
        // Only positions 0 to 2 are valid, and any other value throws
        // ArrayIndexOutOfBoundsException.
        return tabTitles[position]
    }

    override fun getCount(): Int {
        return tabTitles.size
    }

    override fun createFragment(position: Int): Fragment {
        when (position) {
            0 -> {
                fragments.get(position)?.let {
                    return it
                }

                return ArchiveFragment.newInstance().also { fragments.put(position, it) }

            }
            1 -> {
                fragments.get(position)?.let {
                    return it
                }

                // The presenter is bound inside apply, so the fragment is cached and returned
                // already wired.
                return CollectionsFragment.newInstance().apply {
                    bindPresenter(CollectionsPresenterImpl(this))
                }.also { fragments.put(position, it) }
            }
            2 -> {
                fragments.get(position)?.let {
                    return it
                }

                return FavoritesFragment.newInstance().also { fragments.put(position, it) }

            }
            else -> {
                // This branch skips the cache lookup, so each call with an out-of-range position
                // creates a new ArchiveFragment and replaces the one cached under that key.
                return ArchiveFragment.newInstance().also { fragments.put(position, it) }

            }
        }
    }

}
