package com.ixberel.swag.feature.forum.homepage

import android.os.Bundle
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.ixberel.swag.Injection
import com.ixberel.swag.R
import com.ixberel.swag.base.BaseActivity
import com.ixberel.swag.utils.StringResources
import com.ixberel.swag.utils.ViewAnimations

class ForumHomePageActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_forum
    }

    companion object {

    }

    @BindView
    lateinit var mTextTitle: TextView

    @OnClick
    internal fun onButtonSearchClicked() {
        // The search panel and its input belong to the fragment placed in R.id.content by
        // onCreate, so these casts require that fragment to still be there.
        val fragment = c().a(R.id.content) as ForumHomePageFragment
        ViewAnimations.expandView(fragment.mViewSearch)
        val f = c().a(R.id.content) as ForumHomePageFragment
        f.run {
            // Inside run, this is the fragment, so committed search text drives that same
            // fragment's presenter.
            mInputSearch.callbacks = SearchTextListener(this)
        }
    }

    @OnClick
    internal fun onButtonCloseClicked() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mTextTitle.setText(StringResources.getLokaliseString("forum_list_title"))
        // Presenter and fragment are linked before the fragment is added, so onViewCreated already
        // has a presenter to subscribe.
        val fragment = ForumHomePageFragment()
        val presenter = ForumHomePresenter(fragment, Injection.provideRepository())
        fragment.attachPresenter(presenter)

        c().a().b(R.id.content, fragment).b()
    }


}
