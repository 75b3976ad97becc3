/*
 * Supplies the two profile tabs, posts and unlocked, used when User.isCp() is true. Each fragment
 * is built on first request and cached by position, so later calls return the same instance.
 */
package com.ixberel.swag.feature.profile.self

import android.support.v4.app.Fragment
import android.util.SparseArray
import com.ixberel.swag.RepositoryProvider
import com.ixberel.swag.R
import com.ixberel.swag.base.BaseFragment2
import com.ixberel.swag.data.Repository
import com.ixberel.swag.feature.outbox.posts.OutboxFragment
import com.ixberel.swag.feature.outbox.posts.OutboxPresenter
import com.ixberel.swag.feature.profile.archive.ArchiveFragment

class CpSelfPresenter(
        repository: Repository,
        view: ProfileSelfContract.View
) : BaseSelfPresenter(repository, view) {

    /**
     * Keyed by tab position, and an entry is written only when a fragment is created.
     */
    private val fragments = SparseArray<BaseFragment2>()

    companion object {
        private val tabTitles = intArrayOf(R.string.profile_tab_posts, R.string.profile_tab_unlocked)
    }

    override fun getTitleRes(position: Int): Int {
        // Valid positions are 0 and 1, and any other value throws ArrayIndexOutOfBoundsException.
        return tabTitles[position]
    }

    override fun getCount(): Int {
        return tabTitles.size
    }

    override fun createFragment(position: Int): Fragment {
        if (position == 0) {
            fragments.get(position)?.let {
                return it
            }

            return OutboxFragment.newInstance().also {
                // The outbox presenter gets a new repository from RepositoryProvider, not the one
                // this presenter was built with.
                OutboxFragment.assignPresenter(it, OutboxPresenter(it, RepositoryProvider.createRepository()))
                fragments.put(position, it)
            }
        } else if (position == 1) {
            fragments.get(position)?.let {
                return it
            }
        }

        // Reached for a cache miss at position 1 and for every other position, so position 5 would
        // create and cache an ArchiveFragment under key 5.
        return ArchiveFragment.newInstance().also { fragments.put(position, it) }

    }

}
