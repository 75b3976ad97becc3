// Stand-in for the Lokalise SDK (over-the-air translations; not served here). There is no translation service to
// reach, so the app's own string resources are the translations (see LokaliseResources).
package co.lokalise.android.sdk;

import android.content.Context;

public final class LokaliseSDK {
    private LokaliseSDK() {
    }

    public static void init(String sdkToken, String projectId, Context context) {
    }

    public static void setPreRelease(boolean preRelease) {
    }

    public static void updateTranslations() {
    }
}
