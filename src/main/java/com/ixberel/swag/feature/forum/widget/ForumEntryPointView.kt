/*
 * A button that leads to the forum home page, but only on the screen whose entrance name matches
 * the remote-config entry point. When the names match, it loads the user's settings off the main
 * thread and picks a female or male background from the preferences. It joins the preferences into
 * a string for the click analytics. It becomes visible when that load completes, and it disposes
 * the load when it is detached.
 */
package com.ixberel.swag.feature.forum.widget

import android.content.Context
import android.support.v7.widget.AppCompatButton
import android.util.AttributeSet
import android.view.View
import com.ixberel.swag.R
import com.ixberel.swag.data.Repository
import com.ixberel.swag.RepositoryProvider
import com.ixberel.swag.feature.forum.homepage.ForumHomePageActivity
import com.ixberel.swag.utils.AnalyticsEvents
import com.ixberel.swag.utils.IntentNavigator
import com.ixberel.swag.utils.remoteconfig.RemoteConfig
import com.ixberel.swag.utils.StringResources
import com.ixberel.swag.utils.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ForumEntryPointView : AppCompatButton {
    private lateinit var mEntrance: String

    val mRepository: Repository
    /**
     * Filled during the settings load and read on click, so a click before the load ends logs only
     * the preferences appended so far.
     */
    private var preferenceBuilder: StringBuilder
    private var mSettingsDisposable: Disposable? = null

    /**
     * Both constructors follow the same order: the repository and builder first, then the
     * attributes, then the setup that reads mEntrance.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mRepository = RepositoryProvider.createRepository()
        preferenceBuilder = StringBuilder()
        readEntranceAttributes(context, attrs)
        setupEntryPoint()
    }

    private fun setBackground(isFemale: Boolean) {
        background = StringResources.getDrawable(if (isFemale) R.drawable.btn_post_entrance_female else R.drawable.btn_post_entrance_male)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        mRepository = RepositoryProvider.createRepository()
        preferenceBuilder = StringBuilder()
        readEntranceAttributes(context, attrs)
        setupEntryPoint()
    }

    private fun readEntranceAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ForumEntryPointView)
            // When the attribute at index 0 is absent, the entrance falls back to the explore
            // string.
            mEntrance = typedArray.getString(0) ?: StringResources.getString(R.string.const_forum_explore)
            typedArray.recycle()
        }
    }

    private fun setupEntryPoint() {
        // On any other entrance the view gets no subscription and no click listener.
        if (mEntrance == RemoteConfig.getForumEntryPoint()) {
            mSettingsDisposable = mRepository.getSettings()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    // Joins the preferences with "/" and tells whether any of them mentions "female"
                    .map { settings ->
                        for (s in settings.preferences) {
                            // The loop stops at the first preference that contains "female". For
                            // example, ["sports", "female fashion", "travel"] builds
                            // "sports/female fashion", and "travel" is never appended.
                            preferenceBuilder.append(if (preferenceBuilder.isEmpty()) s else "/$s")
                            if (s.contains("female"))
                                return@map true
                        }
                        return@map false
                    }.subscribe( {isFemale ->
                        setBackground(isFemale)
                    }, { throwable ->
                        ToastUtils.show(context, throwable.localizedMessage)
                    }, {
                        // This runs only on completion, so after an error the toast shows and the
                        // visibility is left unchanged.
                        visibility = View.VISIBLE
                    })

            setOnClickListener { view ->
                AnalyticsEvents.trackDiscussionViewOpened(mEntrance, preferenceBuilder.toString())
                IntentNavigator.startActivityClass(context, ForumHomePageActivity::class.java)
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Disposing stops the main-thread callbacks from touching the view after it leaves the
        // window.
        mSettingsDisposable?.dispose()
        super.onDetachedFromWindow()
    }
}
