/*
 * Declares the view and presenter of a paged list: the presenter runs a first request and then
 * later pages, and the view shows progress, clears its items and appends items of type D.
 */
package com.ixberel.swag.widget.superrecyclerview.pagination

import com.ixberel.swag.base.Disposer
import com.ixberel.swag.base.MvpView
import io.reactivex.Observable
import retrofit2.Response

interface PaginationContract {

    interface PaginationView<D> : MvpView<PaginationPresenter<D>> {

        fun setProgress(loading: Boolean)

        fun clearAdapter()

        fun setMoreProgress(loading: Boolean)

        fun showItems(items: List<D>)
    }

    interface PaginationPresenter<D> : Disposer {

        fun load(request: Observable<Response<List<D>>>, refresh: Boolean)

        fun loadMore(typeClass: Class<D>)
    }
}
