/*
 * A RuntimeException carrying a message string. The OkHttp and Retrofit constructors build that
 * message through HttpUtils, from the response's body, code and status text, or from the Retrofit
 * response.
 */
package com.ixberel.swag.utils;

import retrofit2.Response;

public class ApiRequestException extends RuntimeException {
    public ApiRequestException() {
    }

    public ApiRequestException(String message) {
        super(message);
    }

    public ApiRequestException(okhttp3.Response okHttpResponse) {
        this(HttpUtils.buildErrorMessage(okHttpResponse.body(), okHttpResponse.code(), okHttpResponse.message()));
    }

    public ApiRequestException(Response<?> retrofitResponse) {
        this(HttpUtils.getErrorMessage(retrofitResponse));
    }
}
