/*
 * Drives a forum post detail screen: it loads one post, pages through its comments and posts new
 * comments, pushing each result into the view. subscribe() fetches the post, and side effects in
 * that chain record an analytics view, store the author id, add the content and a header item,
 * then call loadComments for the first page. loadComments shares the cursor, loading and loaded
 * fields with the start, end and response callbacks, which set them as requests begin, finish and
 * return a next link. Every subscription goes into the shared Disposer.disposables container.
 */
package com.ixberel.swag.feature.forum.detail

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixberel.swag.R
import com.ixberel.swag.RepositoryProvider
import com.ixberel.swag.base.Disposer
import com.ixberel.swag.data.Repository
import com.ixberel.swag.data.api.model.Settings
import com.ixberel.swag.data.api.model.forum.detail.CommentEmptyItem
import com.ixberel.swag.data.api.model.forum.detail.CommentHeaderItem
import com.ixberel.swag.data.api.model.forum.detail.PostComment
import com.ixberel.swag.data.api.model.forum.detail.PostContent
import com.ixberel.swag.utils.AnalyticsEvents
import com.ixberel.swag.utils.ApiRequestException
import com.ixberel.swag.utils.HttpUtils
import com.ixberel.swag.utils.StringResources
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.internal.util.ExceptionHelper
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.lang.reflect.Type
import org.greenrobot.eventbus.EventBus
import retrofit2.Response

class ForumPostDetailPresenter constructor(private val view: ForumPostDetailContract.View) : ForumPostDetailContract.Presenter {
    private val repository: Repository = RepositoryProvider.createRepository()
    private var authorId: String? = null
    // Link to the next page of comments; empty when there is no further page
    private var cursor: String = ""
    /**
     * True while a comment page request is in flight. Both comment chains set it on subscribe and
     * clear it on terminate, and loadComments returns at once while it is set, so repeated calls
     * can't start overlapping requests.
     */
    private var loading = false
    // Set once the first page of comments has been requested
    private var loaded = false

    private inner class SubscribeLoadingStart : Consumer<Any> {
        @Throws(Exception::class)
        override fun accept(o: Any) {
            view.showLoading()
        }
    }

    private inner class TerminateLoadingStop : Action {
        @Throws(Exception::class)
        override fun run() {
            view.hideLoading()
        }
    }

    private companion object {
        /**
         * Terminal onNext for the post chain, which does all its work in doOnNext and flatMap side
         * effects, so the emitted id is discarded.
         */
        val NoOpConsumer: Consumer<Any> = Consumer {  }
    }

    private inner class PostContentConsumer : Consumer<PostContent> {
        @Throws(Exception::class)
        override fun accept(content: PostContent) {
            trackPostView(content)
            authorId = content.authorId
            // Chat is enabled only when the viewer isn't the author: current user "u1" on a post
            // by "u2" passes true, and on their own post false.
            view.updateChatState(Repository.getCurrentUser().userId != authorId)
            view.addItem(content)
        }
    }

    /**
     * Runs after PostContentConsumer because doOnNext callbacks fire in chain order, so the header
     * item lands below the post content and above the comments.
     */
    private inner class EmptyDetailConsumer : Consumer<Any?> {
        @Throws(Exception::class)
        override fun accept(o: Any?) {
            view.addItem(CommentHeaderItem())
        }
    }

    /**
     * Starts the first comments request as a side effect, then re-emits the post id only so the
     * chain keeps going. apply runs once per emitted post.
     */
    private inner class FetchPostFunction internal constructor(private val id: String) : Function<PostContent, Observable<String>> {
        @Throws(Exception::class)
        override fun apply(o: PostContent): Observable<String> {
            loadComments(id)
            return Observable.just(id)
        }
    }

