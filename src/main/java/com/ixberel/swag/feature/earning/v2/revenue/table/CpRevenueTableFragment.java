/*
 * Shows a revenue table for a date range. newInstance stores the display mode and the start and
 * end dates in the arguments, onCreate reads them back, and onViewCreated sets up the list,
 * creates the presenter and requests the revenue. The presenter answers through showRevenue, which
 * fills the adapter with the item rows followed by the total row and then attaches it to the list.
 * Pending requests are disposed of when the view is destroyed.
 */
package com.ixberel.swag.feature.earning.v2.revenue.table;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.BaseFragment2;
import com.ixberel.swag.data.api.model.stats.CpRevenueItem;
import com.ixberel.swag.data.api.model.stats.CpRevenueTotal;
import com.ixberel.swag.data.api.model.stats.DayRange;
import com.ixberel.swag.data.api.model.stats.DisplayMode;
import com.ixberel.swag.data.api.model.stats.EarningRequest;
import com.ixberel.swag.utils.ScreenUtil;
import com.ixberel.swag.utils.StringResources;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class CpRevenueTableFragment extends BaseFragment2 implements CpRevenueContract.View {
    private DisplayMode displayMode;

    @BindView(R.id.list)
    SuperRecyclerView mList;
    private CpRevenueTableAdapter adapter;
    private Long startDate;
    private Long endDate;
    private CpRevenueContract.Presenter presenter;

    @Override
    public void setPresenter(CpRevenueContract.Presenter presenter) {
        // Called from the CpRevenuePresenter constructor, and onViewCreated then assigns the same
        // presenter again.
        this.presenter = (CpRevenueContract.Presenter) presenter;
    }

    public static CpRevenueTableFragment newInstance(DisplayMode displayMode, Long startDate, Long endDate) {

        CpRevenueTableFragment fragment = new CpRevenueTableFragment();
        Bundle args = new Bundle();
        args.putSerializable("displayMode", displayMode);
        // startDate and endDate are unboxed here, so both must be non-null.
        args.putLong("startDate", startDate.longValue());
        args.putLong("endDate", endDate.longValue());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, all three fields stay null.
        if (getArguments() != null) {
            displayMode = (DisplayMode) getArguments().getSerializable("displayMode");
            // getLong yields 0 when the key is missing.
            startDate = getArguments().getLong("startDate");
            endDate = getArguments().getLong("endDate");
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(layoutManager);
        mList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).color(StringResources.INSTANCE.getColor(R.color.dark)).size(ScreenUtil.DensityUtil.dpToPx(1)).build());

        adapter = new CpRevenueTableAdapter(context);

        // Creating the presenter also registers it with this fragment through setPresenter.
        presenter = new CpRevenuePresenter(this, RepositoryProvider.createRepository());

        EarningRequest.Builder builder = new EarningRequest.Builder();
        // SINGLE_DAY asks for a DAY range and TOTAL_SUM for a MONTH range; any other mode leaves
        // the builder's day range unset.
        if (DisplayMode.SINGLE_DAY == displayMode) {
            builder = builder.dayRange(DayRange.DAY);
        } else if (DisplayMode.TOTAL_SUM == displayMode) {
            builder = builder.dayRange(DayRange.MONTH);
        }

        EarningRequest request = builder
                .startTime(startDate)
                .endTime(endDate)
                .build();

        presenter.loadRevenue(request);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Disposes of pending loads so that results stop arriving after the view is gone.
        presenter.clearDisposables();
    }


    @Override
    public final void showRevenue(List<CpRevenueItem> list, CpRevenueTotal cpRevenueTotal) {

        // Rows are appended to whatever the adapter already holds, so this call's total follows
        // this call's items.
        for (CpRevenueItem item : list) {
            adapter.addItem(item);
        }

        adapter.addItem(cpRevenueTotal);

        // The adapter is attached only once data arrives.
        mList.setAdapter(adapter);
    }


    @Override
    public final int getLayoutId() {
        return R.layout.table_cp_revenue;
    }

}
