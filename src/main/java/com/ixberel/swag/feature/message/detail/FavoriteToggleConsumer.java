/*
 * Applies the server's answer to a favorite toggle request, where favorite holds the state that
 * was requested. Success commits that state, and a quota error reverts it to not-favorite.
 */
package com.ixberel.swag.feature.message.detail;

import android.widget.Toast;

import com.ixberel.swag.R;

import org.json.JSONObject;

import io.reactivex.functions.Consumer;
import retrofit2.Response;

final class FavoriteToggleConsumer implements Consumer<Response<?>> {
    private final boolean favorite;
    private final MessageDetailFragment fragment;

    FavoriteToggleConsumer(MessageDetailFragment fragment, boolean favorite) {
        this.fragment = fragment;
        this.favorite = favorite;
    }

    @Override
    public void accept(Response<?> response) {
        // A detached fragment ignores the response, because the toggle and the toast both need the
        // activity.
        if (this.fragment.getActivity() != null) {
            if (response.isSuccessful()) {
                // On success the requested state is stored on the message and mirrored on the
                // toggle.
                this.fragment.message.setFavorite(this.favorite);
                this.fragment.mToggleFavorite.setChecked(this.favorite);
            } else if (response.code() == 403) {
                try {
                    JSONObject errorJson = new JSONObject(response.errorBody().string());
                    if (errorJson.has("code") && errorJson.getString("code").equals("FAVOURITES_QUOTA_EXCEEDED")) {
                        this.fragment.message.setFavorite(Boolean.valueOf(false));
                        this.fragment.mToggleFavorite.setChecked(false);
                        Toast.makeText(this.fragment.getActivity(), R.string.favorite_full_error, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // an unreadable error body is ignored
                }
            }
        }
    }
}
