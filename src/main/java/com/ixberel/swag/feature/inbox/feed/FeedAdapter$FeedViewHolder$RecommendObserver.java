package com.ixberel.swag.feature.inbox.feed;

import android.view.View;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixberel.swag.data.api.model.MessageRating;

/**
 * Shows the recommend icon for a feed row when a MessageRating arrives, and hides it otherwise.
 */
final class FeedAdapter$FeedViewHolder$RecommendObserver extends io.reactivex.observers.DisposableObserver<MessageRating> {
        final FeedAdapter.FeedViewHolder holder;

        FeedAdapter$FeedViewHolder$RecommendObserver(FeedAdapter.FeedViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public final void onError(Throwable t) {

        }

        @Override
        public final void onComplete() {

        }

        @Override
        public final void onNext(MessageRating rating) {
            // Uses >=, so a rating equal to the MESSAGE_RECOMMNEDED_THRESHOLD value still shows
            // the icon; rating 4 with a value of 4 gives VISIBLE.
            holder.mImageViewRecommend.setVisibility(
                rating.getRating() >= FirebaseRemoteConfig.getInstance().getLong("MESSAGE_RECOMMNEDED_THRESHOLD")
                    ? View.VISIBLE : View.GONE
            );
        }
    }
