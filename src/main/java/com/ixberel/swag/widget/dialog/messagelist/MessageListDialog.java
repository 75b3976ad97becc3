/*
 * Shows a titled, vertically scrolling message list whose content comes from a presenter, and
 * fetches further pages as the user nears the end. Startup runs onViewCreated, then
 * presenter.subscribe, then initViews, which starts the first page load, configures the list and
 * registers for event-bus events. The loadingMore flag changes only in showLoadingMore and
 * hideLoadingMore, and it stops scroll events from sending another page request while one is shown
 * as in progress. Subscriptions from page loads are added to the inherited disposables collection.
 */
package com.ixberel.swag.widget.dialog.messagelist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ixberel.swag.R;
import com.ixberel.swag.adapter.messageList.MessageListAdapter;
import com.ixberel.swag.base.BaseFragment;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.eventbus.MessageSourceEvent;
import com.ixberel.swag.feature.message.detail.MessageDetailActivity;
import com.ixberel.swag.utils.RecyclerDividerProvider;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment used as a message list dialog. The presenter drives it through the View calls and
 * supplies its adapter, title and pages.
 */
public class MessageListDialog extends BaseFragment implements MessageListContract.View {

    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.list)
    SuperRecyclerView mList;

    private MessageListAdapter adapter;
    /**
     * Recomputed on every scroll event and read only inside that same listener.
     */
    boolean shouldLoadMore = false;
    /**
     * True between showLoadingMore and hideLoadingMore; while it is set, scrolling does not
     * request another page.
     */
    boolean loadingMore = false;
    /**
     * How near the end the last visible item must be before the next page is requested; see the
     * worked case in onScrolled.
     */
    private final int prefetchThreshold = 3;

    public MessageListContract.Presenter presenter;

    @Override
    public void setPresenter(MessageListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_message_list;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a presenter nothing initializes, because initViews, the first load and the
        // event-bus registration all run from presenter.subscribe.
        if (presenter != null) {
            presenter.subscribe();
        }
    }

    @Override
    public void initViews() {
        // Requires presenter to be set; the returned subscription is kept so it is disposed
        // together with the fragment's other disposables.
        disposables.add(presenter.loadFirstPage());

        mList.addItemDecoration(RecyclerDividerProvider.createDivider());
        final LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(manager);
        mList.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        // Requests the next page once the list is scrolled down close to its end.
        mList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With 20 items, a last visible index of 17 gives 17 + 3 = 20, which is not
                // greater than 20, so nothing loads. Index 18 gives 21 > 20, so a downward scroll
                // (dy > 0) with the second-to-last or last item visible triggers a load. Upward
                // scrolls and an empty list never do.
                int lastPosition = manager.findLastVisibleItemPosition();
                int size = manager.getItemCount();
                shouldLoadMore = size > 0 && (lastPosition + prefetchThreshold) > size && dy > 0;
                if (shouldLoadMore && !loadingMore) {
                    disposables.add(presenter.loadNextPage());
                }
            }
        });

        // Pairs with the unregister in onDestroyView; startLoadMore receives MessageSourceEvent
        // only while the fragment is registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setTitle(String title) {
        mTextTitle.setText(title);
    }

    @Override
    public void setAdapter(MessageListAdapter adapter) {
        this.adapter = adapter;
        mList.setAdapter(adapter);
    }

    @Override
    public MessageListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void showLoadingMore() {
        loadingMore = true;
        mList.showMoreProgress();
    }

    @Override
    public void hideLoadingMore() {
        loadingMore = false;
        mList.hideMoreProgress();
    }

    @Override
    public void addMessage(MessageListAdapter.WrappedMessageData message) {
        // Messages that arrive before setAdapter are dropped rather than queued.
        if (adapter != null) {
            adapter.addItem(message);
        }
    }

    @Override
    public void openMessageDetail(ArrayList<String> messageList, int currentPosition, String messagePackName) {
        // Passes the id list, start position and title as extras under the keys below; the source
        // extra is always FEATURED_COLLECTION.
        Context context = this.context;
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putStringArrayListExtra("messageList", messageList);
        intent.putExtra("currentPosition", currentPosition);
        intent.putExtra("messagePackName", messagePackName);
        intent.putExtra("source", Message.Source.FEATURED_COLLECTION);
        context.startActivity(intent);
    }

    /**
     * Called by the event bus for each posted MessageSourceEvent, on the posting thread because no
     * thread mode is given. The event's contents are ignored and the presenter decides what to
     * load.
     */
    @Subscribe
    public void startLoadMore(MessageSourceEvent event){
        presenter.loadMore();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, a later initViews on the same instance would register it twice, which
        // EventBus rejects with an exception.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the fragment asks the presenter to release its subscriptions; the null check
        // covers a fragment shown without a presenter.
        if (presenter != null) {
            presenter.clearDisposables();
        }
    }
}
