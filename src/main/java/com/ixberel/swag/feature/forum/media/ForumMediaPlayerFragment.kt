/*
 * One pager page that shows a single media URL in an ExoPlayer view, using a player slot lent by a
 * shared PlayerPool. MediaPagerAdapter calls attachPlayer when it hands out the page.
 * onViewCreated then binds that slot's player to the view, sets zoom resizing and the repeat mode,
 * and prepares the URL with a listener that toasts playback errors. onLazyLoad plays or pauses the
 * slot as the page becomes visible or hidden, and onDestroy gives the slot back to the pool.
 * Without attachPlayer, the page binds no player and ignores visibility.
 */
package com.ixberel.swag.feature.forum.media

import android.os.Bundle
import android.view.View
import butterknife.BindView
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.ixberel.swag.R
import com.ixberel.swag.RepositoryProvider
import com.ixberel.swag.player.PlayerPool
import com.ixberel.swag.utils.LazyLoadFragment

class ForumMediaPlayerFragment : LazyLoadFragment() {
    @BindView(R.id.exo_player_view)
    lateinit var mPlayerView: SimpleExoPlayerView

    private val repository = RepositoryProvider.createRepository()

    private lateinit var mediaUrl: String

    override fun getLayoutId() = R.layout.fragment_forum_detail_media_player

    private var playerController: PlayerPool? = null

    /**
     * -1 marks a fragment with no slot attached.
     */
    private var playerIndex = -1

    fun attachPlayer(playerController: PlayerPool, playerIndex: Int) {
        this.playerController = playerController
        this.playerIndex = playerIndex
    }

    class PlayerErrorListener(private val view: SimpleExoPlayerView,
                              private val fragment: ForumMediaPlayerFragment) : Player.DefaultEventListener() {
        override fun onPlayerError(error: ExoPlaybackException?) {
            super.onPlayerError(error)

            // Shows the message of the error's cause; this can be null when there is no cause.
            fragment.showToast(error?.cause?.localizedMessage)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            // newInstance always sets arguments; a missing URL becomes an empty string.
            mediaUrl = it.getString(EXTRA_MEDIA_URL) ?: ""
        }

        playerController?.let { playerController ->
            val player = playerController.getPlayerAt(playerIndex)
            // When getPlayerAt returns null, the view is left without a player.
            mPlayerView.player = player?.player
            mPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
            playerController.setRepeatMode(playerIndex, 2)

            repository.getAuthManager().getToken()

            playerController.preparePlayer(playerIndex, mediaUrl, PlayerErrorListener(mPlayerView, this))
        }
    }

    override fun onLazyLoad(visible: Boolean) {
        playerController?.let {
            if (visible) {
                it.play(playerIndex)
            }
            else {
                it.pause(playerIndex)
            }
        }
    }

    override fun onDestroy() {
        // Unhook the view first (before super unbinds it), then hand the slot back and return to the unattached state of -1.
        mPlayerView.player = null
        super.onDestroy()
        playerController?.let {
            it.releasePlayer(playerIndex)
            playerController = null
            playerIndex = -1
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        /**
         * Only newInstance writes this key. The list and index keys are public because the
         * activity's intent uses them.
         */
        private const val EXTRA_MEDIA_URL = "media_url"
        const val EXTRA_MEDIA_URL_LIST = "media_url_list"
        const val EXTRA_INDEX = "index"

        fun newInstance(mediaUrl: String): ForumMediaPlayerFragment {
            val fragment = ForumMediaPlayerFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_MEDIA_URL, mediaUrl)
            fragment.arguments = bundle
            return fragment
        }
    }
}
