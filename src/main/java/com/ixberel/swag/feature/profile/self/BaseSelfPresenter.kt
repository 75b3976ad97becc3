/*
 * Drives the signed-in user's own profile screen. It fetches the user from the repository, keeps
 * the latest one in mUser and turns the screen's click callbacks into view calls, while subclasses
 * supply only the tabs. Subscriptions started here join the shared
 * Disposer.DisposableHolder.disposables collection and are released together by clearDisposables.
 * The profile and cover clicks do nothing until loadUser has delivered a user, and updateBio and a
 * successful upload dereference mUser with !!, so they throw before then.
 */
package com.ixberel.swag.feature.profile.self

import com.ixberel.swag.base.Disposer
import com.ixberel.swag.data.Repository
import com.ixberel.swag.data.api.model.User
import com.ixberel.swag.utils.HttpUtils
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableObserver
import retrofit2.Response

abstract class BaseSelfPresenter(
    private val mRepository: Repository,
    private val mView: ProfileSelfContract.View
) : ProfileSelfContract.Presenter {

    /**
     * Written only by loadUser's onNext callback and null until the first user arrives.
     */
    private var mUser: User? = null

    override fun clearDisposables() {
        // The collection belongs to the shared holder, not to this instance, so this disposes
        // whatever it holds at the time of the call.
        val disposables = Disposer.DisposableHolder.disposables
        HttpUtils.disposeAll(disposables)
    }

    override fun loadUser(subscriber: DisposableObserver<User>) {
        val disposables = Disposer.DisposableHolder.disposables
        // Each emitted user is cached and shown, errors go to showError, and on completion
        // showEmpty then onStart run, in that order.
        disposables.add(mRepository.getMe()
                .doOnSubscribe { mView.onStop() }
                .subscribe(
                        { user ->
                            mUser = user
                            mView.showUser(user)
                        },
                        { e ->
                            mView.showError(e) },
                        {
                            mView.showEmpty()
                            mView.onStart()
                        }
                )
        )
    }

    override fun getFollowingCount(subscriber: DisposableObserver<Response<Void>>): Disposable {
        // Differs from getFollowerCount only in the key passed to getFollowCount, and the returned
        // Disposable is left for the caller to keep and dispose.
        return mRepository.getFollowCount("following", subscriber)
    }

    override fun getFollowerCount(subscriber: DisposableObserver<Response<Void>>): Disposable {
        return mRepository.getFollowCount("followers", subscriber)
    }

    override fun loadStatus(subscriber: DisposableObserver<Response<Void>>) {
        val disposables = Disposer.DisposableHolder.disposables
        // The HEAD request runs on the io scheduler and its result is delivered on the main
        // thread. Retrofit's isSuccessful is true only for codes 200 to 299, so a 404 sets the
        // follow status to false, and errors go to NoOpConsumer.INSTANCE instead of the view.
        disposables.add(mRepository.headBackpack()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        { response -> mView.setFollowStatus(response.isSuccessful) },
                        NoOpConsumer.INSTANCE
                )
                )
    }

    override fun getBackpack(subscriber: DisposableObserver<Response<com.google.gson.JsonObject>>): Disposable {
        return mRepository.getBackpack(subscriber)
    }

    /**
     * Reads the static User.isCp, not anything from the cached mUser.
     */
    override fun isCp(): Boolean = User.isCp()

    override fun subscribe() {
    }

    override fun onEditClick() {
        mView.openBioEditor()
    }

    override fun onProfileClick() {
        this.mUser?.let {
            mView.openUserProfile(it)
        }
    }

    override fun onBackpackClick() {
        mView.showBackpack()
    }

    override fun onPostsClick() {
        mView.hideProgress()
    }

    override fun onCoverClick() {
        this.mUser?.let {
            mView.showCoverEdit(it)
        }
    }

    override fun onBackClick() {
        mView.showProgress()
    }

    override fun onSettingsClick() {
        mView.showSettings()
    }


    override fun onRefreshClick() {
        mView.reloadUser()
    }

    override fun updateBio(bio: String) {
        // Changes the cached user object in place and then passes that same object to
        // Repository.setCurrentUser.
        val user = this.mUser!!

        user.bio = bio
        Repository.setCurrentUser(user)
    }

    override fun uploadImage(path: String, field: String) {
        val disposables = Disposer.DisposableHolder.disposables
        // Upload progress is shown on subscribe and hidden on terminate, so it is hidden after
        // both success and error.
        disposables.add(mRepository.uploadProfileImage(path, field)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(Consumer<Any> { mView.showUploadProgress() })
                .doOnTerminate(Action { mView.hideUploadProgress() })
                .subscribe(
                        Action {
                            val imageUrl: com.bumptech.glide.load.model.GlideUrl

                            // The uploaded field decides whether the avatar or the cover is reloaded
                            if (field == "avatar") {
                                // Any field other than "avatar", such as "cover", takes the else
                                // branch and reloads the cover URL.
                                val user = this.mUser!!
                                imageUrl = User.getAvatar(user.userId, true)
                            } else {
                                val user = this.mUser!!
                                imageUrl = User.getCover(user.userId, true)
                            }

                            // The field string is passed through so the view can tell which image
                            // the new URL belongs to.
                            mView.showImage(field, imageUrl)
                        },
                        Consumer<Throwable> { e -> mView.showError(e) }
                )
        )
    }


}
