/*
 * Shows a user's revenue records. When the view is created, it asks a stats API for the current
 * user's records, fills the total header from the response's total and currency entries, and
 * parses its records entry with Gson. On completion it installs an adapter over that list. The
 * adapter draws each record as a row whose details section expands or collapses on tap, and it
 * tracks expanded positions so recycled rows keep their state. One subscription field holds the
 * request; it is cancelled before a new request and in onDestroy. Back and info clicks reach
 * goBack and showInformation through the generated binding.
 */
package com.ixberel.swag.ui.fragment.statstics;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.b.g;
import com.google.gson.c.TypeToken;
import com.ixberel.swag.ActivityComponent;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.data.UserSession;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.ApiService;
import com.ixberel.swag.data.api.model.RevenueRecord;
import com.ixberel.swag.ui.RevenueInfoDialog;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class RevenueRecordFragment extends Fragment {

    /**
     * Timestamps are read as milliseconds since the epoch and shown as the year, a slash and a
     * two-digit month. The format is static, so every instance shares it.
     */
    public static final SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy/MM", Locale.getDefault());

    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.text_total_revenue)
    TextView mTextTotalRevenue;
    @BindView(R.id.list)
    SuperRecyclerView mList;

    /**
     * Written by onNext and read by onCompleted; it stays null until a response parses.
     */
    List<RevenueRecord> records;
    Double totalRevenue;
    String currency;

    RevenueRecordAdapter adapter;

    /**
     * The request in flight, kept so that a recreated view or onDestroy can cancel it.
     */
    private Subscription subscription;

    public static RevenueRecordFragment newInstance() {
        RevenueRecordFragment fragment = new RevenueRecordFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public RevenueRecordFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_revenue_record, container, false);
        ButterKnife.bind(this, view);

        mTextTitle.setText(R.string.earnings_top_payers_for_last_7d);

        mList.a(GlobalContext.getListDecoration(getActivity()));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(manager);
        mList.getRecyclerView().setItemAnimator(new DefaultItemAnimator());

        // Cancels the earlier request when the view is built again, so only the latest request's
        // callbacks update this fragment.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        ApiService api = ApiHelper.getApi(getActivity(), "https://stats.v2.example");
        ActivityComponent.inject(getActivity());

        Observable<g> observable = api.getRevenueRecords(UserSession.getCurrentUser().getUserId())
                .b(Schedulers.io())
                .a(rx.a.b.a_2.a());

        subscription = Observable.a(
                new Subscriber<g>() {
                    @Override
                    public void onCompleted() {
                        // The adapter is built only once records parsed and the fragment is still
                        // attached, with the records and currency of this response.
                        if (records != null && getActivity() != null) {
                            adapter = new RevenueRecordAdapter(getActivity(), records, currency);
                            mList.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        com.google.a.a.a.a.a.a_2.a(e);
                    }

                    @Override
                    public void onNext(g json) {
                        // Both values are cast directly, so the response has to carry total as a
                        // Double and currency as a String. A failing cast here is outside the try
                        // below.
                        totalRevenue = (Double) json.get("total");
                        currency = (String) json.get("currency");
                        // For example, currency USD with a total of 12.5 shows "USD 12.5".
                        mTextTotalRevenue.setText(currency + " " + String.valueOf(totalRevenue));
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic type
                        // List<RevenueRecord>, so Gson builds RevenueRecord elements rather than
                        // plain maps.
                        Type type = new TypeToken<List<RevenueRecord>>(){}.getType();
                        try {
                            // The entry is turned back into text and then parsed. If parsing
                            // fails, the error goes to onError and records keeps its old value,
                            // which is null on a first load, so onCompleted installs no adapter.
                            records = gson.fromJson(json.get("records").toString(), type);
                        } catch (Exception ex) {
                            onError(ex);
                        }
                    }
                },
                observable
        );

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Without this cancel, a late response could write to views of a destroyed fragment.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @OnClick
    public void goBack() {
        // The fragment has to be attached, because getActivity() is dereferenced with no check.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.a(this);
        ft.b();
    }

    @OnClick
    public void showInformation() {
        // Each tap builds a new dialog.
        RevenueInfoDialog dialog = new RevenueInfoDialog(getActivity());
        dialog.show();
    }

    public static final class RevenueRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private String currency;
        private List<RevenueRecord> records;
        // positions whose details are currently expanded
        private List<Integer> expandedPositions;

        public RevenueRecordAdapter(Context context, List<RevenueRecord> records, String currency) {
            this.context = context;
            this.records = records;
            this.currency = currency;

            // Starts empty, so every row begins collapsed.
            expandedPositions = new ArrayList<>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(context).inflate(R.layout.item_revenue_record, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            final RevenueRecord record = records.get(position);
            final ViewHolder holder = (ViewHolder) viewHolder;
            holder.mTextRevenue.setText(currency + " " + NumberFormat.getInstance().format(record.getRevenue()));
            holder.mTextChargeOffAmount.setText(currency + " " + NumberFormat.getInstance().format(record.getChargeOff()));
            holder.mTextDate.setText(yearMonthFormat.format(new Date(record.getTimeStamp())));
            holder.mTextStatus.setText(record.getStatusStringResource());
            holder.mTextStatus.setTextColor(context.getResources().getColor(record.getStatusColor()));
            // The listener is set again on every bind and captures this holder, record and
            // position. That replaces the listener a recycled row had for an earlier position.
            holder.mViewGroupBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.expanded) {
                        // Integer.valueOf makes this List.remove(Object), which removes the value.
                        // With the int overload, position 5 in the list [5] would be treated as an
                        // index and throw.
                        expandedPositions.remove(Integer.valueOf(position));
                        resetDetails(holder);
                    } else {
                        // Only reached while the holder is collapsed, and bind keeps expanded in
                        // step with the list, so a position is not added twice.
                        expandedPositions.add(position);
                        bindDetails(holder, record);
                    }
                    holder.expanded = !holder.expanded;
                }
            });
            // Holders are recycled, so expanded is set here from the list. Otherwise a row could
            // inherit another row's open state.
            if (expandedPositions.contains(position)) {
                holder.expanded = true;
                bindDetails(holder, record);
            } else {
                holder.expanded = false;
                resetDetails(holder);
            }
        }

        /**
         * Shows the container, turns the arrow 180 degrees and fills the counts with locale
         * grouping; in an English locale 1234 becomes "1,234". The record's message and diamond
         * parts must be non-null.
         */
        private static void bindDetails(ViewHolder holder, RevenueRecord record) {
            holder.mLayoutRevenueDetailContainer.setVisibility(View.VISIBLE);
            holder.mImageArrow.setRotation(180);
            holder.mLayoutRevenueDetails.setVisibility(View.VISIBLE);
            holder.mTextFreeMessage.setText(NumberFormat.getInstance().format(record.getMessage().getInboxFreeMessages()));
            holder.mTextLockedMessage.setText(NumberFormat.getInstance().format(record.getMessage().getInboxLockedMessages()));
            holder.mTextInboxRevenue.setText(NumberFormat.getInstance().format(record.getDiamond().getInboxDiamond()));
            holder.mTextChatMessage.setText(NumberFormat.getInstance().format(record.getMessage().getChatMessages()));
            holder.mTextChatRevenue.setText(NumberFormat.getInstance().format(record.getDiamond().getChatDiamond()));
        }

        /**
         * Hiding the container also hides the inner details, so their visibility and texts are
         * left as they are.
         */
        private static void resetDetails(ViewHolder holder) {
            holder.mLayoutRevenueDetailContainer.setVisibility(View.GONE);
            holder.mImageArrow.setRotation(0);
        }

        @Override
        public int getItemCount() {
            // records is non-null here because the fragment builds the adapter only after records
            // has parsed.
            return records.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.text_revenue_record_status)
            TextView mTextStatus;
            @BindView(R.id.text_revenue_record_charge_off_amount)
            TextView mTextChargeOffAmount;
            @BindView(R.id.text_revenue_record_earnings)
            TextView mTextRevenue;
            @BindView(R.id.text_revenue_record_date)
            TextView mTextDate;
            @BindView(R.id.layout_root)
            ViewGroup mViewGroupBackground;
            @BindView(R.id.layout_revenue_container)
            ViewGroup mLayoutRevenueDetailContainer;
            @BindView(R.id.text_free_message)
            TextView mTextFreeMessage;
            @BindView(R.id.text_locked_message)
            TextView mTextLockedMessage;
            @BindView(R.id.text_inbox_revenue)
            TextView mTextInboxRevenue;
            @BindView(R.id.text_chat_message)
            TextView mTextChatMessage;
            @BindView(R.id.text_chat_revenue)
            TextView mTextChatRevenue;
            @BindView(R.id.layout_revenue_details)
            ViewGroup mLayoutRevenueDetails;
            @BindView(R.id.image_arrow)
            ImageView mImageArrow;

            /**
             * After each bind, this matches whether the holder's position is in expandedPositions.
             */
            boolean expanded = false;

            ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

    }

}
