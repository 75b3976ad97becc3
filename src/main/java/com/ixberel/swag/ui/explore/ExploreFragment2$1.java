/*
 * Scroll listener for ExploreFragment2 that fetches the next page when scrolling stops at the end
 * of the list. It requests the url in fragment.tag through the pager's api and applies the pager's
 * BgColorTransformer. The request runs on the io scheduler, results are delivered on the main
 * thread, and the subscription is kept in pager.subscriptions. A successful body is parsed with
 * Gson into users, which are appended as a "more" section, and tag moves on to the following page.
 * Completion and failure are reported to the fragment through finishLoading and onLoadFailed.
 */
package com.ixberel.swag.ui.explore;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.utils.ApiRequestException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

final class ExploreFragment2$1 extends RecyclerView.OnScrollListener {
  final ExploreFragment2 fragment;

  @Override public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    // Same conditions as in ExploreFragment: scrolling is idle, the end is reached, no refresh is
    // running, and a next-page url is present.
    if (newState == RecyclerView.SCROLL_STATE_IDLE && fragment.isLoading && !fragment.isRefreshing && !TextUtils.isEmpty(fragment.tag)) {
      final ExplorePager pager = fragment.pager;
      // The url is captured here because tag is overwritten when the response arrives.
      final String nextUrl = fragment.tag;
      Subscriber<Object> subscriber = new Subscriber<Object>() {
          @Override public final void onNext(Object o) {
            Response response = (Response) o;
            if (response.isSuccessful()) {
              fragment.tag = ApiHelper.parseNextPageUrl(response);
              Gson gson = new Gson();
              Type returnType = new TypeToken<List<User>>() {
              }.getType();

              try {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                  List<User> users = gson.fromJson(responseBody.string(), returnType);
                  fragment.appendSection(new ExploreSection("more"), users);
                } else {
                  throw new IOException();
                }
              } catch (IOException e) {
                onError(new ApiRequestException());
              }
            } else {
              // The body of a failed response is closed to release its connection before the error
              // is reported with the response message.
              ResponseBody errorBody = response.body();
              if (errorBody != null) {
                errorBody.close();
              }
              onError(new ApiRequestException(response.message()));
            }
          }

          @Override public final void onCompleted() {
            ExploreFragment2.finishLoading(fragment);
          }

          @Override public final void onError(Throwable e) {
            e.printStackTrace();
            ExploreFragment2.onLoadFailed(fragment);
          }
        };
      pager.view.showLoading();
      pager.subscriptions.add(pager.api.getPage(nextUrl).compose(new ExplorePager.BgColorTransformer(pager)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber));
    }
  }

  @Override public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    // Example: a first visible position of 8 plus 4 children equals 12 items, so isLoading becomes
    // true.
    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
    int visibleItemCount = layoutManager.getChildCount();
    int totalItemCount = layoutManager.getItemCount();
    // true once the last item of the list is visible
    fragment.isLoading = firstVisibleItem + visibleItemCount == totalItemCount;
  }

  ExploreFragment2$1(ExploreFragment2 fragment) {
    this.fragment = fragment;
  }
}
