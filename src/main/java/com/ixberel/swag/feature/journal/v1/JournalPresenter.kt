/*
 * Supplies the journal transaction list straight from the repository and registers itself with its
 * view as soon as it is built, so the view holds it before any fetch.
 */
package com.ixberel.swag.feature.journal.v1

import com.ixberel.swag.base.Disposer
import com.ixberel.swag.data.Repository
import com.ixberel.swag.data.api.model.Transaction
import io.reactivex.Observable
import retrofit2.Response

internal class JournalPresenter(private val mRepository: Repository, mView: JournalContract.JournalViewContract) : JournalContract.JournalPresenterContract {

    init {
        mView.setPresenter(this)
    }

    /**
     * The param is ignored, so every call returns the repository's transaction list whatever
     * category is requested.
     */
    override fun fetch(param: Any?): Observable<Response<List<Transaction>>> {
        return mRepository.transactionList2
    }

    override fun unsubscribe() {
        Disposer.clearSharedDisposables()
    }

    override fun subscribe() {

    }


}
