/*
 * Routes link strings to screens or to the browser. handleUrl tries three matches in priority
 * order: an exact match against the remote-config launch urls of two game screens, a swag message
 * pack category link, and a swag forum post link. Anything else opens in a Custom Tab with the
 * session token appended. handleUrlWithListener first intercepts swag "me/username" and
 * "me/birthdate" links to show dialogs tied to the listener, sends other swag links to the update
 * page, and passes the rest to handleUrl. The private Uri extensions make segment checks return an
 * empty string instead of failing on short paths.
 */
package com.ixberel.swag.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.customtabs.CustomTabsIntent
import android.support.v7.app.AppCompatActivity
import com.ixberel.swag.data.SessionManager
import com.ixberel.swag.feature.flightcheck.birthday.BirthdayDialogFragment
import com.ixberel.swag.feature.flightcheck.username.UsernameInputFragment
import com.ixberel.swag.feature.forum.detail.ForumPostDetailActivity
import com.ixberel.swag.feature.game.goldenfinger.main.GoldenFingerMainActivity
import com.ixberel.swag.feature.game.lottery.LotteryGameActivity
import com.ixberel.swag.feature.message.pack.view.FeaturedCollectionsActivity
import com.ixberel.swag.firebase.RemoteConfig

/**
 * Routes deep link urls to their screens.
 */
object DeepLinkRouter {

    /**
     * Navigate to intended activity if url is valid. Navigate to browser otherwise.
     */
    @JvmStatic
    fun handleUrl(context: Context, url: String) {
        // Keys are remote-config names, not urls; the url that each one launches is read from
        // remote config on every call.
        val goldenFingerDeepLinks: Map<String, Class<*>> = hashMapOf(
            "GOLDEN_FINGER_LAUNCH_URL" to GoldenFingerMainActivity::class.java,
            "GAME_SCRATCH_CARD_LAUNCH_URL" to LotteryGameActivity::class.java
        )
        // A route is found only when the url equals a configured value exactly; with no match this
        // is null and the later branches decide.
        val goldenFingerRoute = goldenFingerDeepLinks.entries.find { entry -> url == RemoteConfig.RemoteConfigStrings.getRemoteString(entry.key) }?.value
        val intent = buildIntent(context, url)

        /*Forum deep link*/
        val forumDeepLinkIntent: Intent? =
            Uri.parse(url).let { uri ->
                if (uri.isSwagUri &&
                    uri.getPathSegment(0) == "forum" &&
                    uri.getPathSegment(1) == "posts")
                    // The post id is the third segment; if the path has only two segments,
                    // getPathSegment passes an empty string here.
                    return@let ForumPostDetailActivity.createIntent(
                        context, uri.getPathSegment(2))
                return@let null
            }
        when {
            // The order of this when sets priority: game routes win over message pack links, which
            // win over forum links.
            goldenFingerRoute != null -> IntentNavigator.startActivityClass(context, goldenFingerRoute)
            intent != null -> context.startActivity(intent)
            forumDeepLinkIntent != null -> context.startActivity(forumDeepLinkIntent)
            else -> {
                // Everything unmatched, including swag links that no branch recognized, opens in a
                // Custom Tab with the user's token appended by UrlUtils.
                CustomTabsIntent.Builder().build().launchUrl(
                    context,
                    Uri.parse(
                        UrlUtils.appendToken(
                            url,
                            SessionManager.getInstance(context).getToken()
                        )
                    )
                )
            }
        }
    }

    @JvmStatic
    fun handleUrlWithListener(activity: AppCompatActivity, url: String, listener: DeepLinkListener) {

        fun openUri(uri: Uri) {
            // Swag links never reach handleUrl from this method, so a swag link that is not a
            // username or birthdate link goes to the update page even if handleUrl could route it.
            if (uri.isSwagUri) {
                var dialogHandled = false
                if (uri.getPathSegment(0) == "me") {
                    if (uri.getPathSegment(1) == "username") {
                        dialogHandled = true
                        UsernameInputFragment.newInstance(listener, "").show(activity.supportFragmentManager, UsernameInputFragment.TAG)
                    } else if (uri.getPathSegment(1) == "birthdate") {
                        dialogHandled = true
                        val newFragment = BirthdayDialogFragment.newInstance(listener)
                        newFragment.show(activity.supportFragmentManager, BirthdayDialogFragment.className)
                    }
                }
                if (!dialogHandled) {
                    IntentNavigator.openUpdate(activity, RemoteConfig.getPackageDownloadPage(), true, false)
                }
            } else {
                handleUrl(activity, url)
            }
        }

        openUri(Uri.parse(url))
    }

    @JvmStatic
    fun openUrlWithRedirect(context: Context, url: String, redirect: String) {
        IntentNavigator.openWebView(context, url, redirect)
    }

    /**
     * Returns an intent only for swag links whose first segment is message_pack_categories and
     * whose second segment names a remote-config category; the return inside the nested lambdas
     * exits this function directly. Example: categories [news, sports] with segment sports puts
     * index 1 in the category extra.
     */
    private fun buildIntent(context: Context, url: String?): Intent? {
        url?.let {
            return Uri.parse(url)
                .takeIf {
                    it.isSwagUri
                }
                ?.let { uri ->
                    if (uri.pathSegments[0] == "message_pack_categories") {
                        RemoteConfig.getMessagePackCategories()
                            .also { categories ->
                                uri.getPathSegment(1)
                                    .let { categoryKey ->
                                        categories.indices.find {
                                            categories[it] == categoryKey
                                        }?.let { upi ->
                                            return Intent(context, FeaturedCollectionsActivity::class.java).also { intent ->
                                                intent.putExtra("category", upi)
                                            }
                                        }
                                    }
                            }
                    }
                    null
                }
        }
        return null
    }

    /**
     * Requiring a non-empty path is what lets buildIntent index pathSegments[0] without a bounds
     * check.
     */
    private val Uri.isSwagUri: Boolean
        get() = scheme == "swag" && pathSegments.isNotEmpty()

    private val noSegment: String
        get() = ""

    private fun Uri.getPathSegment(index: Int): String =
            if (pathSegments.size > index) pathSegments[index]
            else noSegment

    /**
     * Has no members; it is only passed through to the username and birthday dialogs.
     */
    interface DeepLinkListener
}
