/*
 * Shows the group inbox as a paged message list plus a second list for search results, and
 * forwards user actions to a GroupInboxContract presenter, which calls back through the View
 * methods to add, replace, reload or clear rows. onViewCreated builds the presenter, wires both
 * lists and starts the first load. The atBottom flag is written by whichever scroll listener is
 * active and read when scrolling stops to request the next page. clickedRank and userPostsOpened
 * together make onStop reload the page holding the last clicked message once the user posts screen
 * has opened, and onStart clears that flag.
 */
package com.ixberel.swag.feature.inbox.group.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.ixberel.swag.R;
import com.ixberel.swag.adapter.messageList.MessageListAdapter;
import com.ixberel.swag.base.BaseFragment2;
import com.ixberel.swag.data.api.model.GroupInboxMessage;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.eventbus.ExitEvent;
import com.ixberel.swag.eventbus.ReloadEvent;
import com.ixberel.swag.feature.inbox.search.InboxSearchAdapter;
import com.ixberel.swag.feature.userposts.UserPostsActivity;
import com.ixberel.swag.utils.IntentNavigator;
import com.ixberel.swag.utils.RecyclerDividerProvider;
import com.ixberel.swag.utils.ToastUtils2;
import com.ixberel.swag.widget.DebounceEditText;
import com.ixberel.swag.widget.currentpoint.CurrentPointView;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class GroupInboxFragment extends BaseFragment2 implements MessageListAdapter.ItemListener, GroupInboxContract.View {
  /**
   * Both layout managers are read by the scroll listeners to tell whether the end of their list is
   * in view.
   */
  LinearLayoutManager messageLayoutManager;
  LinearLayoutManager searchLayoutManager;
  /**
   * Created lazily by the first list of messages to arrive. It is set back to null after an NSFW
   * change so that the next list builds a fresh adapter.
   */
  private MessageListAdapter messageAdapter;
  private InboxSearchAdapter searchAdapter;
  public GroupInboxContract.Presenter presenter;
  /**
   * -1 means no message has been clicked yet, and onStop then skips the page reload.
   */
  private int clickedRank = -1;
  /**
   * Shared by both scroll listeners: it is set in onScrolled, read when scrolling goes idle, and
   * cleared when switching between the message and search lists.
   */
  boolean atBottom = false;
  /**
   * Set by openUserPosts. onStop uses it to reload the page that held the clicked message.
   */
  private boolean userPostsOpened = false;
  @BindView(R.id.edit_text_group_inbox_search_input)
  public DebounceEditText mEditTextSearchInput;
  @BindView(R.id.super_recycler_view_group_inbox_messages)
  public SuperRecyclerView mSuperRecyclerViewMessages;

  @BindView(R.id.super_recycler_view_group_inbox_search)
  public SuperRecyclerView mSuperRecyclerViewSearch;

  @BindView(R.id.text_my_current_point)
  public CurrentPointView mTextViewMyPoints;

  @BindView(R.id.view_group_group_inbox_search_container)
  public ViewGroup mViewGroupSearchContainer;

  @Override
  public void setPresenter(GroupInboxContract.Presenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    // The presenter is always created here, replacing any presenter given earlier through
    // setPresenter.
    this.presenter = new GroupInboxPresenter(this);
    this.presenter.setRefreshing(false);
    this.mEditTextSearchInput.setCallbacks(new SearchTextCallbacks(this));
    this.messageLayoutManager = new LinearLayoutManager(this.context);
    this.mSuperRecyclerViewMessages.setLayoutManager(this.messageLayoutManager);
    this.mSuperRecyclerViewMessages.addItemDecoration(RecyclerDividerProvider.createDivider());
    this.mSuperRecyclerViewMessages.setRefreshListener(new GroupInboxRefreshListener(this));
    this.mSuperRecyclerViewMessages.setOnScrollListener(new MessageScrollListener(this));
    // A tapped search result opens detail with the full search list and its position, read from
    // the adapter field at tap time.
    this.searchAdapter = new InboxSearchAdapter(this.context, position -> {
      if (this.searchAdapter != null) {
        IntentNavigator.openMessageDetail(this.context, this.searchAdapter.getItems(), position, Message.Source.INBOX);
      }
    });
    this.searchLayoutManager = new LinearLayoutManager(this.context);
    this.mSuperRecyclerViewSearch.setAdapter(this.searchAdapter);
    this.mSuperRecyclerViewSearch.setLayoutManager(this.searchLayoutManager);
    this.mSuperRecyclerViewSearch.setOnScrollListener(new SearchScrollListener(this));
    // The first load runs only after both lists and their listeners are in place.
    this.presenter.loadMessages(GroupInboxPresenter.LoadGroupInboxMessagesAction.FIRST_LOAD);
  }

  @Override
  public final void onStart() {
    super.onStart();
    // Cleared on each start, so returning from the user posts screen does not trigger another
    // reload at the next stop.
    this.userPostsOpened = false;
  }

  @Override
  public final void onResume() {
    super.onResume();
    this.presenter.setRefreshing(true);
  }

  @Override
  public final void onStop() {
    super.onStop();
    // Nothing is reloaded unless the user posts screen was opened since the last start.
    if (this.userPostsOpened) {
      if (this.clickedRank < 0) {
        return;
      }

      // Reload the page (10 items each) that held the clicked message.
      final int page = this.clickedRank / 10;
      // For example, clickedRank 23 gives page 2, which starts at item 20.
      Logger.d("Click group inbox rank = " + this.clickedRank);
      Logger.d("Click group inbox page = " + page);
      this.presenter.loadPage(page);
    }

  }

  @Override
  public final void onDestroy() {
    this.presenter.dispose();
    super.onDestroy();
  }

  @Override
  public final void setRefreshing(boolean refreshing) {
    // The refreshing state is shown on the points view rather than on the list.
    this.mTextViewMyPoints.setLoading(refreshing);
  }

  @Override
  public final void showToast(String text) {
    super.showToast(text);
    this.withActivity(new SearchTextAction(this, text));
  }

  @Override
  public final void showEmptyState() {
    this.withActivity((activity) -> {
      // The toast is posted to the UI thread, so this method may be called from a background
      // thread.
      activity.runOnUiThread(() -> Toast.makeText(activity, R.string.error_empty_response_body, Toast.LENGTH_SHORT).show());
    });
  }

  @Override
  public final void showMessages(List<GroupInboxMessage> messages) {
    // A null list is ignored, but an empty list still creates the adapter if none exists.
    if (messages != null) {
      if (this.messageAdapter == null) {
        this.initMessageAdapter(messages);
      } else {
        // New rows go after the existing ones. For example, with 20 rows and 10 new messages,
        // positions 20 to 29 are reported as inserted.
        int insertStart = messageAdapter.getItemCount();
        messageAdapter.addGroupMessages(messages);
        messageAdapter.notifyItemRangeInserted(insertStart, messages.size());
      }

    }
  }

  /**
   * Data is added before the adapter is attached, so the list's first layout already has the
   * messages.
   */
  private void initMessageAdapter(List<GroupInboxMessage> messages) {
    this.messageAdapter = new MessageListAdapter(this.context, this);
    this.messageAdapter.freezeData();
    this.messageAdapter.addGroupMessages(messages);
    this.mSuperRecyclerViewMessages.setAdapter(this.messageAdapter);
  }

  @Override
  public final void appendMessages(List<GroupInboxMessage> messages) {
    // Null or empty input is ignored, so an empty page changes nothing.
    if (messages != null && !messages.isEmpty()) {
      if (this.messageAdapter == null) {
        this.initMessageAdapter(messages);
      } else {
        List<GroupInboxMessage> newMessages = new ArrayList<>();
        for (GroupInboxMessage message : messages) {
          // A message counts as present when the adapter's containsItem matches a wrapped copy. If
          // every message matches, showMessages gets an empty list and inserts no rows.
          if (!this.messageAdapter.containsItem(new MessageListAdapter.WrappedMessageData(message))) {
            newMessages.add(message);
          }
        }

        // Added after the existing rows, as showMessages adds a later list.
        this.showMessages(newMessages);
      }


    }
  }

  @Override
  public final void replaceMessages(List<GroupInboxMessage> messages) {
    // Null or empty input keeps the current rows rather than clearing them.
    if (messages != null && !messages.isEmpty()) {
      if (this.messageAdapter == null) {
        this.initMessageAdapter(messages);
      } else {
        this.messageAdapter.clearItems();
        this.messageAdapter.addGroupMessages(messages);
        this.messageAdapter.notifyDataSetChanged();
      }

    }
  }

  @Override
  public final void showPage(int page, List<GroupInboxMessage> messages) {
    // Drop every item from the start of this page onward before appending the page again.
    for (page *= 10; this.messageAdapter.getItemCount() - 1 >= page; this.messageAdapter.removeItemAt(this.messageAdapter.getItemCount() - 1)) {
    }

    // For example, page 2 with 35 rows removes rows 34 down to 20, leaving 20, and then the page's
    // messages are appended. Rows of later pages are dropped as well.
    this.messageAdapter.addGroupMessages(messages);
    this.messageAdapter.notifyDataSetChanged();
  }

  @Override
  public final void stopRefreshing() {
    this.mSuperRecyclerViewMessages.setRefreshing(false);
  }

  @Override
  public final void setLoadingIndicator(boolean show) {
    if (show) {
      this.mSuperRecyclerViewMessages.showMoreProgress();
    } else {
      this.mSuperRecyclerViewMessages.hideMoreProgress();
    }

  }

  @Override
  public final void setSearchLoading(boolean show) {
    if (show) {
      this.mSuperRecyclerViewSearch.showMoreProgress();
    } else {
      this.mSuperRecyclerViewSearch.hideMoreProgress();
    }

  }

  @Override
  public final void scrollToTop() {
    this.mSuperRecyclerViewMessages.getRecyclerView().scrollToPosition(0);
  }

  @Override
  public final void showSearchContainer() {
    this.mViewGroupSearchContainer.setVisibility(View.VISIBLE);
  }

  @Override
  public final void hideSearchContainer() {
    this.mViewGroupSearchContainer.setVisibility(View.GONE);
  }

  @OnClick(R.id.image_button_group_inbox_search)
  public void onClickSearchButton() {
    ToastUtils2.showKeyboard(this.context, this.mEditTextSearchInput);
    // atBottom is cleared on every switch so that a value left by the other list cannot trigger a
    // page load.
    this.atBottom = false;
    // Opening search calls the presenter's onStop, and cancelling calls its onStart, so the two
    // calls pair up.
    this.presenter.onStop();
  }

  @OnClick(R.id.button_group_inbox_search_cancel)
  public void onClickSearchCancel() {
    ToastUtils2.hideKeyboard(this.context, this.mEditTextSearchInput);
    this.atBottom = false;
    this.presenter.onStart();
    this.mEditTextSearchInput.setText("");
  }

  @Override
  public final void showSearchList() {
    this.mSuperRecyclerViewMessages.setVisibility(View.GONE);
    this.mSuperRecyclerViewSearch.setVisibility(View.VISIBLE);
  }

  @Override
  public final void showMessageList() {
    this.mSuperRecyclerViewMessages.setVisibility(View.VISIBLE);
    this.mSuperRecyclerViewSearch.setVisibility(View.GONE);
  }

  @Override
  public final void showSearchResults(List<InboxMessage> messages) {
    // Results are added to those already shown, and only clearMessages empties the search list.
    this.searchAdapter.appendItems(messages);
    this.searchAdapter.notifyDataSetChanged();
  }

  @Override
  public final void showSearchQuery(String query) {
    // Only the field is set and no redraw is requested, so visible rows keep the old query until
    // they are bound again.
    this.searchAdapter.query = query;
  }

  @Override
  public final void clearMessages() {
    // Only the search list is cleared, and the message list keeps its rows.
    this.searchAdapter.clearItems();
    this.searchAdapter.notifyDataSetChanged();
  }

  @Override
  public final void openUserPosts(String userId, User user) {
    // Flagged before starting the activity so the next onStop call reloads the clicked page.
    this.userPostsOpened = true;
    Context context = this.context;
    Intent intent = new Intent(context, UserPostsActivity.class);
    intent.putExtra("com.ixberel.swag.EXTRA_USER_ID", userId);
    // The cast picks the Parcelable overload of putExtra and throws if the user object does not
    // implement Parcelable.
    intent.putExtra("com.ixberel.swag.EXTRA_USER", (Parcelable) user);
    context.startActivity(intent);
  }

  @Override
  public final void openProfile(String userId) {
    IntentNavigator.openProfileById(this.context, userId, "other");
  }

  /**
   * Event bus subscriber: a ReloadEvent reloads messages with the FCM action and turns the
   * refreshing state on.
   */
  @Subscribe
  public void updateMessageList(ReloadEvent event) {
    Logger.d("Receive signal from FCM, refresh group inbox list");
    this.presenter.loadMessages(GroupInboxPresenter.LoadGroupInboxMessagesAction.FCM);
    this.presenter.setRefreshing(true);
  }

  @Subscribe
  public void onNsfwChanged(ExitEvent event) {
    // Ignored when the view or the presenter is not set up yet.
    if (this.mSuperRecyclerViewMessages == null || this.presenter == null) {
      return;
    }

    // Dropping the adapter makes the next list the presenter delivers build a new adapter, so no
    // old rows survive the first load.
    this.messageAdapter = null;
    this.mSuperRecyclerViewMessages.setAdapter(null);
    Logger.d("Nsfw inbox");
    this.presenter.loadMessages(GroupInboxPresenter.LoadGroupInboxMessagesAction.FIRST_LOAD);
  }

  @Override
  public final void onItemClick(int position) {
    // Positions outside the adapter's rows are ignored, which leaves clickedRank unchanged.
    if (position < 0 || position >= this.messageAdapter.getItemCount()) {
      return;
    }

    this.clickedRank = position;
    final MessageListAdapter.WrappedMessageData messageData = (MessageListAdapter.WrappedMessageData) this.messageAdapter.getItem(position);

    this.presenter.loadUser(messageData.senderId);
    // The rank is kept for onStop. The clicked row is marked unlocked, and only that row is redrawn.
    position = this.clickedRank;
    ((MessageListAdapter.WrappedMessageData) this.messageAdapter.getItem(this.clickedRank)).locked = false;
    this.messageAdapter.notifyItemChanged(position);
  }

  @Override
  public final void onAvatarClick(int position) {
    // This uses the same bounds check as onItemClick, and the sender id goes to the presenter to
    // open that profile.
    if (position < 0 || position >= this.messageAdapter.getItemCount()) {
      return;
    }

    this.presenter.openUserProfile(((MessageListAdapter.WrappedMessageData) this.messageAdapter.getItem(position)).senderId);
  }

  @Override
  public final int getLayoutId() {
    return R.layout.fragment_group_inbox;
  }

  /**
   * Bridges the debounced search input to the presenter. Text that settles while typing goes to
   * onSearchQueryChanged, and committed text starts a search.
   */
  static final class SearchTextCallbacks implements DebounceEditText.TextCallbacks {
    final GroupInboxFragment fragment;

    @Override
    public final void onTextDebounced(String text) {
      this.fragment.presenter.onSearchQueryChanged(text);
    }

    @Override
    public final void onTextCommitted(String text) {
      this.fragment.presenter.search(text);
    }

    SearchTextCallbacks(GroupInboxFragment fragment) {
      this.fragment = fragment;
    }
  }

  static final class MessageScrollListener extends RecyclerView.OnScrollListener {
    final GroupInboxFragment fragment;

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      // The next page loads only when scrolling stops, no load is running, and the last
      // scroll reached the bottom.
      if (newState == RecyclerView.SCROLL_STATE_IDLE && !this.fragment.presenter.isLoading() && this.fragment.atBottom) {
        this.fragment.presenter.loadNextPage();
      }

    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      int itemCount = this.fragment.messageLayoutManager.getItemCount();
      int firstVisible = this.fragment.messageLayoutManager.findFirstVisibleItemPosition();
      int childCount = this.fragment.messageLayoutManager.getChildCount();
      // For example, 30 items, first visible 22 and 8 children sum to 30, so atBottom is true if
      // the scroll moved down (dy > 0). Any upward scroll clears it.
      this.fragment.atBottom = firstVisible + childCount == itemCount && dy > 0;
    }

    MessageScrollListener(GroupInboxFragment fragment) {
      this.fragment = fragment;
    }
  }

  /**
   * Pages the search list the same way, but counts the list as at the bottom anywhere within the
   * last five rows.
   */
  static final class SearchScrollListener extends RecyclerView.OnScrollListener {
    final GroupInboxFragment fragment;

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      if (newState == RecyclerView.SCROLL_STATE_IDLE) {
        if (this.fragment.atBottom && !this.fragment.presenter.isLoading()) {
          this.fragment.presenter.loadNextSearchPage();
        }

        int firstVisible = this.fragment.searchLayoutManager.findFirstVisibleItemPosition();
        int childCount = this.fragment.searchLayoutManager.getChildCount();
        // If the end of the list is in view while a load is running, the search progress row is
        // shown.
        if (firstVisible + childCount >= this.fragment.searchLayoutManager.getItemCount() && this.fragment.presenter.isLoading()) {
          Logger.d("Show search load more progress");
          this.fragment.setSearchLoading(true);
        }
      }

    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      int lastVisible = this.fragment.searchLayoutManager.findLastVisibleItemPosition();
      int itemCount = this.fragment.searchLayoutManager.getItemCount();
      GroupInboxFragment target;
      // For example, with 30 items a last visible position of 26 exceeds 25, so atBottom follows
      // the scroll direction. A last visible position of 25 or lower clears it.
      if (lastVisible > itemCount - 5) {
        target = this.fragment;
        boolean scrollingDown;
        if (dy > 0) {
          scrollingDown = true;
        } else {
          scrollingDown = false;
        }

        target.atBottom = scrollingDown;
      } else {
        target = this.fragment;
        target.atBottom = false;
      }

    }

    SearchScrollListener(GroupInboxFragment fragment) {
      this.fragment = fragment;
    }
  }
}
