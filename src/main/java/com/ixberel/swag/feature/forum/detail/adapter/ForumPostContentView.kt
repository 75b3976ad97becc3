/*
 * Shows the main post on the detail screen: a swipeable media pager with a page indicator, plus
 * the title, author, location, counts, time and description. ForumPostDetailAdapter writes
 * authorId, postId and isAuthor into the holder on bind, and the click handlers read them later.
 * The overflow button builds a list dialog whose second entry is offered to the author only. That
 * entry hides the post through the repository and, on success, posts a ForumPostDetailPlaceholder
 * on the default EventBus. Tapping a media page opens a full-screen player at the current page.
 */
package com.ixberel.swag.feature.forum.detail.adapter

import android.content.Context
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.afollestad.materialdialogs.MaterialDialog
import com.ixberel.swag.R
import com.ixberel.swag.RepositoryProvider
import com.ixberel.swag.base.BaseViewHolder
import com.ixberel.swag.data.Repository
import com.ixberel.swag.data.api.model.forum.detail.ForumPostDetailItemData
import com.ixberel.swag.feature.forum.media.ForumMediaPlayerActivity
import com.ixberel.swag.player.PlayerPool
import com.ixberel.swag.utils.IntentNavigator
import com.ixberel.swag.utils.StringResources
import com.ixberel.swag.utils.ToastUtils
import com.ixberel.swag.widget.ClickableViewPager
import com.rd.PageIndicatorView
import org.greenrobot.eventbus.EventBus

/**
 * The primary constructor takes the repository directly, and the public one supplies
 * RepositoryProvider's. A null repository turns the delete entry into a no-op and also stops the
 * adapter from marking the user as author.
 */
class ForumPostContentView private constructor(view: View,
                                val mFragmentManager: FragmentManager, val repository: Repository?)
    : BaseViewHolder<ForumPostDetailItemData>(view) {

    constructor(view: View, mFragmentManager: FragmentManager)
            : this(view, mFragmentManager, RepositoryProvider.createRepository())

    /**
     * A pool of three players is created per holder and handed to each MediaPagerAdapter this
     * holder receives, so the pages share these players.
     */
    val mediaPool = PlayerPool(view.context, 3)
    var authorId: String? = null
    var postId: String? = null
    /**
     * Decides whether the dialog lists the delete item, and the adapter sets it on every bind.
     */
    var isAuthor: Boolean = false

    private val context: Context = view.context
    private var moreDialogBuilder: MaterialDialog.Builder? = null

    @BindView(R.id.indicator)
    lateinit var mIndicator: PageIndicatorView
    @BindView(R.id.pager_medias)
    lateinit var mPagerMedias: ClickableViewPager
    @BindView(R.id.text_title)
    lateinit var mTextTitle: TextView
    @BindView(R.id.text_poster_id)
    lateinit var mTextPosterId: TextView
    @BindView(R.id.text_location)
    lateinit var mTextLocation: TextView
    @BindView(R.id.text_comments_count)
    lateinit var mTextCommentsCount: TextView
    @BindView(R.id.text_reviews_count)
    lateinit var mTextReviewsCount: TextView
    @BindView(R.id.text_description)
    lateinit var mTextDescription: TextView
    @BindView(R.id.text_post_time)
    lateinit var mTextPostTime: TextView

    companion object {

        const val TYPE = R.layout.item_forum_post_detail_content

        fun create(view: View, fragmentManager: FragmentManager): ForumPostContentView {
            return ForumPostContentView(view, fragmentManager)
        }
    }

    @OnClick(R.id.button_more)
    fun onButtonMoreClicked() {
        // Only the author of the post is offered the delete option
        moreDialogBuilder = if (isAuthor) {
            MaterialDialog.Builder(context)
                    .items(StringResources.getString(R.string.text_report), StringResources.getString(R.string.general_delete))
        } else {
            MaterialDialog.Builder(context)
                    .items(StringResources.getString(R.string.text_report))
        }
        moreDialogBuilder?.itemsCallback(object : MaterialDialog.ListCallback {
            override fun onSelection(dialog: MaterialDialog, itemView: View, index: Int, text: CharSequence) {
                // Indexes follow the item order above: 0 is report and only shows a toast, while 1
                // is delete and can be chosen only when isAuthor added it.
                when (index) {
                    0 -> ToastUtils.show(context, StringResources.getString(R.string.message_reported))
                    1 -> if (postId != null) {
                        repository?.hideForumPost(postId!!)?.subscribe({
                            if (it.isSuccessful) {
                                ToastUtils.show(context, StringResources.getString(R.string.forum_post_deleted_error))
                                // Fired only after a successful response, and the event itself
                                // carries no data.
                                EventBus.getDefault().post(ForumPostDetailPlaceholder())
                            }
                        }, {
                            ToastUtils.show(context, it.localizedMessage)
                        })
                    }
                }
                // Dismisses at once for either choice, while the hide request finishes later and
                // reports back through toasts.
                dialog.dismiss()
            }
        })?.show()
    }

    @OnClick(R.id.text_poster_id)
    fun onUserPhotoClicked() {
        authorId?.let {
            IntentNavigator.openProfileById(context, it, "other")
        }
    }

    class MediaClickListener(private val contentView: ForumPostContentView,
                             private val fragmentManager: FragmentManager, private val mediaUrls: List<String>)
        : ClickableViewPager.OnPageClickListener {
        override fun onPageClicked(viewPager: ViewPager) {
            // Copies the URLs into an ArrayList and passes the pager's current page, so the player
            // opens on the media that was tapped.
            ForumMediaPlayerActivity.triggerOpen(contentView.context, ArrayList(mediaUrls), contentView.mPagerMedias.getCurrentItem())
        }
    }
}
