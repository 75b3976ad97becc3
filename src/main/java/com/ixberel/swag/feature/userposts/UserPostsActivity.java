/*
 * Shows one user's posts in a list and serves as the view for UserPostsActivityPresenter, which
 * loads pages and calls back into showMessages, prependMessages and the progress methods. The
 * scroll listener decides when to ask for the next page, and the adapter is created from the first
 * non-empty page. Taps open message details or the sender's profile, and deletes go through a
 * confirm dialog and the API. EventBus events unlock messages, feed further pages to message
 * detail, and announce the user id when the screen closes.
 */
package com.ixberel.swag.feature.userposts;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixberel.swag.R;
import com.ixberel.swag.adapter.messageList.MessageListAdapter;
import com.ixberel.swag.base.BaseActivity;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.eventbus.InboxMessageEvent;
import com.ixberel.swag.eventbus.MessageIdsEvent;
import com.ixberel.swag.eventbus.MessageSourceEvent;
import com.ixberel.swag.eventbus.TextEvent;
import com.ixberel.swag.utils.Analytics;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.utils.RecyclerDividerProvider;
import com.ixberel.swag.utils.ToastUtils2;
import com.ixberel.swag.widget.currentpoint.CurrentPointView;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserPostsActivity extends BaseActivity implements MessageListAdapter.ItemListener,
        MessageListAdapter.DeleteListener, UserPostsContract.UserPostsView {

    @BindView(R.id.toolbar_user_posts)
    public Toolbar mToolbar;

    @BindView(R.id.current_point_view_user_posts)
    public CurrentPointView mCurrentPointView;

    @BindView(R.id.list)
    public SuperRecyclerView mSuperRecyclerView;

    @BindView(R.id.text_view_user_posts_toolbar_title)
    public TextView mTextViewToolbarTitle;

    /**
     * Null until the first non-empty page arrives and initAdapter creates it; unlockMessage
     * returns early while it is still null.
     */
    MessageListAdapter adapter;

    LinearLayoutManager layoutManager;

    UserPostsContract.UserPostsPresenter presenter;

    private String userId;

    private User user;

    @Override public void setPresenter(UserPostsContract.UserPostsPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Set by onScrolled when the user scrolls down near the end of the list; read when scrolling
     * stops to decide whether to load the next page.
     */
    boolean shouldLoadMore = false;

    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.getInstance().trackEvent("expand");
        // Both extras come from the launching intent; without a user object the presenter fetches
        // the profile by id first, and the toolbar title stays unset.
        userId = this.getIntent().getStringExtra("com.ixberel.swag.EXTRA_USER_ID");
        user = this.getIntent().getParcelableExtra("com.ixberel.swag.EXTRA_USER");

        presenter = new UserPostsActivityPresenter(this, userId, user);
        presenter.loadPosts(UserPostsActivityPresenter.LoadPostsAction.FIRST_LOAD);
        // Starts with the current point view not loading; onResume, which follows, passes true.
        presenter.updateCurrentPoint(false);

        setSupportActionBar(mToolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        if (user != null) {
            mTextViewToolbarTitle.setText(user.getUsername());
        }

        layoutManager = new LinearLayoutManager(this);

        mSuperRecyclerView.addItemDecoration(RecyclerDividerProvider.createDivider());
        mSuperRecyclerView.setRefreshListener(new RefreshListener(this));
        mSuperRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public final void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Paging is checked only when scrolling stops, once per stop rather than on every
                // scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (shouldLoadMore && !presenter.isLoadingMore()) {
                        presenter.loadMore();
                    }

                    // Shows the footer progress only while a load is running and the end of the
                    // list is on screen; e.g. first visible 25 plus 5 children against 30 items
                    // gives 30 >= 30.
                    if (layoutManager.findFirstVisibleItemPosition() + layoutManager.getChildCount() >= layoutManager.getItemCount()
                            && presenter.isLoadingMore()) {
                        com.orhanobut.logger.Logger.d("Show load more progress");
                        setLoadingMore(true);
                    }
                }
            }

            @Override public final void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                // True when the last visible row is within the final nine positions and the scroll
                // is downward; with 30 items, last visible 21 gives 21 > 20 and sets it, while 20
                // does not.
                shouldLoadMore = lastVisiblePosition > itemCount - 10 && dy > 0;
            }
        });
        mSuperRecyclerView.setLayoutManager(layoutManager);
    }

    @Override protected void onResume() {
        super.onResume();
        // Sets the current point view to loading each time the screen returns to the foreground.
        presenter.updateCurrentPoint(true);
    }

    @Override protected void onDestroy() {
        // Announces this user's id to EventBus subscribers, then disposes both presenter requests
        // before the base teardown.
        EventBus.getDefault().post(new TextEvent(userId));
        presenter.disposeRequests();
        super.onDestroy();
    }

    @Override public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                presenter.goBack();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override public final int getLayoutId() {
        return R.layout.activity_user_posts;
    }

    @Override public final void finishScreen() {
        finish();
    }

    @Override public final void setCurrentPointVisible(final boolean visible) {
        // The flag sets the view's loading state, not its visibility.
        mCurrentPointView.setLoading(visible);
    }

    @Override public final void showNetworkError() {
        ToastUtils2.show(this, R.string.error_network);
    }

    @Override public final void showMessages(final List<InboxMessage> messages) {
        // Null or empty pages are ignored, so the adapter is not created until some messages
        // exist.
        if (messages == null || messages.isEmpty()) {
            return;
        }

        if (adapter == null) {
            initAdapter(messages);
            return;
        }
        // The old count marks where the new page starts; e.g. 20 rows plus a page of 10 notifies
        // positions 20 to 29.
        int count = adapter.getItemCount();

        adapter.addInboxMessages(messages);
        adapter.notifyItemRangeChanged(count, messages.size());
    }

    /**
     * Builds the adapter with this activity as each of its listeners, fills it with the first page
     * and attaches it to the list.
     */
    private void initAdapter(List<InboxMessage> messages) {
        adapter = new MessageListAdapter(this, this, this);
        adapter.addInboxMessages(messages);
        mSuperRecyclerView.setAdapter(adapter);
    }

    @Override public final void prependMessages(final List<InboxMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }

        if (adapter == null) {
            initAdapter(messages);
            return;
        }

        boolean updated = false;
        List<InboxMessage> addedMessages = new ArrayList<>();
        for (InboxMessage message : messages) {
            MessageListAdapter.WrappedMessageData item = new MessageListAdapter.WrappedMessageData(message);
            // Messages already in the adapter are skipped, so a refresh that returns only shown
            // posts adds nothing. Each new one goes to position 0, so a refresh of [a, b] leaves b
            // above a.
            if (!adapter.containsItem(item)) {
                adapter.insertItem(0, item);
                addedMessages.add(message);
                updated = true;
            }
        }

        if (updated) {
            adapter.notifyItemRangeChanged(0, addedMessages.size());
        }
    }

    @Override public final void hideRefresh() {
        mSuperRecyclerView.setRefreshing(false);
    }

    @Override public final void setLoadingMore(boolean shouldLoad) {
        // The list field is null once the view binding is cleared, and calls arriving then return
        // here.
        if (mSuperRecyclerView == null) {
            return;
        }
        if (shouldLoad) {
            mSuperRecyclerView.showMoreProgress();
        } else {
            mSuperRecyclerView.hideMoreProgress();
        }
    }

    @SuppressWarnings("unused")
    @Override public final void openMessageDetail(List<String> messageIds) {
        com.orhanobut.logger.Logger.d("Post load next page message ids from user posts to MessageDetailActivity");
        EventBus.getDefault().post(new MessageIdsEvent(Message.Source.USER_POSTS, messageIds));
    }

    @Override public final void onItemClick(final int position) {
        IntentNavigator.openMessageDetail(this, adapter.getItems(), position, Message.Source.USER_POSTS);
    }

    @Override public final void onAvatarClick(final int position) {
        MessageListAdapter.WrappedMessageData messageData = this.adapter.getItem(position);
        IntentNavigator.openProfileById(this, messageData.senderId, "other");
    }

    @Override public final void onDelete(final int position) {
        // Deletes only after confirmation and observes the result on the main thread. Success
        // removes the item at the position captured here; errors are printed and shown to the user.
        new MaterialDialog.Builder(this).content(R.string.text_delete_message)
                .positiveText(R.string.general_ok)
                .negativeText(R.string.general_cancel)
                .onPositive((dialog, which) -> getDisposables().add(ApiHelper.getApi(dialog.getContext())
                        .deleteMessage(adapter.getItem(position).getMessageId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DeleteMessageAction(this, position), throwable -> {
                            // A failed delete leaves the row in place; the trace is printed and
                            // the error toast shown.
                            throwable.printStackTrace();
                            showNetworkError();
                        })))
                .onNegative((dialog, which) -> dialog.dismiss())
                .show();
    }

    @Subscribe
    public void unlockMessage(InboxMessageEvent event) {
        if (adapter == null) {
            return;
        }
        int position = adapter.getItems().indexOf(new MessageListAdapter.WrappedMessageData(event.message));
        if (position >= 0) {
            adapter.getItems().get(position).setUnlocked(Boolean.TRUE);
            adapter.notifyItemChanged(position);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void loadNextPageForMessageDetail(MessageSourceEvent event) {
        // A request from another screen for more pages. Only requests for this source with a known
        // next page load one, and the ids then arrive through LoadMoreDoneAction and
        // openMessageDetail; anything else is answered with an empty id list.
        if (Message.Source.USER_POSTS == event.source && !TextUtils.isEmpty(presenter.getNextPageUrl())) {
            presenter.loadMore();
        } else {
            openMessageDetail(new ArrayList<>());
        }
    }
}
