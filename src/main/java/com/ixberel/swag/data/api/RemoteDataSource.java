package com.ixberel.swag.data.api;

import android.content.Context;

/**
 * Singleton that holds the app's ApiService for the repositories. Only the first Context is used.
 */
public final class RemoteDataSource {

    private static RemoteDataSource instance;

    public final ApiService api;

    private RemoteDataSource(Context context) {
        api = ApiHelper.getApi(context);
    }

    public static RemoteDataSource getInstance(Context context) {
        if (instance == null) {
            instance = new RemoteDataSource(context);
        }
        return instance;
    }
}
