/*
 * Reads app settings, mostly from Firebase Remote Config, through static getters with no state of
 * their own. Multi-value settings are one string that StringUtils.split turns into an array.
 * Numeric sizes are converted from bytes to megabytes. The message video range gets defaults and
 * an order check before it is returned in milliseconds. The purchase redirect URL is the one value
 * read from a string resource instead.
 */
package com.ixberel.swag.firebase;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixberel.swag.R;
import com.ixberel.swag.utils.StringResources;
import com.ixberel.swag.utils.StringUtils;

public final class RemoteConfig {
    public static long getForumUploadMaxFileSize() {
        return FirebaseRemoteConfig.getInstance().getLong("FORUM_UPLOADING_MAX_FILE_SIZE");
    }
    public static String[] getTrustedDomains() {
        return StringUtils.split(FirebaseRemoteConfig.getInstance().getString("TRUSTED_DOMAINS"));
    }
    public static int getUploaderVideoLengthSec() {
        // Takes the first element of the split list; no elements or a non-numeric first element
        // throws to the caller.
        return Integer.parseInt(StringUtils.split(FirebaseRemoteConfig.getInstance().getString("UPLOADER_VIDEO_LENGTH_SEC"))[0]);
    }

    public static long getUploaderMaxVideoFileSizeMb() {
        // Integer division turns bytes into whole megabytes: 5242880 gives 5, and anything under
        // 1048576 gives 0.
        return FirebaseRemoteConfig.getInstance().getLong("UPLOADER_MAX_VIDEO_FILE_SIZE") / 1024 / 1024;
    }

    public static long getUploaderMaxPhotoFileSizeMb() {
        return FirebaseRemoteConfig.getInstance().getLong("UPLOADER_MAX_PHOTO_FILE_SIZE") / 1024 / 1024;
    }

    public static String[] getForumCensorshipKeywords() {
        return StringUtils.split(FirebaseRemoteConfig.getInstance().getString("FORUM_CENSORSHIP_KEYWORDS"));
    }

    public static int getStatsMaxRevenueQueryDuration() {
        // A plain cast narrows the stored long to int.
        return (int) FirebaseRemoteConfig.getInstance().getLong("STATS_MAX_REVENUE_QUERY_DURATION");
    }

    public static int getStatsMaxRevenueQueryDurationDaily() {
        return (int) FirebaseRemoteConfig.getInstance().getLong("STATS_MAX_REVENUE_QUERY_DURATION_DAILY");
    }

    public static String[] getJournalCategories() {
        return StringUtils.split(FirebaseRemoteConfig.getInstance().getString("JOURNAL_CATEGORIES"));
    }

    public static String getPurchaseRedirectUrl() {
        // Comes from a bundled string resource, not from Remote Config.
        return StringResources.getString(R.string.purchase_redirect_url);
    }

    public static String getPurchasePageUrl() {
        return FirebaseRemoteConfig.getInstance().getString("PURCHASE_PAGE_URL");
    }

    public static Long[] getMessageVideoLengthRange() {
        // Defaults in seconds, kept when the setting has no elements; a parse error keeps whatever
        // was assigned before it.
        Long min = 3L;
        Long max = 10L;

        try {
            String[] lengths = StringUtils.split(FirebaseRemoteConfig.getInstance().getString("MESSAGE_VIDEO_LENGTH_SEC"));
            // One element sets max, lowering min to it if needed. Two or more use the first as max and the second as min,
            // swapped if reversed: [3, 60] gives min 3, max 60.
            if (lengths.length == 1) {
                max = Long.parseLong(lengths[0]);
                min = Math.min(min, max);
            } else if (lengths.length >= 2) {
                max = Long.parseLong(lengths[0]);
                min = Long.parseLong(lengths[1]);

                if (max < min) {
                    Long tmp = max;
                    max = min;
                    min = tmp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Seconds become milliseconds: the defaults give [3000, 10000], and a single "2" gives
        // [2000, 2000].
        return new Long[] { min * 1000, max * 1000};
    }

    public static String getPackageDownloadPage() {
        return FirebaseRemoteConfig.getInstance().getString("PACKAGE_DOWNLOAD_PAGE");
    }

    public static String getTermsOfService() {
        return FirebaseRemoteConfig.getInstance().getString("TERMS_OF_SERVICE");
    }

    public static String getStripePublishableKey() {
        return FirebaseRemoteConfig.getInstance().getString("STRIPE_PUBLISHABLE_KEY");
    }

    public static String[] getMessagePackCategories() {
        return StringUtils.split(FirebaseRemoteConfig.getInstance().getString("MESSAGE_PACK_CATEGORIES"));
    }

    public static final class GiftImageConfig {
        public static String getGiftImageUrlPrefix() {
            return FirebaseRemoteConfig.getInstance().getString("GIFT_IMAGE_URL_PREFIX");
        }
    }

    public static final class RemoteConfigStrings {
        /**
         * Reads any key directly, with no conversion.
         */
        public static String getRemoteString(String key) {
            return FirebaseRemoteConfig.getInstance().getString(key);
        }
    }

    public static String getDiscoverCategories() {
        return FirebaseRemoteConfig.getInstance().getString("DISCOVER_CATEGORIES");
    }
}
