/*
 * Saves a freshly fetched user as the current user, then returns the post-state stats request over
 * the fragment's duration window; a null user becomes an error stream instead.
 */
package com.ixberel.swag.feature.earning.v1;

import com.ixberel.swag.R;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.ApiService;
import com.ixberel.swag.data.api.model.User;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

final class StatsPostStateFunction implements Function<User, Object> {

    private final EarningFragmentV1.EarningDetailsPerDurationFragment fragment;

    StatsPostStateFunction(EarningFragmentV1.EarningDetailsPerDurationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(final User user) {
        // Returning Observable.error carrying the fragment's download-error text delivers the
        // failure to onError rather than throwing from apply.
        if (user != null) {
            // Must run first, because the request below reads the user id back from Repository,
            // not from the argument.
            Repository.setCurrentUser(user);

            final ApiService statsApiService = ApiHelper.getApi(
                    fragment.j(),
                    "https://stats.example"
            );
            return statsApiService.getStatsPostState(
                    Repository.getCurrentUser().getUserId(),
                    fragment.duration.startTime,
                    fragment.duration.endTime
            );
        } else {
            return Observable.error(new NullPointerException(fragment.b(R.string.error_downloading)));
        }
    }

}
