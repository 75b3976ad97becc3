/*
 * Networking helpers for OkHttp and Retrofit callers: a User-Agent string, pagination from the
 * Link and X-Total-Count headers, RxJava Disposable cleanup, and a readable error message for a
 * failed Retrofit response. Link data flows from parseLinkHeaders through parseLinkValue to
 * getNextLink, which yields the "next" URL or "". The error text is the HTTP code and message,
 * followed by a localized string picked by the API error code or, failing that, by the API's own
 * description.
 */
package com.ixberel.swag.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import co.lokalise.android.sdk.LokaliseResources;

import com.google.gson.Gson;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.data.api.ApiErrorResponse;

import io.reactivex.disposables.Disposable;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.ResponseBody;
import retrofit2.Response;

public final class HttpUtils {
    /**
     * Yields a string like "name/2.27.0 (Android; <package>; <brand>; <model>; en-US)". The app
     * name is lowercased and cut at its first hyphen. The version is a literal in code, not read
     * from the package.
     */
    public static String buildUserAgent(Context context) {
        return String.format("%s/%s (%s; %s; %s; %s; %s-%s)",
            context.getString(R.string.app_name).toLowerCase().split("-")[0],
            "2.27.0",
            "Android",
            context.getPackageName(),
            android.os.Build.BRAND,
            android.os.Build.MODEL,
            Locale.getDefault().getLanguage(),
            Locale.getDefault().getCountry()
        );
    }

    /**
     * OkHttp's Headers.get ignores case, so "Link" also matches. A missing or empty header gives
     * an empty map.
     */
    public static LinkedHashMap<String, String> parseLinkHeaders(Headers headers) {
        LinkedHashMap<String, String> linkHeader = new LinkedHashMap<>();
        String linkHeaderStr = headers.get("link");
        return TextUtils.isEmpty(linkHeaderStr)
                ? linkHeader : HttpUtils.parseLinkValue(linkHeaderStr);
    }

    public static String getNextLinkFromResponse(okhttp3.Response response) {
        return getNextLink(response.headers());
    }

    public static String getNextLinkFromRetrofit(Response<?> response) {
        return getNextLink(response.headers());
    }

    /**
     * Returns "" instead of null when no rel="next" entry was parsed, so callers can test the
     * result with isEmpty.
     */
    public static String getNextLink(Headers headers) {
        Map<String, String> linkMap = parseLinkHeaders(headers);
        return linkMap.containsKey("next") ? linkMap.get("next") : "";
    }

    /**
     * Returns null when the header is absent or empty. A non-numeric value throws
     * NumberFormatException from parseInt.
     */
    public static Integer getTotalCount(Headers headers) {
        String totalCountHeader = headers.get("X-Total-Count");
        return TextUtils.isEmpty(totalCountHeader)
                ? null : Integer.parseInt(totalCountHeader);
    }

    /**
     * The collection must be non-null, but null entries are fine because dispose skips them.
     */
    public static void disposeAll(Collection<Disposable> disposables) {
        for (Disposable d : disposables) {
            HttpUtils.dispose(d);
        }
    }

    /**
     * Does nothing for null or already disposed handles, so it can be called more than once.
     */
    public static void dispose(Disposable disposable) {
        if (isActive(disposable)) disposable.dispose();
    }

    public static boolean isActive(Disposable disposable) {
        return disposable != null && !disposable.isDisposed();
    }

    /**
     * Example: "<u2>; rel=\"next\", <u9>; rel=\"last\"" becomes {next=u2, last=u9}. A later entry
     * with the same rel replaces the URL but keeps the key's first position in the LinkedHashMap.
     */
    public static LinkedHashMap<String, String> parseLinkValue(String linkValue) {
        LinkedHashMap<String, String> linkHeader = new LinkedHashMap<>();
        String[] fields = linkValue.split(",");
        for (String field : fields) {
            String[] values = field.split(";");
            // Skips entries that have no parameter after the URL.
            if (values.length < 2) {
                continue;
            }
            String url = values[0].trim();
            // The URL must be wrapped in angle brackets, which are stripped before storing.
            if (!(url.startsWith("<") && url.endsWith(">"))) {
                continue;
            }
            url = url.substring(1, url.length() - 1);
            for (int i = 1; i < values.length; i++) {
                // Each parameter is trimmed and split on "=". Only rel is used, with surrounding
                // double quotes removed.
                String[] subValues = values[i].trim().split("=");
                if (subValues.length >= 2 && "rel".equals(subValues[0])) {
                    String linkRel = subValues[1];
                    if (linkRel.startsWith("\"") && linkRel.endsWith("\"")) {
                        linkRel = linkRel.substring(1, linkRel.length() - 1);
                    }
                    if (TextUtils.isEmpty(linkRel) || TextUtils.isEmpty(linkRel)) {
                        continue;
                    }
                    linkHeader.put(linkRel, url);
                }
            }
        }

        return linkHeader;
    }

    public static String getErrorMessage(Response response) {
        return buildErrorMessage(
                response.errorBody(),
                response.code(),
                response.message()
        );
    }

    /**
     * Example: code 404, message "Not Found" and no usable body give "ERROR: code=404, message=Not
     * Found". A description is appended right after the message with no separator.
     */
    static String buildErrorMessage(ResponseBody errorBody, int code, String message) {
        StringBuilder builder = new StringBuilder(
                buildErrorPrefix(code, message)
        );
        String errBody = readErrorDescription(errorBody);
        if (!TextUtils.isEmpty(errBody)) {
            builder.append(errBody);
        }
        return builder.toString();
    }

    private static StringBuilder buildErrorPrefix(int code, String message) {
        return new StringBuilder(String.format(
                Locale.getDefault(),
                "ERROR: code=%s, message=%s",
                code,
                message)
        );
    }

    /**
     * Tries the localized text for the API error code first, then the API description, then "".
     * Any exception, such as malformed JSON, is printed and also yields "".
     */
    private static String readErrorDescription(ResponseBody errorBody) {
        try {
            if (errorBody != null) {
                // string() reads the whole body and closes it, so the error body cannot be read
                // again after this call.
                String errString = errorBody.string();
                if (!TextUtils.isEmpty(errString)) {
                    Gson gson = new Gson();
                    ApiErrorResponse response = gson.fromJson(errString, ApiErrorResponse.class);
                    if (!TextUtils.isEmpty(response.getCode())) {
                        // The localized message is resolved through LokaliseResources over the
                        // application-wide context.
                        LokaliseResources lokaliseResources =
                                new LokaliseResources(GlobalContext.getInstance());
                        String message = lokaliseResources.getString(
                                StringUtils.getErrorStringResId(response.getCode()));
                        if (!TextUtils.isEmpty(message)) return message;
                    }
                    if (!TextUtils.isEmpty(response.getDescription())) {
                        return response.getDescription();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
}
