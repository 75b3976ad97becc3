/*
 * Sends the user's settings preferences to the Mixpanel people profile as one comma-joined
 * "preferences" property. Null preferences send nothing, and errors are only printed.
 */
package com.ixberel.swag.feature.main;

import com.ixberel.swag.data.api.model.Settings;
import com.ixberel.swag.utils.Analytics;

import java.util.HashMap;
import java.util.Set;

final class SettingsObserver extends io.reactivex.observers.DefaultObserver<Settings> {

    final MainPresenter presenter;

    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onNext(Settings value) {
        com.mixpanel.android.mpmetrics.MixpanelAPI mixpanel = Analytics.getInstance().mixpanel;
        if (value.getPreferences() != null) {
            // Report the preferences as one comma-separated property
            StringBuilder builder = new StringBuilder();
            HashMap<String, Object> properties = new HashMap<>();
            Set<String> favorites = value.getPreferences();
            String[] array = favorites.toArray(new String[favorites.size()]);
            // Commas go only between items, because the loop breaks after appending the last one.
            // For example, {a, b, c} gives "a,b,c", a single item gives "a" and an empty set gives
            // "". Order follows the set's iteration order.
            for (int i = 0; i < array.length; i++) {
                builder.append(array[i]);
                if (i == array.length - 1) {
                    break;
                }
                builder.append(",");
            }
            properties.put("preferences", builder.toString());
            mixpanel.getPeople().setMap(properties);
        }
    }

    SettingsObserver(MainPresenter presenter) {
        this.presenter = presenter;
    }
}
