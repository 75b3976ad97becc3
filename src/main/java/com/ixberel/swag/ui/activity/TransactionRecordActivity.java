/*
 * Shows the user's point transactions as a scrolling list that pages in more entries when the user
 * scrolls to the end. onCreate sets up the list, its pull-to-refresh listener and its scroll
 * listener, then calls loadTransactions for the first page. Each response's Link header sets
 * nextPageUrl, which the idle-at-bottom scroll handler uses to fetch and append the next page. The
 * activity and the adapter share the adapter's transactions list, and a refresh clears that list
 * before reloading. onBindViewHolder turns each Transaction into a date line, a signed points line
 * and a message chosen by the transaction type.
 */
package com.ixberel.swag.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.Transaction;
import com.ixberel.swag.utils.AnalyticsTracker;
import com.ixberel.swag.utils.ApiRequestException;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class TransactionRecordActivity extends AppCompatActivity {

    @BindView(R.id.text_title) TextView mTextTitle;
    @BindView(R.id.list) SuperRecyclerView mList;
    TransactionListAdapter transactionAdapter;
    /**
     * URL of the next page, taken from the last response's Link header; null or empty means there
     * is nothing more to fetch.
     */
    String nextPageUrl;
    /**
     * Set by onScrolled when the last item is in view, and read by onScrollStateChanged.
     */
    private boolean isAtBottom = false;
    /**
     * True while a next-page request is running, so a second idle-at-bottom event cannot start an
     * overlapping one; it is cleared in the Action0 registered on that request.
     */
    boolean isLoadingMore = false;

    /**
     * Output pattern for row dates: four-digit year, month and day separated by dots, then hour
     * and minute on a 24-hour clock. Its time zone is set again on every bind.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_record);
        ButterKnife.bind(this);

        mTextTitle.setText(R.string.setting_transactions_title);

        AnalyticsTracker.getInstance().logEvent("settings.transaction-history");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(layoutManager);
        // Clearing the list first makes a refresh replace the rows, because loadTransactions only
        // appends to the adapter's list.
        mList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The adapter is null until the first successful load, so a refresh before then
                // only loads.
                if (transactionAdapter != null) {
                    transactionAdapter.transactions.clear();
                    transactionAdapter.notifyDataSetChanged();
                }
                loadTransactions();
            }
        });
        mList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Starts a next-page load only when scrolling has stopped, the last item is
                // visible, no load is running and a next URL exists.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isAtBottom && !isLoadingMore && nextPageUrl != null && !nextPageUrl.isEmpty()) {
                    mList.c();
                    isLoadingMore = true;
                    // This chain is not given the main-thread scheduler, so the UI work in the
                    // Action0 and in onNext is posted with runOnUiThread.
                    Observable nextPage = ApiHelper.get(TransactionRecordActivity.this, nextPageUrl)
                            .b(Schedulers.io())
                            .a(new Action0() {
                                @Override
                                public void call() {
                                    isLoadingMore = false;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mList.d();
                                        }
                                    });
                                }
                            });
                    Observable.a(new Subscriber<okhttp3.Response>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ThrowableExtension.printStackTrace(e);
                        }

                        @Override
                        public void onNext(okhttp3.Response response) {
                            // The next link is stored under the literal key rel="next"; when the
                            // header lacks it, nextPageUrl becomes null and paging stops.
                            Map<String, String> headers = ApiHelper.parseLinkHeaders(response.f);
                            if (headers.containsKey("rel=\"next\"")) {
                                nextPageUrl = headers.get("rel=\"next\"");
                            } else {
                                nextPageUrl = null;
                            }
                            Gson gson = new Gson();
                            // The TypeToken keeps the List<Transaction> element type, which Gson
                            // needs to build Transaction objects instead of generic maps.
                            Type type = new TypeToken<List<Transaction>>() {}.getType();
                            List<Transaction> list;
                            try {
                                list = gson.fromJson(response.g.string(), type);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        transactionAdapter.transactions.addAll(list);
                                        transactionAdapter.notifyDataSetChanged();
                                    }
                                });
                            } catch (IOException e) {
                                // A body that cannot be read goes to onError, which only prints
                                // the stack trace, so the list stays as it was.
                                onError(e);
                            }
                        }
                    }, nextPage);
                    AnalyticsTracker.getInstance().logEvent("settings.transaction-history.more");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // isAtBottom holds when the first visible position plus the visible child count
                // equals the item count; for example, 10 + 5 == 15 items means the last row is
                // showing.
                int pos = layoutManager.findFirstVisibleItemPosition();
                int numVisible = layoutManager.getChildCount();
                int total = layoutManager.getItemCount();
                isAtBottom = (pos + numVisible) == total;
            }
        });
        loadTransactions();
    }

    @OnClick
    public void goBack() {
        finish();
    }

    /**
     * Fetches the first page and appends it to the adapter. Unlike the next-page chain, its
     * results arrive on the main thread, so the adapter is changed directly. A response that is
     * not successful goes to onError, which only prints.
     */
    private void loadTransactions() {
        Observable observable = ApiHelper.getApi(this).getTransactionList().b(Schedulers.io()).a(AndroidSchedulers.mainThread());
        Observable.a(new Subscriber<Response<List<Transaction>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ThrowableExtension.printStackTrace(e);
            }

            @Override
            public void onNext(Response<List<Transaction>> listResponse) {
                if (listResponse.isSuccessful()) {
                    Map<String, String> headers = ApiHelper.parseLinkHeaders(listResponse.headers());
                    if (headers.containsKey("rel=\"next\"")) {
                        nextPageUrl = headers.get("rel=\"next\"");
                    } else {
                        nextPageUrl = null;
                    }
                    // The adapter is made once, on the first successful response; later refreshes
                    // reuse it and its list.
                    if (transactionAdapter == null) {
                        transactionAdapter = new TransactionListAdapter(TransactionRecordActivity.this, new ArrayList<Transaction>());
                        mList.setAdapter(transactionAdapter);
                    }
                    transactionAdapter.transactions.addAll(listResponse.body());
                    transactionAdapter.notifyDataSetChanged();
                } else {
                    onError(new ApiRequestException());
                }
            }
        }, observable);
    }

    /**
     * An inner class, so it can call the activity's getString. Its transactions list is also
     * filled and cleared directly by the activity.
     */
    final class TransactionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<Transaction> transactions;
        private Context context;

        public TransactionListAdapter(Context context, List<Transaction> transactions) {
            this.context = context;
            this.transactions = transactions;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_transaction_record, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            Transaction transaction = transactions.get(i);
            ViewHolder holder = (ViewHolder) viewHolder;
            try {
                // Timestamps are parsed as UTC and then formatted in the device's zone, so the
                // shown time is shifted by the device's offset. If parsing fails, the date text is
                // cleared for this row.
                GlobalContext.isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = GlobalContext.isoDateFormat.parse(transaction.getTimestamp());
                TransactionRecordActivity.dateFormat.setTimeZone(TimeZone.getDefault());
                holder.mTextTransactionDatetime.setText(TransactionRecordActivity.dateFormat.format(date));
            } catch (ParseException e) {
                holder.mTextTransactionDatetime.setText("");
                ThrowableExtension.printStackTrace(e);
            }

            // The points line uses the signed value, before the sign is removed below.
            holder.mTextTransactionPoint.setText(getString(R.string.setting_transactions_points_key_format, transaction.getContext().getPoints()));

            // The message formats take the magnitude, so the sign is remembered in isSpend and the
            // stored points are made positive. The sign is put back at the end, so rebinding the
            // same row sees the original value. For example, -30 gives isSpend true, messages
            // showing 30, and -30 stored again.
            boolean isSpend = transaction.getContext().getPoints() < 0;
            transaction.getContext().setPoints(Math.abs(transaction.getContext().getPoints()));

            String content;
            // Types are matched by comparing the string with each enum constant's toString, and
            // any type not listed falls to the default message. Some types share a message, such
            // as RECEIVED with RATING_INCENTIVE and RECEIVED_REPLY with RECEIVED_CHAT.
            if (transaction.getType().equals(Transaction.Type.RECEIVED.toString())) {
                content = getString(R.string.setting_transactions_receive_free_bonus_points_format,
                        transaction.getContext().getPoints());
            } else if (transaction.getType().equals(Transaction.Type.SENT_UNLOCK.toString())) {
                content = getString(R.string.setting_transactions_you_viewed_message_for_points_format,
                        transaction.getTarget().getUser().getUsername(),
                        transaction.getContext().getPoints());
            } else if (transaction.getType().equals(Transaction.Type.SENT_REPLY.toString()))  {
                content = getString(R.string.setting_transactions_you_replied_message_for_points_format,
                        transaction.getTarget().getUser().getUsername(),
                        transaction.getContext().getPoints());
            } else if (transaction.getType().equals(Transaction.Type.RECEIVED_REPLY.toString()))  {
                content = getString(R.string.setting_transactions_replied_you_message_for_points_format,
                        transaction.getTarget().getUser().getUsername(),
                        transaction.getContext().getPoints());
            } else if (transaction.getType().equals(Transaction.Type.SENT_GIFT.toString())) {
                content = getString(R.string.setting_transactions_you_gave_points_format,
                        transaction.getTarget().getUser().getUsername(),
                        transaction.getContext().getPoints());
            } else if (transaction.getType().equals(Transaction.Type.RECEIVED_GIFT.toString())) {
                content = getString(R.string.setting_transactions_gave_you_points_format,
                        transaction.getTarget().getUser().getUsername(),
                        transaction.getContext().getPoints());
            } else if (transaction.getType().equals(Transaction.Type.RECEIVED_PURCHASE.toString())) {
                content = getString(R.string.setting_transactions_you_purchased_points_format,
                        transaction.getContext().getPoints());
            } else if (transaction.getType().equals(Transaction.Type.RECEIVED_UNLOCK.toString())) {
                content = getString(R.string.setting_transactions_viewed_your_message_for_points_format,
                        transaction.getTarget().getUser().getUsername(),
                        transaction.getContext().getPoints());
            } else if (transaction.getType().equals(Transaction.Type.RECEIVED_CHAT.toString())) {
                content = getString(R.string.setting_transactions_replied_you_message_for_points_format,
                        transaction.getTarget().getUser().getUsername(),
                        transaction.getContext().getPoints());
            } else if (transaction.getType().equals(Transaction.Type.SENT_CHAT.toString())) {
                content = getString(R.string.setting_transactions_you_replied_message_for_points_format,
                        transaction.getTarget().getUser().getUsername(),
                        transaction.getContext().getPoints());
            } else if (transaction.getType().equals(Transaction.Type.RATING_INCENTIVE.toString())) {
                content = getString(R.string.setting_transactions_receive_free_bonus_points_format, transaction.getContext().getPoints());
            } else if (transaction.getType().equals(Transaction.Type.GAME_PAYMENT.toString())) {
                // This format receives the points as a String rather than a number.
                content = getString(R.string.userlogs_event_game_payment, String.valueOf(transaction.getContext().getPoints()));
            } else {
                content = getString(R.string.setting_transactions_default, transaction.getContext().getPoints());
            }

            holder.mTextTransactionContent.setText(content);
            if (isSpend) {
                transaction.getContext().setPoints(-transaction.getContext().getPoints());
            }
        }

        @Override
        public int getItemCount() {
            return transactions.size();
        }

        /**
         * Its three text views are filled by the ButterKnife binding made in the constructor.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.text_transaction_content) TextView mTextTransactionContent;
            @BindView(R.id.text_transaction_datetime) TextView mTextTransactionDatetime;
            @BindView(R.id.text_transaction_point) TextView mTextTransactionPoint;

            ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