    private inner class PostLoadErrorConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(error: Throwable) {
            view.showReactBar()
            // The react bar is shown for any failure, but ApiRequestException errors are not
            // passed to showError.
            if (error !is ApiRequestException) {
                view.showError(error)
            }
        }
    }

    private inner class CommentsSubscribeFlag : Consumer<Any?> {
        @Throws(Exception::class)
        override fun accept(o: Any?) {
            loading = true
        }
    }

    private inner class CommentsTerminateFlag : Action {
        @Throws(Exception::class)
        override fun run() {
            loading = false
            // Setting loaded here, on success or error, stops loadComments from ever requesting
            // the first page again, so later pages come only from cursor.
            loaded = true
        }
    }

    private inner class CommentsLoadConsumer : Consumer<Response<List<PostComment>>> {
        @Throws(Exception::class)
        override fun accept(response: Response<List<PostComment>>) {
            val next = HttpUtils.getNextLinkFromRetrofit(response)
            // The next link is stored even for an unsuccessful response. A null link clears the
            // cursor, which together with loaded ends paging.
            cursor = next ?: ""
            if (response.isSuccessful) {
                // A successful but empty first page shows a CommentEmptyItem instead of an empty
                // list.
                if (response.body()!!.isEmpty()) {
                    view.addItem(CommentEmptyItem())
                    return
                }
                view.addItems(response.body()!!)
            }
        }
    }

    private inner class CommentsLoadErrorConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(error: Throwable) {
            view.showError(error)
        }
    }

    private inner class ReplyErrorConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(error: Throwable) {
            view.showError(error)
        }
    }

    /**
     * Handles the raw OkHttp response for a later page. The next link and the JSON body are read
     * only on success. On failure the response is closed and cursor keeps its old value, so the
     * next call asks for the same page again.
     */
    private inner class ReplyListConsumer : Consumer<okhttp3.Response> {
        @Throws(Exception::class)
        override fun accept(response: okhttp3.Response) {
            if (response.isSuccessful) {
                cursor = HttpUtils.getNextLinkFromResponse(response) ?: ""
                var dataset: List<PostComment> = ArrayList()
                val type: Type = object : TypeToken<List<PostComment>>() {}.type
                try {
                    val body = response.body()
                    dataset = Gson().fromJson<List<PostComment>>(body?.string(), type)
                } catch (e: IOException) {
                    // An IOException while reading the body is rethrown wrapped. Because it is
                    // thrown inside subscribe's onNext, it ends the stream and reaches
                    // ReplyErrorConsumer.
                    throw ExceptionHelper.wrapOrThrow(e)
                }
                view.addItems(dataset)
            } else {
                response.close()
            }
        }
    }

    /**
     * Lifecycle hooks for later pages only. They also stop the view's refresh and load-more
     * indicators, which the first-page hooks leave alone.
     */
    private inner class SendStartConsumer : Consumer<Any?> {
        @Throws(Exception::class)
        override fun accept(o: Any?) {
            view.stopRefreshing()
            loading = true
        }
    }

    private inner class SendTerminateConsumer : Action {
        @Throws(Exception::class)
        override fun run() {
            view.stopLoadingMore()
            loading = false
        }
    }

    /**
     * A nested class without inner, holding the post so the analytics call can combine it with the
     * user's settings once they arrive.
     */
    private class PostViewTrackingConsumer(val content: PostContent) : Consumer<Settings> {
        @Throws(Exception::class)
        override fun accept(settings: Settings) {
            AnalyticsEvents.trackForumDetail(content.mAuthor.username, content.authorId, settings.getPreferences().toString(), content.mPostId, content.title, content.mBadges.toString())
        }
    }

    private inner class TrackingErrorConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(error: Throwable) {
            view.showError(error)
        }
    }

    private fun trackPostView(content: PostContent) {
        val trackingConsumer = PostViewTrackingConsumer(content)
        // The tracking result never changes the screen, except through TrackingErrorConsumer when
        // the settings request fails.
        Disposer.disposables.add(repository
                .settings
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer { trackingConsumer.accept(it) }, Consumer{ TrackingErrorConsumer().accept(it) }))
    }

    override fun subscribe() {
        view.initView()
        val id = view.getPostId()
        // Nothing is requested when the view has no post id.
        if (id != null) {
            // doOnSubscribe and doOnTerminate bracket the loading indicator around the post
            // request. The comments load starts from inside flatMap, so it runs only after post
            // content has arrived.
            Disposer.disposables.add(repository
                    .getPostContent(id)
                    .doOnSubscribe(SubscribeLoadingStart())
                    .doOnTerminate(TerminateLoadingStop())
                    .doOnNext(PostContentConsumer())
                    .doOnNext(EmptyDetailConsumer())
                    .flatMap(FetchPostFunction(id))
                    .subscribe(NoOpConsumer, PostLoadErrorConsumer()))
        }
    }

    override fun getAuthorId(): String? = authorId

    override fun loadComments(postId: String) {
        val apiUrl = cursor
        if (loading) {
            return
        }
        // Three cases. With no cursor and nothing loaded yet, the first page is fetched. With a
        // cursor, that URL is fetched. With no cursor after loading, the last page was reached and
        // nothing happens.
        if (apiUrl.isEmpty() && !loaded) {
            Disposer.disposables.add(repository
                    .getPostComments(postId)
                    .doOnSubscribe(CommentsSubscribeFlag())
                    .doOnTerminate(CommentsTerminateFlag())
                    .subscribe(CommentsLoadConsumer(), CommentsLoadErrorConsumer()))
        } else if (cursor.isNotEmpty()) {
            Disposer.disposables.add(repository
                    .getApiResponse(cursor)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(SendStartConsumer())
                    .doOnTerminate(SendTerminateConsumer())
                    .subscribe(ReplyListConsumer(), ReplyErrorConsumer()))
        }
    }

    override fun submitComment(comment: String) {
        Disposer.disposables.add(repository.createPostComment(view.getPostId(), comment).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
            // On success the new comment is added locally rather than refetched. Its author is the
            // current user and its time is in seconds, e.g. 12345678 ms becomes 12345.
            if (it.isSuccessful) {
                view.updateComment(PostComment(
                        Repository.getCurrentUser().let { user -> PostComment.Author(user.userId, user.username) }, System.currentTimeMillis() / 1000L, comment))
                view.clearCommentInput()
                view.incrementCommentCount()
                // Posts a ForumPostDetailHelper on the default EventBus, so subscribers registered
                // for that event are notified after a successful send.
                EventBus.getDefault().post(ForumPostDetailHelper())
            } else {
                view.showToast(StringResources.getString(R.string.info_send_message_fail))
            }
        }, Consumer{ view.showError(it) }))
    }

    /**
     * Only delegates to the contract's default implementation.
     */
    override fun clearDisposables() {
        super.clearDisposables()
    }


}
