/*
 * First step of a resumable upload. A successful API response carrying Media yields a resumable
 * URI from its Link headers, and an upload is started there with the application/octet-stream
 * type. The Media body is then emitted paired with the resulting okhttp Response, which is the
 * pair shape ResumableSessionFunction takes.
 */
package com.ixberel.swag.data;

import android.text.TextUtils;
import android.util.Pair;

import com.ixberel.swag.data.api.model.Media;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.HttpUtils;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MediaType;

import retrofit2.Response;

final class ResumableUploadStartFunction implements Function<Response<Media>, Observable<Pair<Media, okhttp3.Response>>> {

    private final Repository repository;

    ResumableUploadStartFunction(Repository repository) {
        this.repository = repository;
    }

    @Override
    public final Observable<Pair<Media, okhttp3.Response>> apply(Response<Media> r) {

        if (r.isSuccessful()) {
            // Only the upload-resumable key is read; when it is absent, resumableUri stays null
            // and the empty check below throws.
            Map<String, String> headers = HttpUtils.parseLinkHeaders(r.headers());
            String resumableUri = null;
            if (headers.containsKey("upload-resumable")) {
                resumableUri = headers.get("upload-resumable");
            }

            if (TextUtils.isEmpty(resumableUri)) {
                throw io.reactivex.internal.util.ExceptionHelper.wrapOrThrow(new NullPointerException("Resumable upload URI is empty"));
            }

            // zip pairs the single body value with the first emission of startMediaUpload, so the
            // output emits at most one pair.
            return Observable.zip(
                    Observable.just(r.body()),
                    Repository.startMediaUpload(resumableUri, MediaType.parse("application/octet-stream")),
                    Pair::new
            );
        }

        // A non-2xx response is passed on as an ApiRequestException error and never reaches the
        // header parsing.
        return Observable.error(new ApiRequestException(r));
    }
}
