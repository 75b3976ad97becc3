/*
 * Base earnings screen. It embeds a CpRevenueFragment in a child container and lets the tabs
 * switch its display mode. It shows the revenue record row only for personal accounts and forwards
 * row clicks to the host activity. The host must implement EarningInteractionListener, and
 * onAttach enforces this, so the three click handlers reach the activity's show methods while the
 * fragment is attached.
 */
package com.ixberel.swag.feature.earning.v2kt

import android.content.Context
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import butterknife.BindView
import butterknife.OnClick

import com.ixberel.swag.R
import com.ixberel.swag.RepositoryProvider
import com.ixberel.swag.base.BaseFragment2
import com.ixberel.swag.data.api.model.stats.DisplayMode
import com.ixberel.swag.feature.earning.v2.revenue.CpRevenueFragment

/**
 * 收益分成 v2
 */

class EarningFragmentV2 : BaseFragment2() {

    @BindView(R.id.tabs)
    internal lateinit var mTabs: TabLayout
    @BindView(R.id.layout_cp_revenue)
    internal lateinit var mLayoutCpRevenue: FrameLayout
    @BindView(R.id.layout_top_post)
    internal lateinit var mLayoutTopPost: RelativeLayout
    @BindView(R.id.layout_top_payer)
    internal lateinit var mLayoutTopPayer: RelativeLayout
    @BindView(R.id.layout_revenue_record)
    internal lateinit var mLayoutRevenueRecord: RelativeLayout

    /**
     * Set in onAttach and cleared in onDetach, so it is null while the fragment is detached.
     */
    private var listener: EarningInteractionListener? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_cp_revenue_main
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts in single-day mode, matching tab position 0. This runs on every view creation.
        childFragmentManager.beginTransaction()
                .replace(R.id.layout_cp_revenue, CpRevenueFragment.newInstance(DisplayMode.SINGLE_DAY))
                .commit()
        mTabs.addOnTabSelectedListener(TabSelectionHandler(this))


        val repo = RepositoryProvider.createRepository()
        // Non-personal accounts never see the revenue record row, so showRevenueRecord cannot be
        // triggered from here for them.
        mLayoutRevenueRecord.visibility =
                if (repo.authManager.isPersonal) View.VISIBLE else View.GONE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast with a RuntimeException if the host cannot receive the callbacks.
        if (context is EarningInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() +
                    " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    @OnClick
    fun onTopPostClicked() {
        // Safe call: a click after onDetach does nothing.
        listener?.showDailyPostCount()
    }

    @OnClick
    fun onTopPayerClicked() {
        listener?.showTopPayer()
    }

    @OnClick
    fun onRevenueRecordClicked() {
        listener?.showRevenueRecord()
    }

    internal class TabSelectionHandler(private val fragment: EarningFragmentV2) : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            // The let chain yields the child manager only while the fragment has an activity.
            // Otherwise no transaction is made.
            fragment.activity?.let { fragment.childFragmentManager }?.beginTransaction()
                    ?.replace(R.id.layout_cp_revenue, createCpRevenueFragment(tab.position))
                    ?.commit()
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Position 0 gives SINGLE_DAY; every other position, such as 1, gives TOTAL_SUM.
         */
        fun createCpRevenueFragment(position: Int): CpRevenueFragment {
            return when (position) {
                0 -> CpRevenueFragment.newInstance(DisplayMode.SINGLE_DAY)
                else -> CpRevenueFragment.newInstance(DisplayMode.TOTAL_SUM)
            }
        }

        fun newInstance(): EarningFragmentV2 {
            return EarningFragmentV2()
        }
    }
}
