package com.ixberel.swag.data;

import android.text.TextUtils;
import android.util.Pair;

import com.ixberel.swag.utils.ApiRequestException;

import io.reactivex.functions.Function;
import io.reactivex.l;

import java.io.File;

import okhttp3.aa;

/**
 * Reads pair.second as the upload response. If it succeeded, the file is sent to the URI in its
 * Location header, and pair.first is carried along.
 */
final class ResumableSessionFunction implements Function {

    private final Repository repository;
    private final File file;

    ResumableSessionFunction(Repository repository, File file) {
        this.repository = repository;
        this.file = file;
    }

    @Override
    public final Object apply(Object object) {
        Pair pair = (Pair) object;

        if (((aa) pair.second).a()) {
            String sessionId = ((aa) pair.second).f.a("Location");
            // An empty Location is thrown here; only a failed response becomes an error emission.
            if (TextUtils.isEmpty(sessionId)) {
                throw io.reactivex.internal.util.g.a(new NullPointerException("Resumable session URI is empty"));
            }

            return l.zip(
                    l.just(pair.first),
                    repository.uploadMedia(sessionId, file),
                    Pair::new
            );
        }

        return l.error(new ApiRequestException((aa) pair.second));
    }
}
