/*
 * Loads a user's posts for UserPostsActivity. loadPosts fetches the newest page, first fetching
 * the user profile when none was passed in, and loadMore follows the next page link taken from the
 * first load's response headers. Each request keeps its own Disposable, which blocks starting the
 * same request twice and lets disposeRequests cancel both. The fields view, repository, user,
 * nextPageUrl and loadingMore are shared with the package's action and consumer classes, which
 * update them from the streams.
 */
package com.ixberel.swag.feature.userposts;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.observer.CallbackObserver;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class UserPostsActivityPresenter implements UserPostsContract.UserPostsPresenter {

    /**
     * FIRST_LOAD appends the page and records the next page link; REFRESH prepends the page to
     * rows already shown.
     */
    public enum LoadPostsAction {
        FIRST_LOAD,
        REFRESH
    }

    final UserPostsContract.UserPostsView view;

    final Repository repository;

    private Disposable fetchDisposable;

    private Disposable loadMoreDisposable;

    /**
     * True from the start of a load-more until LoadMoreDoneAction clears it; the activity reads it
     * to decide whether to start another load or show the footer progress.
     */
    boolean loadingMore = false;

    private final String userId;

    /**
     * Link to the following page, null until a first load sets it; null or empty stops loadMore.
     */
    String nextPageUrl;

    /**
     * Null when the screen was opened with only an id, until FetchPostsFunction stores the fetched
     * profile.
     */
    User user;

    public UserPostsActivityPresenter(final UserPostsContract.UserPostsView view, final String userId, final User user) {
        this.view = view;
        this.repository = RepositoryProvider.createRepository();
        this.userId = userId;
        this.user = user;
    }

    @Override public void updateCurrentPoint(final boolean show) {
        view.setCurrentPointVisible(show);
    }

    @Override public void loadPosts(LoadPostsAction action) {
        // A fetch still in flight makes a second call a no-op, so a refresh during the first load
        // is dropped.
        if (HttpUtils.isActive(fetchDisposable)) {
            return;
        }

        // Milliseconds are cut to whole seconds by integer division; e.g. 12,345 ms gives 12.
        final long timestampSeconds = System.currentTimeMillis() / 1000;

        fetchDisposable = (this.user == null ?
                this.repository.getUserProfile(userId)
                        .flatMap(new FetchPostsFunction(this, timestampSeconds)) :
                // already has user object, fetch inbox directly
                this.repository.getInbox(timestampSeconds, this.user.getUserId()))
                .doAfterTerminate(new HideRefreshAction(this))
                .subscribe(new PostsResponseConsumer(this, action), new NetworkErrorConsumer(this));
    }

    @Override public void loadMore() {
        if (TextUtils.isEmpty(nextPageUrl) || HttpUtils.isActive(loadMoreDisposable)) {
            return;
        }

        com.orhanobut.logger.Logger.d("Load more user posts, url = " + nextPageUrl);
        // Filled by onItem and read by LoadMoreDoneAction, which sends this same list instance to
        // the view.
        final List<String> messageIds = new ArrayList();
        loadingMore = true;
        loadMoreDisposable = repository.getFeedPage(nextPageUrl, new LoadMoreDoneAction(this, messageIds),
                new CallbackObserver<Response>() {
                    @Override public void onItem(final Response response) {
                        // next page url
                        nextPageUrl = HttpUtils.getNextLink(response.headers());

                        Gson gson = new Gson();
                        Type type = new TypeToken<List<InboxMessage>>() {
                        }.getType();

                        try {
                            ResponseBody body = response.body();
                            if (body != null) {
                                List<InboxMessage> messages = gson.fromJson(body.string(), type);
                                for (InboxMessage message : messages) {
                                    message.setSenderInfo(user);
                                    messageIds.add(message.getMessageId());
                                }
                                view.showMessages(messages);
                                return;
                            }
                            // A missing body counts as an error and goes through onError like a
                            // parse failure.
                            onError(new NullPointerException());
                        } catch (Exception e) {
                            onError(e);
                        }
                    }

                    @Override public void onCompleted() {

                    }

                    @Override public void onFailure(final Throwable e) {
                        e.printStackTrace();
                        view.setLoadingMore(false);
                        view.showNetworkError();
                    }
                });
    }

    @Override public void disposeRequests() {
        HttpUtils.dispose(fetchDisposable);
        HttpUtils.dispose(loadMoreDisposable);
    }

    @Override public void clearDisposables() {
    }

    @Override public boolean isLoadingMore() {
        return loadingMore;
    }

    @Override public void goBack() {
        view.finishScreen();
    }

    @Override public String getNextPageUrl() {
        return nextPageUrl;
    }

    @Override public void subscribe() {
        // no op
    }
}
