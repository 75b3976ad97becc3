/*
 * Pager adapter that makes one ForumMediaPlayerFragment per URL and lends it a free slot from the
 * shared PlayerPool each time the pager asks for that page. Fragments are cached by position, so a
 * page asked for again gets the same fragment with a newly acquired slot. The count follows the
 * URL list, and a null list counts as zero.
 */
package com.ixberel.swag.feature.forum.media

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.ixberel.swag.player.PlayerPool

class MediaPagerAdapter(fragmentManager: FragmentManager,
                        private val playerController: PlayerPool,
                        private val mediaUrls: List<String>?,
                        private val aspectRatio: Float) :
        FragmentStatePagerAdapter(fragmentManager) {

    private val fragments = HashMap<Int, ForumMediaPlayerFragment>()

    override fun getItem(position: Int): Fragment {
        // A slot is acquired on every call, including when a cached fragment is reused.
        val playerIndex = playerController.acquireFreePlayer()
        val fragment = fragments[position]
        if (fragment != null) {
            // aspectRatio is passed on as the player's volume.
            playerController.setVolume(playerIndex, aspectRatio)
            fragment.attachPlayer(playerController, playerIndex)
            return fragment
        }
        else {
            val url = mediaUrls?.get(position) ?: ""
            return ForumMediaPlayerFragment.newInstance(url).also {
                playerController.setVolume(playerIndex, aspectRatio)
                it.attachPlayer(playerController, playerIndex)
                fragments[position] = it
            }
        }
    }

    override fun getCount(): Int {
        return mediaUrls?.size ?: 0
    }
}
