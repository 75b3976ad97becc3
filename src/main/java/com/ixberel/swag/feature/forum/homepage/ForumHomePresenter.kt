/*
 * Drives a forum post list that loads in pages, with a cursor. The first request goes through the
 * repository, filtered by title and by region labels. Later requests follow the next-page link
 * taken from each response. A shared `loading` flag stops requests from overlapping, and
 * `pageCursor` plus `firstPageLoaded` decide whether a call fetches page one, a later page or
 * nothing. `onSearchStarted` resets that state, and the inner handler classes update it and the
 * view as each request starts, succeeds, fails and ends.
 */
package com.ixberel.swag.feature.forum.homepage

import com.orhanobut.logger.Logger
import com.crashlytics.android.Crashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixberel.swag.base.Disposer
import com.ixberel.swag.data.Repository
import com.ixberel.swag.data.api.model.Promotions
import com.ixberel.swag.data.api.model.forum.Post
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
import retrofit2.Response

class ForumHomePresenter(private val view: ForumHomePageContract.View, private val mRepository: Repository) : ForumHomePageContract.Presenter {

    /**
     * Set true when either request is subscribed and false when it terminates; while true,
     * `onSearchTextChanged` returns at once.
     */
    private var loading = false
    /**
     * Stops page one from being fetched again while the cursor is empty; `onSearchStarted` clears
     * it.
     */
    private var firstPageLoaded = false
    /**
     * Next-page link, empty when none is known. Example: the last page has no link, so the cursor
     * becomes "" and, with `firstPageLoaded` true, no branch runs.
     */
    private var pageCursor = ""
    /**
     * Holds raw location keys, not localized labels, because the list is sent as the request
     * filter.
     */
    private val regionNames = ArrayList<String>()

    override fun onSearchTextChanged(title: String) {
        // An empty title is sent as null, so no title filter applies.
        val searchTitle = if (title.isEmpty()) null else title
        // no region filter when "all regions" is among the selected ones
        val labels = if (regionNames.contains("forum_region_all")) null else regionNames
        if (loading) {
            return
        } else if (pageCursor.isEmpty() && !firstPageLoaded) {
            Logger.d("forum loadFirstPage")
            Disposer.disposables.add(mRepository
                    .getPostList(searchTitle, labels)
                    .doOnSubscribe(FirstPageStartHandler())
                    .doOnTerminate(FirstPageTerminateHandler())
                    .subscribe(FirstPageResultHandler(), FirstPageErrorHandler())
            )
        } else if (pageCursor.isNotEmpty()) {
            // This chain sets its own schedulers, so the network call runs on io and the handlers
            // that touch the view run on the main thread.
            Disposer.disposables.add(mRepository.getApiResponse(pageCursor)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(NextPageStartHandler())
                    .doOnTerminate(NextPageTerminateHandler())
                    .subscribe(NextPageResultHandler(), NextPageErrorHandler())
            )
        }
    }

    override fun onSearchStarted() {
        pageCursor = ""
        firstPageLoaded = false
    }

    override fun onRefresh() {
        // Each banner in the returned list is emitted on its own, so `showPromotion` runs once per
        // banner; errors only go to Crashlytics.
        Disposer.disposables.add(
                mRepository.getForumPopupBanners()
                        .flatMap(BannerListFlattener)
                        .subscribe(
                                { view.showPromotion(it.url) },
                                CrashReportingErrorHandler
                        )
        )
    }

    override fun onLoadMore() {
        val buffer = StringBuilder()
        // Refilled on each call, so removed locations don't linger in the filter.
        regionNames.clear()
        mRepository.getForumLocations()?.forEach {
            val label = StringResources.getLokaliseString(it)
            regionNames.add(it)
            // Joins labels with commas, e.g. keys a and b become "A, B".
            if (buffer.isNotEmpty()) {
                buffer.append(", ")
            }
            buffer.append(label)
        } ?: StringResources.getLokaliseString("forum_region_all")
        val locationsString = buffer.toString()
        // With no saved locations the buffer stays empty, and the all-regions text is shown.
        view.showLocations(if (locationsString.isEmpty()) StringResources.getStringOrKey("forum_region_all") else locationsString)
    }

    override fun subscribe() {
        view.initViews()
    }

    override fun clearDisposables() {
        super.clearDisposables()
    }

    private object BannerListFlattener : Function<List<Promotions.Banner>, Observable<Promotions.Banner>> {
        @Throws(Exception::class)
        override fun apply(bannerList: List<Promotions.Banner>): Observable<Promotions.Banner> {
            return Observable.fromIterable(bannerList)
        }
    }

    private object CrashReportingErrorHandler : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(e: Throwable) {
            Crashlytics.logException(e)
        }
    }

    private inner class FirstPageStartHandler : Consumer<Any> {
        @Throws(Exception::class)
        override fun accept(disposable: Any) {
            view.onSearchStarted()
            loading = true
        }
    }

    private inner class FirstPageTerminateHandler : Action {
        @Throws(Exception::class)
        override fun run() {
            loading = false
            // The first page counts as loaded after a successful response or an error; an
            // unsuccessful status leaves it unloaded so that it is requested again.
        }
    }

    private inner class FirstPageResultHandler : Consumer<Response<*>> {
        @Throws(Exception::class)
        override fun accept(response: Response<*>) {
            // The cursor is taken from the response even when the status is unsuccessful.
            pageCursor = HttpUtils.getNextLinkFromRetrofit(response).orEmpty()
            view.hideRefreshing()
            if (response.isSuccessful) {
                firstPageLoaded = true
                view.setPosts(response.body() as List<Post>)
            } else {
                // The status code becomes the error message, e.g. "HTTP 500".
                view.showError(IOException("HTTP " + response.code()))
            }
        }
    }

    private inner class FirstPageErrorHandler : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(error: Throwable) {
            // With an empty cursor, no further request runs until `onSearchStarted` resets the
            // flag.
            firstPageLoaded = true
            view.hideRefreshing()
            view.showError(error)
        }
    }

    private inner class NextPageStartHandler : Consumer<Any> {
        @Throws(Exception::class)
        override fun accept(disposable: Any) {
            view.onRefresh()
            loading = true
        }
    }

    private inner class NextPageTerminateHandler : Action {
        @Throws(Exception::class)
        override fun run() {
            view.onLoadMore()
            loading = false
        }
    }

    private inner class NextPageResultHandler : Consumer<okhttp3.Response> {
        @Throws(Exception::class)
        override fun accept(response: okhttp3.Response) {
            if (response.isSuccessful) {
                // The cursor changes only on success, so a failed page keeps its link for the next
                // call.
                pageCursor = HttpUtils.getNextLinkFromResponse(response).orEmpty()
                val posts = ArrayList<Post>()
                // An anonymous subclass keeps the `List<Post>` generic type for Gson.
                val listOfPosts = object : TypeToken<List<Post>>() {

                }.type
                val postList = try {
                    Gson().fromJson<List<Post>>(response.body()?.string(), listOfPosts)
                } catch (e: IOException) {
                    // The wrapped exception leaves `accept`, and RxJava routes it to
                    // `NextPageErrorHandler`.
                    throw ExceptionHelper.wrapOrThrow(e)
                }
                view.appendPosts(postList)
            } else {
                // Closing releases the unread body of the failed response.
                response.close()
            }
        }
    }

    private inner class NextPageErrorHandler : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(error: Throwable) {
            view.showError(error)
        }
    }

}
