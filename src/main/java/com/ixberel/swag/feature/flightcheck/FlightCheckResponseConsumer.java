/*
 * Last step of the tutorial fetch: a non-2xx response is thrown as an ApiRequestException carrying
 * the status, which RxJava routes to the manager's error handler; otherwise the flow finishes
 * reporting true.
 */
package com.ixberel.swag.feature.flightcheck;

import com.ixberel.swag.utils.ApiRequestException;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

final class FlightCheckResponseConsumer implements Consumer<Response> {

    private final FlightCheckManager manager;

    FlightCheckResponseConsumer(FlightCheckManager manager) {
        this.manager = manager;
    }

    @Override
    public final void accept(Response response) {
        if (!response.isSuccessful()) {
            throw new ApiRequestException(String.valueOf(response.code()));
        }
        manager.finishFlow(true);
    }
}
