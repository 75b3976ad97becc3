/*
 * Shows the earnings summary: it puts a single-day CpRevenueFragment into R.id.layout_cp_revenue,
 * swaps in a single-day or total-sum one as tabs are selected, and forwards taps on the top-post,
 * top-payer and revenue-record rows to its host through OnSectionSelectedListener. The listener is
 * taken from the Context passed to a(Context) and cleared in r_(). Each click handler checks it
 * for null, so a tap outside that window does nothing. EarningActivity is the host that implements
 * these callbacks.
 */
package com.ixberel.swag.feature.earning.v2;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseFragment2;
import com.ixberel.swag.data.api.model.stats.DisplayMode;
import com.ixberel.swag.feature.earning.v2kt.revenue.CpRevenueFragment;

public class EarningFragmentV2 extends BaseFragment2 {

    @BindView(R.id.tabs)
    TabLayout mTabs;

    @BindView(R.id.layout_cp_revenue)
    FrameLayout mLayoutCpRevenue;

    @BindView(R.id.layout_top_post)
    RelativeLayout mLayoutTopPost;

    @BindView(R.id.layout_top_payer)
    RelativeLayout mLayoutTopPayer;

    @BindView(R.id.layout_revenue_record)
    RelativeLayout mLayoutRevenueRecord;

    /**
     * Callbacks the host Context must implement; a(Context) throws when it does not.
     */
    public interface OnSectionSelectedListener {
        void openPostCount();

        void openPayerMain();

        void openRevenueRecord();
    }

    private OnSectionSelectedListener listener;

    public static EarningFragmentV2 newInstance() {
        EarningFragmentV2 fragment = new EarningFragmentV2();
        fragment.g(new Bundle());
        return fragment;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first content matches tab 0 (SINGLE_DAY), so the opening tab shows matching data
        // before any tab callback fires.
        withActivity(activity -> activity.c()
                .a()
                .a(R.id.layout_cp_revenue, CpRevenueFragment.FACTORY.newInstance(DisplayMode.SINGLE_DAY))
                .b());

        mTabs.a(new TabLayout.b() {
            @Override
            public final void a(TabLayout.e tab) {
                // Position 0 loads the single-day view and position 1 the total sum; any other
                // position is ignored. The loaders are shared singletons, so no new objects are
                // made per tab change.
                switch (tab.e) {
                    case 0:
                        withActivity(SingleDayRevenueLoader.INSTANCE);
                        break;
                    case 1:
                        withActivity(TotalSumRevenueLoader.INSTANCE);
                        break;
                }
            }

            // Only the a callback reacts; b and c are left empty.
            @Override
            public final void b(TabLayout.e tab) {}

            @Override
            public final void c(TabLayout.e tab) {}
        });
    }

    @Override
    public final void a(Context context) {
        super.a(context);

        // Fails at attach time if the host does not implement the callbacks, instead of on the
        // first tap.
        if (context instanceof OnSectionSelectedListener) {
            listener = (OnSectionSelectedListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public final void r_() {
        super.r_();
        // Cleared here so the click handlers below stop reaching the host from this point on.
        listener = null;
    }

    @OnClick
    public void onTopPostClicked() {
        if (listener != null) {
            listener.openPostCount();
        }
    }

    @OnClick
    public void onTopPayerClicked() {
        if (listener != null) {
            listener.openPayerMain();
        }
    }

    @OnClick
    public void onRevenueRecordClicked() {
        if (listener != null) {
            listener.openRevenueRecord();
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_cp_revenue_main;
    }

}
