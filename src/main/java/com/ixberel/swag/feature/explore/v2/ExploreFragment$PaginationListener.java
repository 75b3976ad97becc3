package com.ixberel.swag.feature.explore.v2;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.observer.CallbackObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads the next page of "more" users when the explore list is scrolled to its end, as long as a
 * nextPageUrl remains and no load is running.
 */
final class ExploreFragment$PaginationListener extends RecyclerView.OnScrollListener {
    final ExploreFragment fragment;

    ExploreFragment$PaginationListener(ExploreFragment exploreFragment) {
        super();
        this.fragment = exploreFragment;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // The last item is laid out when the first visible position plus the attached child count
        // equals the total, e.g. 17 + 3 == 20.
        this.fragment. atListEnd = firstVisibleItem + visibleItemCount == totalItemCount;


        // This runs on every scroll frame. Only fragment.isLoading keeps later frames from
        // requesting the same page again.
        if (fragment.atListEnd && !fragment.isLoading && !TextUtils.isEmpty(fragment.nextPageUrl)) {
            ExploreFragment.showLoading(fragment);
            ExplorePresenterImpl presenter = fragment.presenter;
            String url = fragment.nextPageUrl;
            CallbackObserver observer = new CallbackObserver<Response>() {
                @Override
                public final void onItem(Response response) {
                    if (response.isSuccessful()) {
                        // The cursor moves forward before parsing, so a body that fails to parse
                        // still advances to the next page.
                        fragment.nextPageUrl = HttpUtils.getNextLink(response.headers());
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<User>>() {
                        }.getType();
                        try {
                            ResponseBody body = response.body();
                            // A missing body is handled like a read failure and reported as an
                            // ApiRequestException.
                            if (body == null) {
                                throw new IOException();
                            }
                            List list = (List) gson.fromJson(body.string(), type);
                            fragment.addSection(new ExploreCategory("more"), list);
                            return;
                        } catch (IOException e) {
                            onError(new ApiRequestException());
                            return;
                        }
                    }
                    // Any response that fails the check ends here as an error carrying
                    // response.d_3.
                    ResponseBody errorBody = response.body();
                    if (errorBody != null) {
                        errorBody.close();
                    }
                    onError(new ApiRequestException(response.message()));
                }

                @Override
                public final void onCompleted() {
                    ExploreFragment.onMoreLoaded(fragment);
                }

                @Override
                public final void onFailure(Throwable e) {
                    fragment.showError(e);
                    ExploreFragment.onMoreLoadFailed(fragment);
                }
            };
            // The view's loading state brackets the request: it starts here and finishes on
            // terminate, after success or error.
            presenter.view.onLoadingStarted();
            Disposer.DisposableHolder.getDisposables()
                    .add(presenter.repository.getApiResponse(url).doOnTerminate(presenter.view::onLoadingFinished)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer));
        }
    }
}
