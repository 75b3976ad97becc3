/*
 * Shows the top payers for one DayRange as a list. newInstance stores the range in the arguments,
 * onCreate reads it back, and onViewCreated sets up the list, its divider and a scroll listener,
 * creates an EarningPayerPresenter and gives it an EarningRequest for that range. The presenter
 * answers through TopPayerContract.View: setLoading toggles the progress indicator, showTopPayers
 * attaches the adapter and adds rows, and bindEmptyView wires the empty view's button. The
 * inherited isLoading flag is set from scroll position and read when scrolling stops to call
 * presenter.reset.
 */
package com.ixberel.swag.feature.earning.v2.payer;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.ListFragment;
import com.ixberel.swag.data.api.model.stats.DayRange;
import com.ixberel.swag.data.api.model.stats.EarningRequest;
import com.ixberel.swag.data.api.model.stats.TopPayer;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.utils.ScreenUtil;
import com.ixberel.swag.utils.StringResources;

import java.util.List;

public final class PayerListFragment extends ListFragment implements TopPayerContract.View {
    private DayRange dayRange;
    private PayerAdapter adapter;
    private TopPayerContract.Presenter presenter;

    @Override
    public final void setPresenter(TopPayerContract.Presenter presenter) {
        this.presenter = (TopPayerContract.Presenter)presenter;
    }

    public static PayerListFragment newInstance(DayRange dayRange) {
        PayerListFragment fragment = new PayerListFragment();
        Bundle args = new Bundle();
        // The key must match the one read back in onCreate.
        args.putSerializable("dayRange", dayRange);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, dayRange stays null and is passed as-is into the request built in
        // onViewCreated.
        if (getArguments() != null) {
            dayRange = (DayRange) getArguments().getSerializable("dayRange");
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupLayoutManager(mList);
        mList.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(GlobalContext.getInstance())
                .color(StringResources.INSTANCE.getColor(R.color.list_divider))
                .size(ScreenUtil.DensityUtil.dpToPx(1))
                .build());

        mList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only when scrolling comes to rest and the last onScrolled found the end of
                // the list on screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isLoading) {
                    presenter.reset();
                }
            }

            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast requires the list's layout manager to be a LinearLayoutManager; any
                // other type throws ClassCastException here.
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The check below adds the first visible position to the number of children on
                // screen: with 20 items, first visible 15 and 5 children, 15 + 5 == 20 sets the
                // flag, while first visible 10 leaves it false.
                int lastCompletelyVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();

                // true once the last item is on screen
                isLoading = lastCompletelyVisibleItem + visibleItemCount == totalItemCount;
            }
        });

        // The adapter is attached to mList only in showTopPayers, so the list has no adapter until
        // the first result arrives.
        adapter = new PayerAdapter(context);
        // Each new view gets a fresh presenter, and onDestroyView detaches it.
        presenter = new EarningPayerPresenter(RepositoryProvider.createRepository(), this);
        // Starts the load as soon as the view exists; results come back through the View methods
        // below.
        presenter.handleResult(
                new EarningRequest.Builder()
                        .dayRange(dayRange)
                        .build()
        );
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Pairs with the presenter made in onViewCreated, so each view lifetime creates one
        // presenter and clears it here.
        presenter.clearDisposables();
    }

    @Override
    public final void showTopPayers(List<TopPayer> payers) {
        // Each call sets the same adapter instance again before handing it the new payers.
        mList.setAdapter(adapter);
        adapter.appendItems(payers);
    }

    @Override
    public final void bindEmptyView() {
        // The empty view must contain R.id.button_send_message; otherwise findViewById returns
        // null and this call throws.
        mList.getEmptyView()
                .findViewById(R.id.button_send_message)
                .setOnClickListener(new EmptyViewClickListener(this));
    }

    final void showToast() {
        // Opens the camera through IntentNavigator, passing "base".
        IntentNavigator.openCameraFrom(context, "base");
    }

    @Override
    public final void setLoading(boolean isLoading) {
        if (isLoading) {
            mList.showProgress();
        } else {
            mList.hideProgress();
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_payer_list;
    }

}
