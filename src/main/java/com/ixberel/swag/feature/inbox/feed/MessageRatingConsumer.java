package com.ixberel.swag.feature.inbox.feed;

import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.DashMetaData;
import com.ixberel.swag.data.api.model.Feed;

import java.util.concurrent.TimeUnit;

final class MessageRatingConsumer implements io.reactivex.functions.Consumer<DashMetaData> {
  private final FeedAdapter.FeedViewHolder holder;
  private final Feed feed;

  @Override
  public final void accept(DashMetaData metaData) {
    // The value must be a DashMetaData, or the cast throws.
    // Debounce only lets a rating through once 500 ms pass with no newer emission from this
    // request.
    ApiHelper.getApi(this.holder.adapter.context).getMessageRating(this.feed.getMessageId()).debounce(500L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new FeedAdapter.RecommendObserver(this.holder));
    // The metadata is stored on the feed only after the rating request has been subscribed.
    this.feed.setMetaData(metaData);
  }

  MessageRatingConsumer(FeedAdapter.FeedViewHolder holder, Feed feed) {
    this.holder = holder;
    this.feed = feed;
  }
}
