package com.ixberel.swag.feature.inbox.feed;

import com.ixberel.swag.data.api.model.Feed;

/**
 * Marks the feed unlocked once the unlock call completes, then redraws the row with the holder it
 * was created for.
 */
final class FeedAdapter$FeedViewHolder$UnlockCompleteObserver extends io.reactivex.observers.DisposableCompletableObserver {
        final FeedAdapter.FeedViewHolder holder;
        final Feed feed;

        FeedAdapter$FeedViewHolder$UnlockCompleteObserver(FeedAdapter.FeedViewHolder holder, Feed feed) {
            this.holder = holder;
            this.feed = feed;
        }

        @Override
        public final void onError(Throwable t) {

        }

        @Override
        public final void onComplete() {
            // The flag is set before rebinding so that bindFeed draws the unlocked state.
            feed.getMetaData().setUnlocked(true);
            holder.bindFeed(feed);
        }
    }
