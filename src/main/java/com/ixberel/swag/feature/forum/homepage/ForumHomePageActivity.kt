/*
 * Hosts the forum post list screen. On creation it sets the localized title, builds a
 * ForumHomePageFragment paired with a ForumHomePresenter over a new repository, and places the
 * fragment in the content container. The search button opens the fragment's search panel and hooks
 * up its text callbacks, and the close button finishes the activity.
 */
package com.ixberel.swag.feature.forum.homepage

import android.os.Bundle
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.ixberel.swag.R
import com.ixberel.swag.RepositoryProvider
import com.ixberel.swag.base.BaseActivity
import com.ixberel.swag.utils.StringResources
import com.ixberel.swag.utils.ViewAnimations

class ForumHomePageActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_forum
    }

    companion object {

    }

    @BindView(R.id.text_title)
    lateinit var mTextTitle: TextView

    @OnClick
    fun onButtonSearchClicked() {
        // This relies on onCreate having placed a ForumHomePageFragment in R.id.content. The panel
        // is expanded first, and then committed text is routed to the fragment's
        // SearchTextListener.
        val fragment = supportFragmentManager.findFragmentById(R.id.content) as ForumHomePageFragment
        ViewAnimations.expandView(fragment.mViewSearch)
        val f = supportFragmentManager.findFragmentById(R.id.content) as ForumHomePageFragment
        f.run {
            mInputSearch.setCallbacks(ForumHomePageFragment.SearchTextListener(this))
        }
    }

    @OnClick
    fun onButtonCloseClicked() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mTextTitle.setText(StringResources.getLokaliseString("forum_list_title"))
        val fragment = ForumHomePageFragment()
        val presenter = ForumHomePresenter(fragment, RepositoryProvider.createRepository())
        // The presenter is attached before the commit, so it is already set when the fragment's
        // onViewCreated subscribes it.
        fragment.attachPresenter(presenter)

        supportFragmentManager.beginTransaction().replace(R.id.content, fragment).commit()
    }


}
