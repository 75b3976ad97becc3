/*
 * Shows one forum post with its comments and lets the user comment or start a chat with the
 * author. The activity reads the post id in onCreate, starts the presenter, and lets the presenter
 * push list items, counts and loading state back through the View methods. The list assumes item 0
 * is the PostContent and comments start at position 2. Scrolling near the end asks the presenter
 * for more comments.
 */
package com.ixberel.swag.feature.forum.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import butterknife.OnTextChanged
import com.ixberel.swag.R
import com.ixberel.swag.base.BaseActivity
import com.ixberel.swag.data.api.model.forum.detail.ForumPostDetailItemData
import com.ixberel.swag.data.api.model.forum.detail.PostContent
import com.ixberel.swag.feature.chatroom.StartChatWithUserListener
import com.ixberel.swag.feature.forum.detail.adapter.ForumPostDetailAdapter
import com.ixberel.swag.feature.forum.detail.adapter.ForumPostDetailPlaceholder
import com.ixberel.swag.utils.StringResources
import com.ixberel.swag.utils.ToastUtils
import com.ixberel.swag.utils.ViewAnimations
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView
import org.greenrobot.eventbus.Subscribe

class ForumPostDetailActivity : BaseActivity(), ForumPostDetailContract.View
{

    companion object
    {
        // Stores the id under "post_id", the key that onCreate reads back.
        fun createIntent(context: Context, postID: String): Intent
        {
            val intent = Intent(context, ForumPostDetailActivity::class.java)
            intent.putExtra("post_id", postID)
            return intent
        }
    }

    private val maxCommentLength = 200

    private var postId: String = ""

    @BindView(R.id.view_content)
    lateinit var mContent: SuperRecyclerView

    @BindView(R.id.text_comment)
    lateinit var mTextComment: EditText

    @BindView(R.id.text_chat)
    lateinit var mTextChat: TextView

    @BindView(R.id.image_send)
    lateinit var mImageSend: ImageView

    @BindView(R.id.view_react)
    lateinit var mViewReact: ConstraintLayout

    @BindView(R.id.view_separator)
    lateinit var mViewSeparator: View

    // Created along with the activity, so it exists before onCreate calls subscribe; setPresenter
    // can replace it.
    private var presenter: ForumPostDetailContract.Presenter? = ForumPostDetailPresenter(this)
    private val loadMoreThreshold = 3
    private var adapter: ForumPostDetailAdapter? = null

    override fun setPresenter(presenter: ForumPostDetailContract.Presenter)
    {
        this.presenter = presenter
    }

    @OnClick(R.id.image_back)
    fun onBackClicked()
    {
        this.finish()
    }

    // Finishes the screen when an EventBus event of this type is delivered to it.
    @Subscribe
    fun onSignalReceived(signal: ForumPostDetailPlaceholder)
    {
        finish()
    }

    @OnClick(R.id.image_send)
    fun onImageSendClicked()
    {
        // A length of 200 is accepted and 201 shows the toast, so the limit is inclusive.
        if (mTextComment.text.toString().length > maxCommentLength) ToastUtils.show(this, StringResources.getLokaliseString("comment_too_long_error"))
        else presenter?.submitComment(mTextComment.text.toString())
    }

    @OnTextChanged(R.id.text_comment)
    fun onTextCommentChanged(editable: Editable)
    {
        // Only a fully empty field hides the send icon, so whitespace-only text still shows it.
        mImageSend.visibility = if (editable.toString().isEmpty()) View.INVISIBLE else View.VISIBLE
    }

    override fun initView()
    {
        mTextChat.text = StringResources.getLokaliseString("start_chat_prompt")
        mTextComment.hint = StringResources.getLokaliseString("leave_comment_prompt")
        mTextChat.setOnClickListener(ChatClickListener(this))

        val layoutManager = LinearLayoutManager(this)
        mContent.setLayoutManager(layoutManager)

        adapter = ForumPostDetailAdapter(mContent.context, supportFragmentManager)

        mContent.setAdapter(adapter)

        mContent.setOnScrollListener(object : RecyclerView.OnScrollListener()
        {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
            {
                super.onScrolled(recyclerView, dx, dy)
                val lastVisibleItemPos = layoutManager.findLastVisibleItemPosition()

                val itemCount = layoutManager.itemCount
                if(itemCount > 0)
                    // For example, with 20 items and the last visible at 17, 17+3=20 is not above
                    // 20, so nothing loads; at 18 it loads. The dy check limits this to downward
                    // scrolls.
                    if (lastVisibleItemPos + loadMoreThreshold > itemCount && dy > 0)
                    {
                        presenter?.loadComments(postId)
                    }
            }
        })
    }

    override fun getPostId(): String
    {
        return postId
    }

    override fun updateComment(data: ForumPostDetailItemData)
    {
        // Position 2 is the first comment slot, so an empty-comments placeholder there is removed
        // before the new comment goes in.
        if(adapter?.getItem(2)?.type == ForumPostDetailItemData.Type.CommentEmpty){
          adapter?.removeItemAt(2)
        }
        // Scrolls to the top so that the comment inserted at position 2 is visible.
        mContent.recyclerView.scrollToPosition(0)
        adapter?.insertItem(2, data)
    }

    override fun addItem(data: ForumPostDetailItemData)
    {
        adapter?.addItem(data)
    }

    override fun addItems(data: List<ForumPostDetailItemData>)
    {
        adapter?.appendItems(data);
    }

    override fun incrementCommentCount()
    {
        adapter?.items?.let {
            // Expects item 0 to be a PostContent; any other type makes the cast throw.
            val postContent = (it[0] as PostContent)
            postContent.mCommentsCount = postContent.mCommentsCount + 1
            // Redraws only the header row so that the new count shows.
            adapter!!.notifyItemChanged(0)
        }
    }

    override fun clearCommentInput()
    {
        mTextComment.text.clear()
    }

    override fun stopRefreshing()
    {
        mContent.setRefreshing(false)
    }

    override fun stopLoadingMore()
    {
        mContent.hideMoreProgress()
    }

    override fun updateChatState(isChatEnabled: Boolean)
    {
        mTextChat.isEnabled = isChatEnabled
        // Also reveals the react bar, as showReactBar does.
        ViewAnimations.showView(mViewReact)
    }

    override fun showReactBar()
    {
        ViewAnimations.showView(mViewReact)
    }

    override fun getLayoutId(): Int
    {
        return R.layout.activity_forum_post_detail
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Requires the extra set by createIntent; if it is missing, the !! or the cast throws.
        postId = intent.extras!!.get("post_id") as String

        presenter?.subscribe()
    }

    override fun onDestroy()
    {
        super.onDestroy()
        // Releases the presenter's subscriptions when the activity is destroyed.
        presenter?.clearDisposables()
    }

    override fun showLoading()
    {
        // Turns on both indicators, pull-to-refresh and load-more; hideLoading turns both off.
        mContent.setRefreshing(true)
        mContent.showMoreProgress()
    }

    override fun hideLoading()
    {
        mContent.setRefreshing(false)
        mContent.hideMoreProgress()
    }

    // Keeps a reference to the activity so that each click reads the presenter's current author
    // id.
    private class ChatClickListener(activity: ForumPostDetailActivity) : View.OnClickListener
    {
        val activity: ForumPostDetailActivity = activity

        override fun onClick(v: View?)
        {
            val userId = activity.presenter?.getAuthorId()
            userId?.isNotEmpty()
            // The author id, which may be null, is passed on unchanged with the "discussion" tag.
            val listener = StartChatWithUserListener(activity, userId, "discussion")
            listener.onClick(v)
        }
    }
}
