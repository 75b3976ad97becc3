/*
 * Ties the journal view and presenter roles to the shared request interfaces, with the presenter
 * listing Transaction items.
 */
package com.ixberel.swag.feature.journal.v1

import com.ixberel.swag.base.api.ApiRequests
import com.ixberel.swag.data.api.model.Transaction

interface JournalContract {

    interface JournalViewContract : ApiRequests.Request

    interface JournalPresenterContract : ApiRequests.ListRequest<Transaction>
}
