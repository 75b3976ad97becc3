/*
 * Full-screen pager that plays a list of media URLs, opened through triggerOpen with the list and
 * a starting page. onCreate reads both extras and creates one PlayerPool, which MediaPagerAdapter
 * shares with every page. It then jumps to the start page without animation. onDestroy releases
 * every player in the pool and drops the reference.
 */
package com.ixberel.swag.feature.forum.media

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import butterknife.BindView
import butterknife.OnClick
import com.ixberel.swag.R
import com.ixberel.swag.base.BaseActivity
import com.ixberel.swag.player.PlayerPool

class ForumMediaPlayerActivity : BaseActivity() {
    companion object {
        /**
         * Opens the player on the given media list at the given page.
         */
        fun triggerOpen(context: Context, mediaUrls: ArrayList<String>, index: Int) {
            val intent = Intent(context, ForumMediaPlayerActivity::class.java)
            intent.putStringArrayListExtra(ForumMediaPlayerFragment.EXTRA_MEDIA_URL_LIST, mediaUrls)
            intent.putExtra(ForumMediaPlayerFragment.EXTRA_INDEX, index)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_forum_detail_media_player

    @BindView(R.id.pager_medias)
    lateinit var mPagerMedias: ViewPager

    private lateinit var mediaUrlList: ArrayList<String>

    private var startIndex: Int = 0

    private var playerController: PlayerPool? = null

    @OnClick
    fun onButtonCloseClicked() {
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        playerController = PlayerPool(this, 3)

        // Both !! throw if the activity was started without the list extra; triggerOpen always
        // puts it.
        mediaUrlList = intent.extras!!.getStringArrayList(ForumMediaPlayerFragment.EXTRA_MEDIA_URL_LIST)!!
        startIndex = intent.extras!!.getInt(ForumMediaPlayerFragment.EXTRA_INDEX)

        // 1F is stored as aspectRatio, but MediaPagerAdapter passes it to setVolume for each
        // page's player.
        mPagerMedias.adapter = MediaPagerAdapter(supportFragmentManager, playerController!!, mediaUrlList, 1F)

        // false skips the scroll animation when opening at startIndex.
        mPagerMedias.setCurrentItem(startIndex, false)
    }

    override fun onDestroy() {
        super.onDestroy()

        playerController?.releaseAll()
        playerController = null
    }
}
