package com.ixberel.swag.feature.journal.v2

import com.ixberel.swag.base.api.ApiRequests

/**
 * Presenter serves lists of JournalResponse, while View uses the plain Request contract.
 */
interface JournalContract {

  interface Presenter : ApiRequests.ListRequest<JournalResponse>

  interface View : ApiRequests.Request
}
