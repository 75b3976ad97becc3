/*
 * Fetches the users tied to a message one page at a time and hands them to the view. loadUsers
 * requests the first page and records the response's next-page link in nextPageUrl. reset follows
 * that link for each later page and uses the loading flag to keep page loads from overlapping.
 * Every subscription goes into the shared Disposer.DisposableHolder.disposables, which
 * clearDisposables passes to HttpUtils.disposeAll.
 */
package com.ixberel.swag.feature.outbox.unlocker

import android.text.TextUtils

import com.ixberel.swag.base.Disposer
import com.ixberel.swag.data.Repository
import com.ixberel.swag.data.api.model.User
import com.ixberel.swag.utils.HttpUtils

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.Observable


import retrofit2.Response

class UnlockerPresenter(private val mRepository: Repository, private val mView: UnlockerContract.View) : UnlockerContract.Presenter() {

    init {
        // Registers itself with the view on construction, so the view holds it before any request
        // is made.
        mView.setPresenter(this)
    }

    override fun clearDisposables() {
        HttpUtils.disposeAll(Disposer.DisposableHolder.disposables)
    }

    override fun loadUsers(messageId: String?) {
        // The request runs on an io thread. ResponseMapper runs after observeOn, so nextPageUrl is
        // written on the main thread before ResponseConsumer shows the page.
        Disposer.DisposableHolder.disposables.add(
                mRepository.getMessageUnlockUsers(messageId)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .flatMap(ResponseMapper(this))
                        .subscribe(ResponseConsumer(this), ErrorConsumer(this)))
    }

    override fun reset() {
        // Loads the next page only when a link has been recorded and no page request is running;
        // otherwise the call does nothing.
        if (!TextUtils.isEmpty(nextPageUrl) && !loading) {
            Disposer.DisposableHolder.disposables.add(
                    mRepository.getApiResponse(nextPageUrl!!)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .flatMap { response: okhttp3.Response -> parseList(response, User::class.java) }
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .doOnSubscribe {
                                // loading stays true until the request ends, which blocks overlapping
                                // loads from repeated scroll stops.
                                mView.setLoading(true)
                                loading = true
                            }.doOnTerminate {
                                mView.setLoading(false)
                                loading = false
                            }
                            .subscribe({ users -> mView.showUsers(users) }) { throwable -> mView.showError(throwable) })
        }
    }

    // Nothing to do on start
    override fun start() {}

    class ResponseMapper(private val presenter: UnlockerPresenter) : Function<Response<List<User>>, Observable<Response<List<User>>>> {
        @Throws(Exception::class)
        override fun apply(response: Response<List<User>>): Observable<Response<List<User>>> {
            // Stores the next-page link for reset(). A null or empty value makes reset() stop
            // asking for pages.
            presenter.nextPageUrl = HttpUtils.getNextLinkFromRetrofit(response)
            return Observable.just(response)
        }
    }

    class ResponseConsumer(private val presenter: UnlockerPresenter) : Consumer<Response<List<User>>> {
        @Throws(Exception::class)
        override fun accept(response: Response<List<User>>) {
            // Responses that are not successful also reach this point, so their error message is
            // shown as a toast instead of a list.
            if (response.isSuccessful) {
                presenter.mView.showUsers(response.body()!!)
            } else {
                presenter.mView.showToast(HttpUtils.getErrorMessage(response))
            }
        }
    }

    class ErrorConsumer(private val presenter: UnlockerPresenter) : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            // Errors thrown by the request or by ResponseMapper end the stream here and are passed
            // to the view.
            presenter.mView.showError(throwable)
        }
    }
}
