/*
 * Drives the group inbox screen. It fetches the first page of group messages from the repository,
 * follows next links read from response headers to load further pages, returns to earlier pages by
 * replaying remembered page URLs, and runs inbox searches with their own next-link paging.
 * nextPageUrl and pageUrls are shared by loadMessages, loadNextPage and loadPage, and each
 * successful page fetch records its URL and moves nextPageUrl to that response's next link. Each
 * request is held in a Disposable field that is disposed before it is replaced, and dispose()
 * releases all five. The loading flag is set and cleared both directly and by the
 * LoadingStartConsumer and LoadingEndAction helpers.
 */
package com.ixberel.swag.feature.inbox.group.main;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.GroupInboxMessage;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.AnalyticsEvents;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.observer.CallbackObserver;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public final class GroupInboxPresenter implements GroupInboxContract.Presenter {

    final GroupInboxContract.View view;
    final Repository repository;

    /**
     * Next-link URL for the following message page; empty means there is none, and loadNextPage
     * then does nothing.
     */
    String nextPageUrl = "";
    /**
     * Next-link URL for the following search-results page, kept separate so searching never
     * disturbs message paging.
     */
    String nextSearchPageUrl = "";

    private Disposable firstLoadDisposable;
    private Disposable loadMoreDisposable;
    private Disposable pageDisposable;
    Disposable nextPageDisposable;
    private Disposable searchDisposable;
    /**
     * URLs of pages fetched after the first page, in fetch order. Page 0 is always the first-page
     * request, and page k of one or more is refetched from pageUrls[k-1].
     */
    final List<String> pageUrls;

    /**
     * Read through isLoading. LoadingStartConsumer and loadNextSearchPage set it;
     * LoadingEndAction, search, onStart, onStop, the search-page callbacks and a cancelled load in
     * loadPage clear it.
     */
    boolean loading = false;

    public GroupInboxPresenter(GroupInboxContract.View view) {
        this.view = view;
        this.repository = RepositoryProvider.createRepository();
        this.pageUrls = new ArrayList<>();
    }

    @Override
    public void setRefreshing(boolean value) {
        view.setRefreshing(value);
    }

    @Override
    public void onSearchQueryChanged(String query) {
        if (TextUtils.isEmpty(query)) {
            view.showSearchQuery("");
            view.clearMessages();
        }
    }

    @Override
    public void loadMessages(LoadGroupInboxMessagesAction action) {
        // Cancels any earlier first-load request, so a refresh started during a first load keeps
        // only the newest response.
        HttpUtils.dispose(firstLoadDisposable);
        CallbackObserver observer = new CallbackObserver<Response<List<GroupInboxMessage>>>() {
            @Override
            public void onItem(Response<List<GroupInboxMessage>> response) {
                // An unsuccessful response throws ApiRequestException, so no list is shown and
                // nextPageUrl keeps its old value.
                if (!response.isSuccessful()) {
                    throw new ApiRequestException(response);
                } else {
                    List<GroupInboxMessage> messages = response.body();
                    switch (action) {
                        case FIRST_LOAD:
                            view.showMessages(messages);
                            break;
                        case REFRESH:
                            // A refresh restarts the list at the first page, so earlier page URLs
                            // no longer match what is displayed and are dropped.
                            pageUrls.clear();
                            view.replaceMessages(messages);
                            break;
                        case FCM:
                            view.appendMessages(messages);
                            break;
                    }
                    // FCM appends messages but leaves nextPageUrl alone, so next-page paging
                    // continues from where the list was; FIRST_LOAD and REFRESH restart paging
                    // from this response's next link.
                    if (LoadGroupInboxMessagesAction.FCM != action) {
                        nextPageUrl = HttpUtils.getNextLink(response.headers());
                        Logger.d("Group inbox next page url is " + nextPageUrl);
                    }
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onFailure(Throwable e) {
                e.printStackTrace();
                view.showToast(e.getLocalizedMessage());
            }
        };
        // The repository receives LoadMoreAction, which calls view.stopRefreshing when the request ends.
        firstLoadDisposable = repository.getGroupInboxMessages(new LoadMoreAction(this), observer);
    }

    @Override
    public void loadNextPage() {
        // An empty next link means the last page was reached or nothing was loaded yet, so no
        // request is made.
        if (TextUtils.isEmpty(nextPageUrl)) {
            return;
        }
        HttpUtils.dispose(loadMoreDisposable);
        Logger.d("Load more group inbox messages, url = " + nextPageUrl);
        // The URL is captured because doOnNext overwrites nextPageUrl, and pageUrls must record
        // the URL that was actually requested.
        String requestedUrl = nextPageUrl;
        // The request runs on an io thread. Paging state is updated on the main thread, the body
        // is parsed back on io, and the result is delivered on main. doOnSubscribe marks loading,
        // and doOnTerminate clears it on completion or error, but not on dispose.
        loadMoreDisposable = repository.getApiResponse(requestedUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    // Only a successful response advances paging. With nextPageUrl u2, a success
                    // appends u2 to pageUrls and sets nextPageUrl to the response's next link.
                    if (response.isSuccessful()) {
                        pageUrls.add(requestedUrl);
                        nextPageUrl = HttpUtils.getNextLink(response.headers());
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(response -> {
                    if (!response.isSuccessful()) {
                        // The error reaches view::showError, and doOnTerminate still clears the
                        // loading state.
                        return Observable.error(new ApiRequestException(response.message()));
                    }
                    Gson gson = new Gson();
                    // A TypeToken is needed because Gson cannot recover the erased element type of
                    // List on its own.
                    Type type = new TypeToken<List<GroupInboxMessage>>() {
                    }.getType();
                    try {
                        ResponseBody b = response.body();
                        if (b != null) {
                            return Observable.just((List<GroupInboxMessage>) gson.fromJson(b.string(), type));
                        }
                    } catch (Exception e) {
                        return Observable.error(e);
                    }
                    // A successful response without a body emits nothing, so MessagesConsumer is
                    // not called and only the loading state is cleared.
                    return Observable.empty();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new LoadingStartConsumer(this))
                .doOnTerminate(new LoadingEndAction(this))
                .subscribe(new MessagesConsumer(this), view::showError);
    }

    @Override
    public void loadPage(int page) {
        Logger.d("Load group inbox messages on page " + page);
        if (HttpUtils.isActive(loadMoreDisposable)) {
            // A disposed load never runs LoadingEndAction, so the loading state ends here.
            HttpUtils.dispose(loadMoreDisposable);
            loading = false;
            view.setLoadingIndicator(false);
        }
        // Maps the zero-based page to a pageUrls index: -1 selects the first-page request.
        int targetUrlIndex = page - 1;
        // True when pageUrls holds an entry after the target. It is measured before the trimming
        // below, so it reflects the history as it was before this call.
        boolean hasNextPage = targetUrlIndex + 1 <= pageUrls.size() - 1;
        // Collects the target page and, when hasNextPage, the page after it. The nested callbacks
        // fill it before showPage.
        List<GroupInboxMessage> messages = new ArrayList<>();
        if (targetUrlIndex == -1) {
            HttpUtils.dispose(firstLoadDisposable);
            pageUrls.clear();
            // Passes a no-op end action, so unlike loadMessages this path does not stop the
            // refresh indicator.
            firstLoadDisposable = repository.getGroupInboxMessages(() -> {
            }, new CallbackObserver<Response<List<GroupInboxMessage>>>() {
                @Override
                public void onItem(Response<List<GroupInboxMessage>> response) {
                    if (!response.isSuccessful()) {
                        throw new ApiRequestException(response.message());
                    } else {
                        nextPageUrl = HttpUtils.getNextLink(response.headers());
                        messages.addAll(response.body());
                        // The follow-up request starts only after the first page arrives, so
                        // messages keep page order and nextPageUrl already points at the following
                        // page.
                        if (hasNextPage) {
                            HttpUtils.dispose(nextPageDisposable);
                            nextPageDisposable = repository.getPageByUrl(nextPageUrl, new CallbackObserver<okhttp3.Response>() {
                                @Override
                                public void onItem(okhttp3.Response response) {
                                    Logger.d("Load more for page " + page + "1");
                                    if (!response.isSuccessful()) {
                                        onError(new ApiRequestException(response));
                                        return;
                                    } else {
                                        // The URL just fetched is recorded before nextPageUrl
                                        // moves on. Reversing these two steps would store the
                                        // wrong page's link.
                                        pageUrls.add(nextPageUrl);
                                        nextPageUrl = HttpUtils.getNextLink(response.headers());
                                        Gson gson = new Gson();
                                        Type type = new TypeToken<List<GroupInboxMessage>>() {
                                        }.getType();
                                        try {
                                            ResponseBody b = response.body();
                                            if (b != null) {
                                                messages.addAll(gson.fromJson(b.string(), type));
                                            } else {
                                                view.showEmptyState();
                                            }
                                        } catch (Exception e) {
                                            onError(e);
                                        }
                                    }
                                    // Reached after any successful response, including one whose
                                    // parsing reported an error, and shows whatever messages have
                                    // been gathered.
                                    view.showPage(page, messages);
                                }

                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    view.showError(e);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                    view.showToast(e.getMessage());
                                }
                            });
                        } else {
                            // With no later page in the history, only the first page is shown.
                            view.showPage(page, messages);
                        }
                    }
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onFailure(Throwable e) {
                    view.showError(e);
                }
            });
        } else {
            // Cancels an earlier page request even when the checks below then return without
            // starting a new one.
            HttpUtils.dispose(pageDisposable);
            if (pageUrls.isEmpty()) {
                return;
            } else if (targetUrlIndex >= pageUrls.size()) {
                return;
            } else {
                // The target's own URL stays stored, and entries after it are removed. The
                // follow-up fetch re-adds the next one, so pageUrls again matches the pages shown.
                nextPageUrl = pageUrls.get(targetUrlIndex);
                while (pageUrls.size() - 1 > targetUrlIndex) {
                    pageUrls.remove(pageUrls.size() - 1);
                }
            }
            Logger.d("Load page, url = " + nextPageUrl);
            pageDisposable = repository.getPageByUrl(nextPageUrl, new CallbackObserver<okhttp3.Response>() {
                @Override
                public void onItem(okhttp3.Response res) {
                    if (!res.isSuccessful()) {
                        throw new ApiRequestException(res);
                    } else {
                        // nextPageUrl now points past the target page, which is where the
                        // follow-up request and later loadNextPage calls continue.
                        nextPageUrl = HttpUtils.getNextLink(res.headers());
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<GroupInboxMessage>>() {
                        }.getType();
                        try {
                            ResponseBody b = res.body();
                            if (b != null) {
                                messages.addAll(gson.fromJson(b.string(), type));
                            } else {
                                view.showEmptyState();
                            }
                        } catch (Exception e) {
                            onError(e);
                        }
                        // Same follow-up as in the first-page branch: fetch one more page, record
                        // its URL, then show both pages.
                        if (hasNextPage) {
                            HttpUtils.dispose(nextPageDisposable);
                            nextPageDisposable = repository.getPageByUrl(nextPageUrl, new CallbackObserver<okhttp3.Response>() {
                                @Override
                                public void onItem(okhttp3.Response response) {
                                    Logger.d("Load more for page " + page + "1");
                                    if (!response.isSuccessful()) {
                                        onError(new ApiRequestException(response));
                                        return;
                                    } else {
                                        pageUrls.add(nextPageUrl);
                                        nextPageUrl = HttpUtils.getNextLink(response.headers());
                                        Gson gson = new Gson();
                                        Type type = new TypeToken<List<GroupInboxMessage>>() {
                                        }.getType();
                                        try {
                                            ResponseBody b = response.body();
                                            if (b != null) {
                                                messages.addAll(gson.fromJson(b.string(), type));
                                            } else {
                                                view.showEmptyState();
                                            }
                                        } catch (Exception e) {
                                            onError(e);
                                        }
                                    }
                                    view.showPage(page, messages);
                                }

                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    view.showError(e);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                    view.showToast(e.getMessage());
                                }
                            });
                        } else {
                            view.showPage(page, messages);
                        }
                    }
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onFailure(Throwable e) {
                    view.showError(e);
                }
            });
        }


    }

    @Override
    public void dispose() {
        HttpUtils.dispose(firstLoadDisposable);
        HttpUtils.dispose(loadMoreDisposable);
        HttpUtils.dispose(pageDisposable);
        HttpUtils.dispose(nextPageDisposable);
        HttpUtils.dispose(searchDisposable);
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onRefresh() {
        // The list is scrolled to the top before the REFRESH load replaces its contents. Unlike
        // GroupInboxRefreshListener, this does not turn on the refresh indicator.
        view.scrollToTop();
        loadMessages(LoadGroupInboxMessagesAction.REFRESH);
    }

    @Override
    public void onStop() {
        // Clears loading and switches the screen to the search container and search list; onStart
        // switches it back to the message list.
        loading = false;
        view.showSearchContainer();
        view.showSearchList();
    }

    @Override
    public void onStart() {
        loading = false;
        view.hideSearchContainer();
        view.showMessageList();
    }

    @Override
    public void search(String query) {
        AnalyticsEvents.trackSearch(query);

        // search and loadNextSearchPage share searchDisposable, so starting a search cancels a
        // pending search-page load and vice versa.
        HttpUtils.dispose(searchDisposable);
        loading = false;
        searchDisposable = repository.searchInbox(query, new CallbackObserver<Response<List<InboxMessage>>>() {
            @Override
            public void onItem(Response<List<InboxMessage>> response) {
                if (response.isSuccessful()) {
                    // The next search link is stored even when the results are empty, and results
                    // are cleared before any are shown.
                    nextSearchPageUrl = HttpUtils.getNextLink(response.headers());
                    List<InboxMessage> messages = response.body();
                    view.clearMessages();
                    // An empty result leaves the list cleared and does not show the query.
                    if (messages.size() != 0) {
                        view.showSearchResults(messages);
                        view.showSearchQuery(query);
                    }
                } else {
                    onError(new ApiRequestException(response.message()));
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onFailure(Throwable e) {
                view.showError(e);
            }
        });
    }

    @Override
    public void loadNextSearchPage() {
        if (TextUtils.isEmpty(nextSearchPageUrl)) {
            return;
        }
        HttpUtils.dispose(searchDisposable);
        Logger.d("Next page search url = " + nextSearchPageUrl);
        // Stays true until onCompleted or onFailure clears it.
        loading = true;
        searchDisposable = repository.getPageByUrl(nextSearchPageUrl, new CallbackObserver<okhttp3.Response>() {
            @Override
            public void onItem(okhttp3.Response response) {
                if (!response.isSuccessful()) {
                    onError(new ApiRequestException(response.message()));
                } else {
                    nextSearchPageUrl = HttpUtils.getNextLink(response.headers());
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<InboxMessage>>() {
                    }.getType();
                    try {
                        ResponseBody b = response.body();
                        // Each successive page goes to showSearchResults; a response without a
                        // body shows the empty state instead.
                        if (b != null) {
                            view.showSearchResults(gson.fromJson(b.string(), type));
                        } else {
                            view.showEmptyState();
                        }
                    } catch (Exception e) {
                        onError(e);
                    }
                }
            }

            @Override
            public void onCompleted() {
                loading = false;
            }

            @Override
            public void onFailure(Throwable e) {
                e.printStackTrace();
                loading = false;
                view.setSearchLoading(false);
                view.showToast(e.getMessage());
            }
        });
    }

    @Override
    public void loadUser(String userId) {
        Disposer.DisposableHolder.getDisposables().add(repository.getUserProfileCached(userId,
                new CallbackObserver<User>() {
                    @Override
                    public void onItem(User user) {
                        view.openUserPosts(userId, user);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    @Override
    public void openUserProfile(String userId) {
        view.openProfile(userId);
    }

    @Override
    public void clearDisposables() {
    }

    @Override
    public void subscribe() {
    }

    /**
     * FIRST_LOAD shows the messages. REFRESH replaces them and clears the page history. FCM
     * appends them without moving nextPageUrl.
     */
    public enum LoadGroupInboxMessagesAction {
        FIRST_LOAD, REFRESH, FCM,
    }
}
