/*
 * Reads a user's last-seen time from a response header and shows it as online or offline on the
 * profile. The presenter's user is marked offline first and marked online only for a recent time,
 * so every other path, failures included, leaves it offline.
 */
package com.ixberel.swag.feature.profile;

import android.text.TextUtils;

import com.ixberel.swag.R;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.DateDiffUtils;
import com.ixberel.swag.utils.DateFormatUtil;
import com.ixberel.swag.utils.StringResources;

import io.reactivex.functions.Consumer;

import org.threeten.bp.format.DateTimeFormatter;

import retrofit2.Response;

final class OnlineStatusConsumer implements Consumer<Response<Void>> {

    private final ProfilePresenterImpl presenter;

    @Override
    public final void accept(Response<Void> response) {
        presenter.user.setOnline(false);

        if (!response.isSuccessful()) {
            // A failed response throws ApiRequestException with the HTTP message, which fails the
            // subscription instead of showing a state.
            throw new ApiRequestException(response.message());
        }

        // Without a Last-Modified header the view gets the plain offline label.
        final String lastModified = response.headers().get("Last-Modified");
        if (TextUtils.isEmpty(lastModified)) {
            presenter.view.showOffline(StringResources.getLokaliseString("online_state_offline"));
            return;
        }
        // The header is parsed as RFC 1123 and moved to the device's zone; a malformed value
        // throws DateTimeParseException out of accept.
        final org.threeten.bp.LocalDateTime past = org.threeten.bp.ZonedDateTime.parse(lastModified, DateTimeFormatter.RFC_1123_DATE_TIME).withZoneSameInstant(org.threeten.bp.ZoneId.systemDefault()).toLocalDateTime();

        // A recent last-seen time counts as online; an older one shows how long ago.
        if (DateDiffUtils.isSeenRecently(past, org.threeten.bp.Clock.systemDefaultZone())) {
            presenter.user.setOnline(true);
            presenter.view.showOnline();
            return;
        }
        final org.threeten.bp.Duration delta = DateDiffUtils.durationBetween(past, org.threeten.bp.Clock.systemDefaultZone());
        // One minute is added before formatting; a gap of 5 minutes 30 seconds, 330000 ms, is
        // passed on as 390000 ms.
        final long millis = 60000L + delta.toMillis();
        // Each unit template comes from the localised strings and falls back to an app resource
        // when that lookup returns null.
        String formatted_minutes = StringResources.getLokaliseString("offline_state_minutes_ago");
        if (formatted_minutes == null) {
            formatted_minutes = StringResources.getString(R.string.media_timeline_minutes_left);
        }
        String formatted_hours = StringResources.getLokaliseString("offline_state_hours_ago");
        if (formatted_hours == null) {
            formatted_hours = StringResources.getString(R.string.media_timeline_hours_left);
        }
        presenter.view.showOffline(DateFormatUtil.RelativeTimeFormatter.formatWithUnits(millis,formatted_minutes,"mm",formatted_hours,"HH"));

    }

    OnlineStatusConsumer(final ProfilePresenterImpl presenter) {
        this.presenter = presenter;
    }

}
