/*
 * Defines the contract between the own-profile screen and its presenter. Presenter extends
 * Disposer so the view can release subscriptions through clearDisposables, and View extends
 * MvpView bound to this Presenter. The tab methods createFragment, getTitleRes and getCount
 * describe a pager whose positions run from 0 until getCount. Some loaders return a Disposable for
 * the caller to manage, while others register theirs with the shared holder.
 */
package com.ixberel.swag.feature.profile.self

import android.support.v4.app.Fragment
import com.ixberel.swag.base.Disposer
import com.ixberel.swag.base.MvpView
import com.ixberel.swag.data.api.model.User
import retrofit2.Response

interface ProfileSelfContract {

    interface Presenter : Disposer {

        /**
         * Implementations cache one fragment per position and return it on repeated calls.
         */
        fun createFragment(position: Int): Fragment

        fun loadUser(subscriber: io.reactivex.observers.DisposableObserver<User>)

        fun updateBio(bio: String)

        /**
         * In BaseSelfPresenter, field "avatar" refreshes the avatar and any other value refreshes
         * the cover.
         */
        fun uploadImage(path: String, field: String)

        fun getTitleRes(position: Int): Int

        fun getFollowingCount(subscriber: io.reactivex.observers.DisposableObserver<Response<Void>>): io.reactivex.disposables.Disposable

        fun getFollowerCount(subscriber: io.reactivex.observers.DisposableObserver<Response<Void>>): io.reactivex.disposables.Disposable

        /**
         * Decides which concrete presenter SelfPresenterFactory builds and which tab set is shown.
         */
        fun isCp(): Boolean

        fun onEditClick()

        fun loadStatus(subscriber: io.reactivex.observers.DisposableObserver<Response<Void>>)

        fun getBackpack(subscriber: io.reactivex.observers.DisposableObserver<Response<com.google.gson.JsonObject>>): io.reactivex.disposables.Disposable

        fun onProfileClick()

        fun onBackpackClick()

        fun onPostsClick()

        fun onCoverClick()

        fun onBackClick()

        fun onSettingsClick()

        fun onRefreshClick()

        fun getCount(): Int


    }

    interface View : MvpView<Presenter> {

        fun hideUploadProgress()

        fun hideProgress()

        fun reloadUser()

        fun onStart()

        fun onStop()

        fun showEmpty()

        fun showCoverEdit(user: User)

        fun openUserProfile(user: User)

        fun showBackpack()

        fun showSettings()

        fun openBioEditor()

        fun setFollowStatus(status: Boolean)

        /**
         * field is the same string that was passed to uploadImage.
         */
        fun showImage(field: String, load: com.bumptech.glide.load.model.GlideUrl)

        fun showProgress()

        fun showUser(user: User)

        fun showUploadProgress()
    }

}
