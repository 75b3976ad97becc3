/*
 * Handles the cover-girl response passed to repository.loadCoverGirl. If no launch bitmap is
 * stored or the status is not a success, it signals an ApiRequestException through onError. On
 * success, the link header may name a promoted user. Without one the cover girl shows at once;
 * with one, the user's profile is fetched into presenter.user and the cover girl shows when that
 * fetch ends.
 */
package com.ixberel.swag.feature.main;

import android.net.Uri;
import android.text.TextUtils;

import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.observer.CallbackObserver;

import java.util.Map;

import okhttp3.Response;
import okhttp3.Headers;

final class PromoLinkCallback extends CallbackObserver<Response> {

    final MainPresenter presenter;

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onFailure(Throwable e) {
        e.printStackTrace();
        presenter.view.showHome();
    }

    @Override
    public final void onItem(Response response) {
        if (presenter.repository.getLaunchBitmap() == null) {
            onError(new ApiRequestException());
            return;
        }
        if (response.isSuccessful()) {
            Headers headers = response.headers();
            // Prefers the "link" header and falls back to "x-goog-meta-link". okhttp's get returns
            // null when the header is absent, and TextUtils.isEmpty treats null as empty.
            String linkHeader = headers.get(headers.names().contains("link") ? "link" : "x-goog-meta-link");
            // The promoted user is the last path segment of the "user" link
            String userName;
            if (TextUtils.isEmpty(linkHeader)) {
                userName = "";
            } else {
                Map<String, String> links = HttpUtils.parseLinkValue(linkHeader);
                if (!links.containsKey("user")) {
                    userName = "";
                } else {
                    Uri uri = Uri.parse(links.get("user"));
                    // The last path segment is taken, so a user link with path /profiles/sample
                    // yields "sample".
                    userName = uri.getPathSegments().get(uri.getPathSegments().size() - 1);
                }
            }
            if (TextUtils.isEmpty(userName)) {
                // With no user name the cover girl shows at once, without a profile lookup.
                presenter.showCoverGirl();
            } else {
                // doOnTerminate runs CoverGirlCheckAction after the lookup succeeds or fails, so
                // the cover girl shows either way. On success, PromoLinkUserObserver has already
                // stored the user by then.
                presenter.repository.getUserProfile(userName).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnTerminate(new CoverGirlCheckAction(this))
                        .subscribe(new PromoLinkUserObserver(this));
            }
        } else {
            onError(new ApiRequestException());
        }
    }

    PromoLinkCallback(MainPresenter presenter) {
        this.presenter = presenter;
    }
}
