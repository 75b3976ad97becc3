/*
 * Copies the free, nonFree and chat counts from a stats map into the fragment's duration, then
 * returns the earning-state request for the current user over that same duration's start and end
 * times. A caller chaining this function gets the result of getStatsEarningState.
 */
package com.ixberel.swag.feature.earning.v1;

import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.ApiService;

import io.reactivex.functions.Function;

final class EarningStateFunction implements Function<com.google.gson.internal.LinkedTreeMap, Object> {

    private final EarningFragmentV1.EarningDetailsPerDurationFragment fragment;

    EarningStateFunction(EarningFragmentV1.EarningDetailsPerDurationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(
            final com.google.gson.internal.LinkedTreeMap stats
    ) {
        // Gson stores JSON numbers in a LinkedTreeMap as Double, which is why each value is cast
        // before intValue truncates it, so 12.0 becomes 12; a missing key gives null and unboxing
        // then throws NullPointerException.
        fragment.duration.free =
                ((Double) stats.get("free")).intValue();
        fragment.duration.nonFree =
                ((Double) stats.get("nonFree")).intValue();
        fragment.duration.chat =
                ((Double) stats.get("chat")).intValue();

        // The request reads startTime and endTime when apply runs, so it uses whatever window the
        // fragment holds at that moment.
        final ApiService statsApiService = ApiHelper.getApi(
                fragment.j(),
                "https://stats.example"
        );
        return statsApiService.getStatsEarningState(
                Repository.getCurrentUser().getUserId(),
                fragment.duration.startTime,
                fragment.duration.endTime
        );
    }

}
