/*
 * Loads pages of items for a PaginationView and delivers them on the main thread. load subscribes
 * a given Retrofit request, keeps the next-page link from its response, and shows or appends the
 * list. loadMore then fetches that link through the repository and parses the raw JSON array into
 * D with Gson. The shared nextUrl and loading fields tie the two together, and each new request
 * first clears the earlier ones held in disposables.
 */
package com.ixberel.swag.widget.superrecyclerview.pagination

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.ixberel.swag.data.Repository
import com.ixberel.swag.utils.ApiRequestException
import com.ixberel.swag.utils.HttpUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class PaginationPresenterImpl<D>(private val repository: Repository,
                                 val view: PaginationContract.PaginationView<D>) :
        PaginationContract.PaginationPresenter<D> {

    /**
     * A failed response becomes an error, and a body that is not a JSON array makes asJsonArray
     * throw; both reach the subscriber's error handler.
     */
    private fun parseResponse(response: okhttp3.Response,
                              classz: Class<D>): Observable<List<D>> {
        if (!response.isSuccessful) {
            return Observable.error(ApiRequestException(response))
        }

        nextUrl = HttpUtils.getNextLinkFromResponse(response)

        var gson = Gson()
        var items: MutableList<D> = mutableListOf()

        response.body()?.let {
            var el = JsonParser().parse(it.string())
            var data = el.asJsonArray

            data.forEach {
                val item = gson.fromJson(it, classz)
                items.add(item)
            }

            return Observable.just(items)
        }

        // With no body the stream completes without emitting, so no items are shown.
        return Observable.empty()
    }

    private var loading: Boolean = false

    // The next url for paging
    private var nextUrl: String? = null

    private val disposables: HashSet<Disposable> = HashSet()

    init {
        this.view.setPresenter(this)
    }

    override fun load(request: Observable<Response<List<D>>>, refresh: Boolean) {
        clearDisposables()

        disposables.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.setProgress(true)
                    loading = true }
                .doFinally { view.setProgress(false)
                    loading = false }
                .flatMap { response -> nextUrl = HttpUtils.getNextLinkFromRetrofit(response)
                    Observable.just(response) }
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        val list = response.body()

                        // Old items are cleared only once a successful response arrives, so a
                        // failed refresh keeps the current list.
                        if (refresh) { view.clearAdapter() }

                        view.showItems(list!!)
                    } else {
                        view.showError(ApiRequestException(response))
                    }
                }, {
                    view.showError(it)
                }))
    }

    override fun loadMore(typeClass: Class<D>) {
        // Nothing happens without a next link or while a load is running, because loading is set
        // on subscribe and cleared in doFinally.
        if (nextUrl.isNullOrEmpty() or loading) return

        clearDisposables()

        nextUrl?.let {
            disposables.add(repository.getApiResponse(it)
                    .subscribeOn(Schedulers.io())
                    .flatMap { response -> parseResponse(response, typeClass) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { view.setMoreProgress(true)
                        loading = true }
                    .doFinally { view.setMoreProgress(false)
                        loading = false }
                    .subscribe({ list -> view.showItems(list) }, {
                        view.showError(it)
                    }))
        }
    }

    override fun clearDisposables() {
        HttpUtils.disposeAll(disposables)
    }

    override fun subscribe() {}
}
