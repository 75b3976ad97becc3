/*
 * Second step of a resumable upload. From a Media paired with an HTTP response, it reads the
 * session URI in the Location header and passes that URI and the stored file to the repository's
 * uploadMedia. It then emits the Media paired with each Response from that call.
 */
package com.ixberel.swag.data;

import android.text.TextUtils;
import android.util.Pair;

import com.ixberel.swag.data.api.model.Media;
import com.ixberel.swag.utils.ApiRequestException;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.File;

import okhttp3.Response;

final class ResumableSessionFunction implements Function<Pair<Media, Response>, Observable<Pair<Media, Response>>> {

    private final Repository repository;
    private final File file;

    ResumableSessionFunction(Repository repository, File file) {
        this.repository = repository;
        this.file = file;
    }

    @Override
    public final Observable<Pair<Media, Response>> apply(Pair<Media, Response> pair) {
        // Any status outside 200 to 299 becomes an ApiRequestException error Observable rather
        // than an exception thrown from apply.
        if (pair.second.isSuccessful()) {
            String sessionId = pair.second.headers().get("Location");
            if (TextUtils.isEmpty(sessionId)) {
                // A missing or empty header is thrown from apply, so the chain ends with an error
                // before uploadMedia is called.
                throw io.reactivex.internal.util.ExceptionHelper.wrapOrThrow(new NullPointerException("Resumable session URI is empty"));
            }

            return Observable.zip(
                    Observable.just(pair.first),
                    repository.uploadMedia(sessionId, file),
                    Pair::new
            );
        }

        return Observable.error(new ApiRequestException(pair.second));
    }
}
