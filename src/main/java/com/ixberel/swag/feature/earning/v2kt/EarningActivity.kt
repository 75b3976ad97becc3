/*
 * Hosts the earnings screens and keeps a shared header in step with whichever screen is on top.
 * EarningFragmentV2 is the base screen and calls back through EarningInteractionListener. Each
 * show method adds a sub-screen fragment over it, on a back stack entry named after that
 * fragment's simple class name, and sets the header title and info icon. Back resets the header to
 * the base state. After recreation, restoreSubScreen matches the top entry's name to rebuild the
 * header, because the title and icon listener are not restored with the fragments.
 */
package com.ixberel.swag.feature.earning.v2kt

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.ixberel.swag.R
import com.ixberel.swag.base.BaseActivity
import com.ixberel.swag.feature.earning.v1.RevenueRecordFragment
import com.ixberel.swag.feature.earning.v2.payer.PayerMainFragment
import com.ixberel.swag.feature.earning.v2kt.post.PostCountFragment
import com.ixberel.swag.utils.DialogFactory
import com.ixberel.swag.widget.dialog.RevenueRecordDialog

class EarningActivity : BaseActivity(), EarningInteractionListener {

    /**
     * Header icon. Its visibility and click listener change for each screen.
     */
    @BindView(R.id.image_info)
    internal lateinit var mImageInfo: ImageView
    @BindView(R.id.text_title)
    internal lateinit var mTextTitle: TextView

    override fun getLayoutId(): Int {
        return R.layout.activity_earning
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mTextTitle.setText(R.string.earnings_title)
        // Only adds the base fragment on first creation; after recreation the fragment manager
        // already restores it, and replacing again would discard it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.container, EarningFragmentV2.newInstance())
                    .commit()
        }

        mImageInfo.visibility = View.VISIBLE
        mImageInfo.setOnClickListener(InfoClickListener)
        // Runs after the base header is set, so only a sub-screen on top overrides it. For
        // example, a restored PostCountFragment entry gives the daily post count title and the
        // payer info dialog.
        val count = supportFragmentManager.backStackEntryCount
        if (count > 0) restoreSubScreen(supportFragmentManager.getBackStackEntryAt(count - 1).name)
    }

    /**
     * A name that matches no case, including null, leaves the base header state untouched.
     */
    private fun restoreSubScreen(name: String?) {
        when (name) {
            PostCountFragment::class.java.simpleName -> {
                mTextTitle.setText(R.string.message_daily_post_count)
                mImageInfo.setOnClickListener(SettingsClickListener)
            }
            PayerMainFragment::class.java.simpleName -> {
                mTextTitle.setText(R.string.revenum_fans_donate_board)
                mImageInfo.visibility = View.GONE
            }
            RevenueRecordFragment::class.java.simpleName -> {
                mTextTitle.setText(R.string.earnings_revenue_record)
                mImageInfo.setOnClickListener(RevenueDialogClickListener)
            }
        }
    }

    @OnClick
    fun onBackClicked() {
        onBackPressed()
    }

    /**
     * super pops the top sub-screen, or finishes the activity when the stack is empty; then the
     * header returns to the base title and info dialog.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        mTextTitle.setText(R.string.earnings_title)
        mImageInfo.visibility = View.VISIBLE
        mImageInfo.setOnClickListener(InfoClickListener)
    }

    override fun showDailyPostCount() {
        mTextTitle.setText(R.string.message_daily_post_count)
        // add rather than replace keeps the base fragment underneath, and the entry name must
        // match the case in restoreSubScreen.
        supportFragmentManager.beginTransaction()
                .add(R.id.container, PostCountFragment.newInstance())
                .addToBackStack(PostCountFragment::class.java.simpleName)
                .commit()

        mImageInfo.visibility = View.VISIBLE
        mImageInfo.setOnClickListener(SettingsClickListener)
    }

    override fun showTopPayer() {
        mTextTitle.setText(R.string.revenum_fans_donate_board)
        supportFragmentManager.beginTransaction()
                .add(R.id.container, PayerMainFragment())
                .addToBackStack(PayerMainFragment::class.java.simpleName)
                .commit()

        mImageInfo.visibility = View.GONE
    }

    override fun showRevenueRecord() {
        mTextTitle.setText(R.string.earnings_revenue_record)
        supportFragmentManager.beginTransaction()
                .add(R.id.container, RevenueRecordFragment.newInstance())
                .addToBackStack(RevenueRecordFragment::class.java.simpleName)
                .commit()

        // Icon visibility is left as it was; only the click action changes.
        mImageInfo.setOnClickListener(RevenueDialogClickListener)
    }

    /**
     * Stateless singleton listeners take the context from the clicked view, so they keep no
     * reference to the activity.
     */
    internal object InfoClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            DialogFactory.createCpRevenueInfoDialog(view.context)
        }
    }

    internal object  SettingsClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            DialogFactory.createPayerInfoDialog(view.context)
        }
    }

    internal object RevenueDialogClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            RevenueRecordDialog(view.context).show()
        }
    }
}
