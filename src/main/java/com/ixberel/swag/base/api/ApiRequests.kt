/*
 * Groups API contracts: a view contract for single requests, and a list fetch combined with
 * Disposer cleanup.
 */
package com.ixberel.swag.base.api

import com.ixberel.swag.base.Disposer
import com.ixberel.swag.base.MvpView
import io.reactivex.Observable
import retrofit2.Response

/**
 * RESTful API 封包
 */
interface ApiRequests {

    interface Request : MvpView<Any> {

    }

    interface ListRequest<D> : Disposer {

        fun fetch(params: Any): Observable<Response<List<D>>>?

    }

}
