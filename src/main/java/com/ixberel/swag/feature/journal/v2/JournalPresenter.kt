/*
 * Serves journal pages by passing the parameter, cast to String, to Repository.getJournal and
 * returning its Observable. subscribe and clearDisposables add nothing of their own.
 */
package com.ixberel.swag.feature.journal.v2

import com.ixberel.swag.base.Disposer
import com.ixberel.swag.data.Repository
import io.reactivex.Observable
import retrofit2.Response

class JournalPresenter(mRepository: Repository, mView: JournalContract.View) : JournalContract.Presenter {

  private val repository = mRepository

  private val view = mView

  override fun fetch(params: Any): Observable<Response<List<JournalResponse>>> {
    if (params == null) throw RuntimeException("You should specify JournalFilter parameter.")
    // Any non-String parameter fails this cast with a ClassCastException.
    return repository.getJournal(params as String)
  }

  override fun clearDisposables() {
    super.clearDisposables()
  }

  override fun subscribe() {
  }
}
