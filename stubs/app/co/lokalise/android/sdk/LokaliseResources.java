// Stand-in for Lokalise's string lookup by key (not served here): answers the app's string resource of that name,
// formatted with the given arguments, or null when the app has none.
package co.lokalise.android.sdk;

import android.content.Context;

public class LokaliseResources {
    private final Context context;

    public LokaliseResources(Context context) {
        this.context = context;
    }

    public String getString(String key, Object... formatArgs) {
        int id = key == null ? 0 : context.getResources().getIdentifier(key, "string", context.getPackageName());
        if (id == 0) return null;
        return formatArgs.length == 0 ? context.getString(id) : context.getString(id, formatArgs);
    }

    public CharSequence getText(int id) {
        return context.getText(id);
    }
}
