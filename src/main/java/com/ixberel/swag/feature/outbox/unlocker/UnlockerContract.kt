package com.ixberel.swag.feature.outbox.unlocker

import com.ixberel.swag.base.ListResponseParser
import com.ixberel.swag.base.MvpView
import com.ixberel.swag.data.api.model.User

interface UnlockerContract {
    interface View : MvpView<Presenter> {
        fun showUsers(userList: List<User>)
        fun setLoading(isLoading: Boolean)
    }

    /**
     * The members UnlockerPresenter overrides, and its nextPageUrl and loading fields, are inherited
     * through ListResponseParser.
     */
    abstract class Presenter : ListResponseParser<String, User>() {
        abstract fun loadUsers(messageId: String?)
        abstract fun start()
        override fun handleResult(result: String) {}
        override fun subscribe() {}
    }
}
