/*
 * Loads the outbox from the repository, merges it with messages still held in MessageOutbox, then
 * pages further using a next-page cursor taken from each response. The cursor is shared:
 * loadMessages sets it from the first response, and loadMoreMessages reads and advances it,
 * stopping once it is empty. Each subscription is added to the shared
 * Disposer.DisposableHolder.disposables collection, which unsubscribe disposes as a whole.
 */
package com.ixberel.swag.feature.outbox.posts

import android.text.TextUtils
import com.orhanobut.logger.Logger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixberel.swag.base.Disposer
import com.ixberel.swag.data.Repository
import com.ixberel.swag.data.local.MessageOutbox
import com.ixberel.swag.data.api.model.BaseMessage
import com.ixberel.swag.data.api.model.NewMessage
import com.ixberel.swag.data.api.model.OutboxMessage
import com.ixberel.swag.utils.ApiRequestException
import com.ixberel.swag.utils.HttpUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import retrofit2.Response

class OutboxPresenter(private val mView: OutboxContract.View, private val mRepository: Repository) : OutboxContract.Presenter {

    /**
     * Registers itself with the view at construction, which the view's null-safe presenter calls
     * depend on.
     */
    init {
        mView.setPresenter(this)
    }

    /**
     * Empty means no further page; it starts empty, so loadMoreMessages does nothing until a first
     * load finds a next link.
     */
    private var nextCursor: String = ""
    private var disposable: Disposable? = null

    override fun fetch(cursor: Any): Observable<Response<List<BaseMessage>>> {
        return Observable.empty()
    }

    override fun onBroadcastClick() {
        mView.openBroadcast()
    }

    override fun loadMessages() {
        // A new load cancels one still in flight.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }

        disposable = mRepository.getOutbox()
                .doOnSubscribe { mView.showRefreshing(true) }
                .doOnTerminate { mView.showRefreshing(false) }
                .subscribe({ listResponse ->
                    if (!listResponse.isSuccessful) {
                        throw ApiRequestException(listResponse.message())
                    }

                    // A missing next link becomes an empty cursor, which ends paging.
                    nextCursor = (HttpUtils.getNextLinkFromRetrofit(listResponse)) ?: ""

                    // The body is asserted non-null; a null body throws inside the consumer and
                    // reaches showError.
                    mView.showMessages(mergeNewMessages(listResponse.body()!!, MessageOutbox.getMessages()))

                }, { e ->
                    mView.showError(e)
                })

        Disposer.DisposableHolder.disposables.add(disposable!!)
    }

    /**
     * Blocks overlapping page requests; doOnSubscribe sets it, and doOnTerminate or the error
     * handler clear it.
     */
    private var loadingMore = false

    override fun loadMoreMessages() {
        if (TextUtils.isEmpty(nextCursor) || loadingMore) {
            return
        }

        Disposer.DisposableHolder.disposables.add(mRepository.getApiResponse(nextCursor)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    loadingMore = true
                    mView.showLoadingMore(true)
                }
                .doOnTerminate {
                    loadingMore = false
                    mView.showLoadingMore(false)
                }
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        nextCursor = HttpUtils.getNextLinkFromResponse(response) ?: ""

                        // The TypeToken subclass keeps the List<OutboxMessage> element type for
                        // Gson, which erasure would otherwise lose.
                        val messageListType = OutboxMessageListType().type
                        val outboxMessageList: List<OutboxMessage> = Gson().fromJson(response.body()?.string()
                                ?: throw ApiRequestException(), messageListType)

                        mView.showMessages(outboxMessageList)
                    } else {
                        throw ApiRequestException(response.message())
                    }

                }, { e ->
                    // An error thrown by the consumer above skips doOnTerminate, so the flag is
                    // cleared here too.
                    loadingMore = false
                    mView.showLoadingMore(false)
                    mView.showError(e)
                }))
    }

    override fun subscribe() {}

    fun unsubscribe() {
        HttpUtils.disposeAll(Disposer.DisposableHolder.disposables)
    }

    override fun clearDisposables() {
    }

    class OutboxMessageListType : TypeToken<List<OutboxMessage>>()

    /**
     * Server items keep their order; each local message already on the server is removed from
     * MessageOutbox, and each one not found is inserted at index 0, so later ones end up first.
     * Example: server [A, B] and local [X, B, Y] remove B from the outbox and give [Y, X, A, B].
     */
    private fun mergeNewMessages(list: List<OutboxMessage>, newMessages: List<NewMessage>): List<BaseMessage> {
        val mutable: MutableList<BaseMessage> = list.toMutableList()

        for (newMessage in newMessages) {

            val found = list.find { it.messageId == newMessage.messageId }

            if (found != null) {
                Logger.d("@Outbox delivery " + newMessage.messageId)

                MessageOutbox.remove(newMessage)
            }

            if (found == null) {
                Logger.d("@Outbox not contain " + newMessage.messageId + newMessage.status.toString())
                mutable.add(0, newMessage)
            }

        }

        return mutable
    }

}
