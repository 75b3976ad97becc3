/*
 * Shows the current user's revenue: a total at the top and a list of records that expand into
 * message and diamond breakdowns. When the view is created, the list is set up, any earlier
 * request is disposed, and the records are fetched on an io thread with results handled on the
 * main thread. onNext reads the total, currency and raw records from a loosely typed map and turns
 * the records into typed objects with Gson. onComplete then builds the adapter once and attaches
 * it. The request is disposed again in onDestroyView along with the view.
 */
package com.ixberel.swag.feature.earning.v1;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.BaseFragment2;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.ApiService;
import com.ixberel.swag.data.api.model.RevenueRecord;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.RecyclerDividerProvider;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RevenueRecordFragment extends BaseFragment2 {

    /**
     * Shared by every row to turn a record's timestamp into year and month. It uses the device
     * locale as it was when the class loaded.
     */
    public static final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy/MM", Locale.getDefault());

    @BindView(R.id.text_total_revenue) TextView mTextTotalRevenue;
    @BindView(R.id.list) SuperRecyclerView mList;

    /**
     * Created on the first successful completion and reused after that. The three fields below are
     * filled by onNext from the response.
     */
    RevenueRecordAdapter adapter;
    Double totalRevenue;
    List<RevenueRecord> records;
    String currency;

    /**
     * The pending request. It is disposed before each new fetch and when the view is destroyed.
     */
    private Disposable subscription;

    public static RevenueRecordFragment newInstance() {
        RevenueRecordFragment fragment = new RevenueRecordFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_revenue_record;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mList.addItemDecoration(RecyclerDividerProvider.createDivider());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(layoutManager);

        mList.getRecyclerView().setItemAnimator(new DefaultItemAnimator());

        // Dispose any earlier request first, so a recreated view never has two requests writing
        // the same fields.
        HttpUtils.dispose(subscription);
        ApiService restInterface = ApiHelper.getApi(getActivity(), "https://stats.v2.earnings.example");
        // The repository is created before Repository.getCurrentUser() is read in the call below,
        // so keep this order.
        RepositoryProvider.createRepository();
        subscription = restInterface.getRevenueRecords(Repository.getCurrentUser().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<LinkedTreeMap>() {
                    @Override
                    public void onNext(LinkedTreeMap response) {
                        // Gson's LinkedTreeMap returns JSON numbers as Double and strings as
                        // String, so these casts require "total" to be a number and "currency" to
                        // be a string. For example, a total of 1234.5 in "USD" shows as "USD
                        // 1,234.5" in an English locale.
                        totalRevenue = (Double) response.get("total");
                        currency = (String) response.get("currency");
                        mTextTotalRevenue.setText(currency + " " + NumberFormat.getInstance().format(totalRevenue));

                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic List<RevenueRecord>
                        // type at runtime, so Gson builds RevenueRecord objects instead of maps.
                        Type type = new TypeToken<List<RevenueRecord>>(){}.getType();
                        try {
                            // The nested "records" value is turned back into text and parsed with
                            // the typed Type. If parsing fails, the exception goes to onError and
                            // records keeps its earlier value.
                            records = gson.fromJson(response.get("records").toString(), type);
                        } catch (Exception e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // Nothing is shown if no records were parsed or the fragment has no
                        // activity, because the adapter needs that activity as its Context.
                        if (records == null || getActivity() == null) {
                            return;
                        }

                        // An existing adapter is kept, with the list and currency it was first
                        // built with.
                        if (adapter == null) {
                            adapter = new RevenueRecordAdapter(getActivity(), records, currency);
                        }
                        mList.setAdapter(adapter);
                    }
                });
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        HttpUtils.dispose(subscription);
    }

    /**
     * Renders one row per record and tracks which positions are expanded. Each bind writes the
     * summary texts, a fresh click listener and the detail visibility, so a recycled row never
     * keeps another row's state.
     */
    public static final class RevenueRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final Context context;
        private final List<RevenueRecord> records;
        /**
         * Positions listed here are shown expanded when bound. The list is package-visible, and
         * this class only reads it.
         */
        final List<Integer> expandedPositions;
        private final String currency;

        public RevenueRecordAdapter(Context context,
                                    List<RevenueRecord> records,
                                    String currency) {
            this.context = context;
            this.records = records;
            this.currency = currency;
            this.expandedPositions = new ArrayList<>();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View mView = LayoutInflater.from(context).inflate(R.layout.item_revenue_record, parent, false);
            return new ViewHolder(mView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // position indexes records directly, which holds because getItemCount returns that
            // same list's size.
            final RevenueRecord item = records.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;

            viewHolder.mTextRevenue.setText(currency + " " + NumberFormat.getInstance().format(item.getRevenue()));
            viewHolder.mTextChargeOffAmount.setText(currency + " " + NumberFormat.getInstance().format(item.getChargeOff()));
            // The timestamp is passed to Date, so it is read as milliseconds since the epoch.
            viewHolder.mTextDate.setText(monthFormat.format(new Date(item.getTimeStamp())));
            viewHolder.mTextStatus.setText(item.getStatusStringResource());
            // getStatusColor supplies a color resource id, which is resolved through the context's
            // resources.
            viewHolder.mTextStatus.setTextColor(context.getResources().getColor(item.getStatusColor()));
            // A new listener is made on each bind with this position and item, so a recycled
            // holder never acts on the row it showed before.
            viewHolder.mViewGroupBackground.setOnClickListener(new RevenueRecordClickListener(this, viewHolder, position, item));

            // Visibility and the holder's flag are set both ways on every bind, because a recycled
            // holder may still show another row's details.
            viewHolder.expanded = expandedPositions.contains(position);
            if (viewHolder.expanded) {
                showDetails(viewHolder, item);
            } else {
                hideDetails(viewHolder);
            }
        }

        /**
         * Opens the detail container and turns the arrow 180 degrees so it points the other way.
         * The detail numbers are refilled each time they open.
         */
        static void showDetails(ViewHolder holder, RevenueRecord item) {
            holder.mLayoutRevenueDetailContainer.setVisibility(View.VISIBLE);
            holder.mImageArrow.setRotation(180);
            bindDetails(item, holder);
        }

        /**
         * Only collapses the container and resets the arrow. Detail texts are left as they are,
         * because showDetails rewrites them.
         */
        static void hideDetails(ViewHolder holder) {
            holder.mLayoutRevenueDetailContainer.setVisibility(View.GONE);
            holder.mImageArrow.setRotation(0);
        }

        @Override
        public final int getItemCount() {
            return records.size();
        }

        /**
         * Formats counts from the record's message and diamond parts with locale grouping, so
         * 12345 shows as "12,345" in an English locale.
         */
        private static void bindDetails(RevenueRecord item, ViewHolder holder) {

            holder.mLayoutRevenueDetails.setVisibility(View.VISIBLE);
            holder.mTextFreeMessage.setText(NumberFormat.getInstance().format(item.getMessage().getInboxFreeMessages()));
            holder.mTextLockedMessage.setText(NumberFormat.getInstance().format(item.getMessage().getInboxLockedMessages()));
            holder.mTextInboxRevenue.setText(NumberFormat.getInstance().format(item.getDiamond().getInboxDiamond()));
            holder.mTextChatMessage.setText(NumberFormat.getInstance().format(item.getMessage().getChatMessages()));
            holder.mTextChatRevenue.setText(NumberFormat.getInstance().format(item.getDiamond().getChatDiamond()));
        }

        static class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.text_revenue_record_status) /*package*/ TextView mTextStatus;
            @BindView(R.id.text_revenue_record_charge_off_amount) /*package*/ TextView mTextChargeOffAmount;
            @BindView(R.id.text_revenue_record_earnings) /*package*/ TextView mTextRevenue;
            @BindView(R.id.text_revenue_record_date) /*package*/ TextView mTextDate;

            @BindView(R.id.layout_root) /*package*/ ViewGroup mViewGroupBackground;
            @BindView(R.id.layout_revenue_container) /*package*/ ViewGroup mLayoutRevenueDetailContainer;
            @BindView(R.id.text_free_message) /*package*/ TextView mTextFreeMessage;
            @BindView(R.id.text_locked_message) /*package*/ TextView mTextLockedMessage;
            @BindView(R.id.text_inbox_revenue) /*package*/ TextView mTextInboxRevenue;
            @BindView(R.id.text_chat_message) /*package*/ TextView mTextChatMessage;
            @BindView(R.id.text_chat_revenue) /*package*/ TextView mTextChatRevenue;
            @BindView(R.id.layout_revenue_details) /*package*/ ViewGroup mLayoutRevenueDetails;
            @BindView(R.id.image_arrow) /*package*/ ImageView mImageArrow;

            /**
             * Mirrors whether this holder is currently showing details. It is reset on every bind.
             */
            boolean expanded = false;

            ViewHolder(View itemView) {
                super(itemView);
                // ButterKnife.bind fills the @BindView fields above from itemView through the
                // matching binding class.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
