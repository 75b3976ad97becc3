/*
 * Chooses the presenter from the static User.isCp flag: CpSelfPresenter when it is true,
 * NonCpSelfPresenter otherwise. The choice is fixed when create is called.
 */
package com.ixberel.swag.feature.profile.self

import com.ixberel.swag.data.Repository
import com.ixberel.swag.data.api.model.User

object SelfPresenterFactory {

    @JvmStatic
    fun create(repository: Repository, view: ProfileSelfContract.View): BaseSelfPresenter {
        return when (User.isCp()) {
            true -> CpSelfPresenter(repository, view)
            false -> NonCpSelfPresenter(repository, view)
        }
    }
}
