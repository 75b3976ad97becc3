/*
 * Shows point transactions in a paged list. onCreate wires the recycler view, and loadTransactions
 * fetches the first page on an io thread and passes it on the main thread to
 * TransactionListResponseConsumer, which creates the adapter and stores nextPageUrl. When
 * scrolling stops at the bottom, nextPageUrl is fetched through ApiHelper.get, and
 * MoreResponseConsumer and LoadTerminateAction post the row and progress updates back to the UI
 * thread. Pull to refresh clears the rows and loads the first page again, and the adapter formats
 * each row's date, signed points and type-specific description.
 */
package com.ixberel.swag.feature.journal;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.Transaction;
import com.ixberel.swag.utils.DateFormatUtil;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TransactionRecordActivity extends BaseActivity {

    /**
     * Every row shares this format, and onBindViewHolder resets its time zone to the device
     * default before each use.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());

    @BindView(R.id.text_title) TextView mTextTitle;
    @BindView(R.id.list) SuperRecyclerView mList;

    /**
     * TransactionListResponseConsumer creates this on the first successful page, so it stays null
     * until then, and the refresh listener checks for that.
     */
    TransactionListAdapter adapter;
    /**
     * Both consumers set this from each page's response; null or empty means there is no further
     * page, which keeps the scroll listener from loading more.
     */
    String nextPageUrl;
    /**
     * Recomputed on every scroll callback and read when scrolling becomes idle.
     */
    private boolean isAtBottom = false;
    /**
     * Set true before a next-page request and reset by LoadTerminateAction when that request ends,
     * so no second request starts while one is pending.
     */
    boolean isLoading = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mTextTitle and mList must already be bound here, or these calls would fail.
        mTextTitle.setText(R.string.setting_journal);
        //setup recyclerview
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(layoutManager);
        // The rows are cleared first so the reloaded first page does not append to the old rows;
        // with no adapter yet there is nothing to clear.
        mList.setRefreshListener(() -> {
            if (adapter != null) { adapter.getTransactions().clear(); adapter.notifyDataSetChanged(); }
            loadTransactions();
        });
        mList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final int firstVisibleRow = layoutManager.findFirstVisibleItemPosition();
                final int visibleRowCount = layoutManager.getChildCount();
                final int totalRowCount = layoutManager.getItemCount();
                // True when the last row is visible: first visible 10 plus 5 children equals 15
                // items. An empty list gives -1 + 0 against 0, so the flag stays false.
                isAtBottom = firstVisibleRow + visibleRowCount == totalRowCount;
            }

            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // More rows load only when scrolling stops at the bottom, no request is pending
                // and the next link is non-empty.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && isAtBottom
                        && !isLoading
                        && nextPageUrl != null && !nextPageUrl.isEmpty()) {
                    // The progress is shown here on the UI thread and hidden through
                    // HideLoadingRunnable once the request terminates.
                    mList.showMoreProgress();

                    isLoading = true;
                    if (nextPageUrl != null) {
                        // There is no observeOn here, so both consumers run on the io thread and
                        // must post UI work through runOnUiThread. Errors are only printed, and
                        // doOnTerminate still clears isLoading after a failure.
                        disposables.add(ApiHelper.get(TransactionRecordActivity.this, nextPageUrl)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .doOnTerminate(new LoadTerminateAction(TransactionRecordActivity.this))
                                .subscribe(new MoreResponseConsumer(TransactionRecordActivity.this), Throwable::printStackTrace));
                    }
                }
            }
        });
        // The first page is requested only after the listeners are set up, and its rows arrive
        // later through TransactionListResponseConsumer.
        loadTransactions();
    }

    /**
     * The view binding connects this method to the back button.
     */
    @OnClick public void goBack() {
        finish();
    }

    private void loadTransactions() {
        // observeOn main thread lets TransactionListResponseConsumer create and fill the adapter
        // directly. A failed or unsuccessful response only prints its stack trace and leaves the
        // list as it was.
        disposables.add(ApiHelper.getApi(this).getTransactionList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TransactionListResponseConsumer(TransactionRecordActivity.this), Throwable::printStackTrace));
    }

    /**
     * This layout must contain text_title, list and button_back, because the view binding looks up
     * all three.
     */
    @Override public final int getLayoutId() {
        return R.layout.activity_transaction_record;
    }

    //<editor-fold desc="Adapter">
    final class TransactionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Used only to inflate the row layouts.
         */
        private final Context context;
        /**
         * getTransactions replaces a null list with an empty one, while getItemCount reads this
         * field directly.
         */
        private List<Transaction> transactions;

        public TransactionListAdapter(Context context, List<Transaction> transactions) {
            this.context = context;
            this.transactions = transactions;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_transaction_record, parent, false);
            return new TransactionListAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Transaction trans = transactions.get(position);

            // A timestamp that fails to parse blanks the date text, so a recycled row never keeps
            // an older row's date.
            try {
                DateFormatUtil.getIsoDateFormat().setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = DateFormatUtil.getIsoDateFormat().parse(trans.getTimestamp());

                // The date is formatted in the device zone, so a Date for 23:30 UTC prints as
                // 08:30 of the next day in UTC+9.
                DATE_FORMAT.setTimeZone(TimeZone.getDefault());
                String datetime = DATE_FORMAT.format(date);
                ((ViewHolder)holder).mTextTransactionDatetime.setText(datetime);
            } catch (ParseException e) {
                ((ViewHolder)holder).mTextTransactionDatetime.setText("");
                e.printStackTrace();
            }

            ((ViewHolder)holder).mTextTransactionPoint.setText(getString(R.string.setting_transactions_points_key_format, trans.getContext().getPoints()));

            // The points label above keeps the sign, but the descriptions need a magnitude. The
            // sign is saved, the value is made positive and then restored at the end: for -30 the
            // label is formatted from -30 and the description from 30.
            final boolean negativePoints = trans.getContext().getPoints() < 0;
            trans.getContext().setPoints(Math.abs(trans.getContext().getPoints()));

            // The type string is compared with the toString of Transaction.Type values in turn.
            // Types with a target add its username, and an unmatched type falls back to the
            // default text. RECEIVED_CHAT and SENT_CHAT reuse the reply texts, and GAME_PAYMENT
            // passes the points as a string.
            String transactionContent = trans.getType().equals(Transaction.Type.RECEIVED.toString()) ?
                    getString(R.string.setting_transactions_receive_free_bonus_points_format, trans.getContext().getPoints())
                    : trans.getType().equals(Transaction.Type.SENT_UNLOCK.toString()) ?
                    getString(R.string.setting_transactions_you_viewed_message_for_points_format, trans.getTarget().getUser().getUsername(), trans.getContext().getPoints())
                    : trans.getType().equals(Transaction.Type.SENT_REPLY.toString()) ?
                    getString(R.string.setting_transactions_you_replied_message_for_points_format, trans.getTarget().getUser().getUsername(), trans.getContext().getPoints())
                    : trans.getType().equals(Transaction.Type.RECEIVED_REPLY.toString()) ?
                    getString(R.string.setting_transactions_replied_you_message_for_points_format, trans.getTarget().getUser().getUsername(), trans.getContext().getPoints())
                    : trans.getType().equals(Transaction.Type.SENT_GIFT.toString()) ?
                    getString(R.string.setting_transactions_you_gave_points_format, trans.getTarget().getUser().getUsername(), trans.getContext().getPoints())
                    : trans.getType().equals(Transaction.Type.RECEIVED_GIFT.toString()) ?
                    getString(R.string.setting_transactions_gave_you_points_format, trans.getTarget().getUser().getUsername(), trans.getContext().getPoints())
                    : trans.getType().equals(Transaction.Type.RECEIVED_PURCHASE.toString()) ?
                    getString(R.string.setting_transactions_you_purchased_points_format, trans.getContext().getPoints())
                    : trans.getType().equals(Transaction.Type.RECEIVED_UNLOCK.toString()) ?
                    getString(R.string.setting_transactions_viewed_your_message_for_points_format, trans.getTarget().getUser().getUsername(), trans.getContext().getPoints())
                    : trans.getType().equals(Transaction.Type.RECEIVED_CHAT.toString()) ?
                    getString(R.string.setting_transactions_replied_you_message_for_points_format, trans.getTarget().getUser().getUsername(), trans.getContext().getPoints())
                    : trans.getType().equals(Transaction.Type.SENT_CHAT.toString()) ?
                    getString(R.string.setting_transactions_you_replied_message_for_points_format, trans.getTarget().getUser().getUsername(), trans.getContext().getPoints())
                    : trans.getType().equals(Transaction.Type.RATING_INCENTIVE.toString()) ?
                    getString(R.string.setting_transactions_receive_free_bonus_points_format, trans.getContext().getPoints())
                    : trans.getType().equals(Transaction.Type.GAME_PAYMENT.toString()) ?
                    getString(R.string.userlogs_event_game_payment, String.valueOf(trans.getContext().getPoints()))
                    : getString(R.string.setting_transactions_default, trans.getContext().getPoints());
            ((ViewHolder)holder).mTextTransactionContent.setText(transactionContent);
            // Restoring the sign keeps the stored Transaction signed, so a later bind of this row
            // shows the same label and text again.
            if (negativePoints) { trans.getContext().setPoints(-trans.getContext().getPoints()); }
        }

        @Override
        public int getItemCount() {
            return transactions.size();
        }

        public List<Transaction> getTransactions() {
            // The list is created lazily, so the consumers and the refresh listener can add to it
            // or clear it without a null check.
            if (transactions == null) { transactions = new ArrayList<>(); }
            return transactions;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.text_transaction_datetime) TextView mTextTransactionDatetime;
            @BindView(R.id.text_transaction_content) TextView mTextTransactionContent;
            @BindView(R.id.text_transaction_point) TextView mTextTransactionPoint;

            ViewHolder(View itemView) {
                super(itemView);
                // Binding here fills the three TextViews once per inflated row, and
                // onBindViewHolder then reuses them.
                ButterKnife.bind(this, itemView);
            }
        }
    }
    //</editor-fold>
}
