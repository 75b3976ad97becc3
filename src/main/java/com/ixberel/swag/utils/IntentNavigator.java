/*
 * Static helpers that build explicit Intents for the app's screens, add the extras each screen
 * reads by string key, and start them from the given Context. Some helpers also apply a slide-up
 * transition, which casts the Context to Activity. Others set flags for launching from a
 * non-activity context or for clearing activities above the main screen. The purchase helper
 * chooses its screen from a remote-config string, and no state is kept.
 */
package com.ixberel.swag.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.messaging.RemoteMessage;
import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.BackpackItem;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.feature.camera.CameraActivity;
import com.ixberel.swag.feature.main.MainActivity;
import com.ixberel.swag.feature.main.MainContract;
import com.ixberel.swag.feature.message.detail.MessageDetailActivity;
import com.ixberel.swag.feature.outbox.unlocker.UnlockerActivity;
import com.ixberel.swag.feature.profile.ProfileActivity;
import com.ixberel.swag.feature.purchase.LineBuyPointActivity;
import com.ixberel.swag.feature.purchase.PurchaseDiamondsActivity;
import com.ixberel.swag.feature.purchase.iab.IabActivity;
import com.ixberel.swag.feature.purchase.stripe.result.StripePurchaseResultActivity;
import com.ixberel.swag.feature.update.UpdateActivity;
import com.ixberel.swag.firebase.RemoteConfig;
import com.ixberel.swag.widget.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public final class IntentNavigator {

    /**
     * The context must be an Activity. Otherwise the cast after startActivity throws
     * ClassCastException, by which time the new screen has already been launched.
     */
    public static void startIntentWithTransition(final Context context, final Intent intent) {
        context.startActivity(intent);

        ((Activity) context).overridePendingTransition(R.anim.slide_up, R.anim.stay);
    }

    /**
     * 彈出訊息內容頁
     *
     * @param messagePosition 訊息在訊息列表中的位置
     */
    public static void openMessageDetail(final Context context, final List<? extends Message> messageList, final int messagePosition, Message.Source source) {
        // Copies the message ids in list order, so messagePosition still indexes the same item.
        // For messages [A, B, C] and position 1, the screen gets [idA, idB, idC] and opens at B.
        final ArrayList<String> messageIdList = new ArrayList<>();

        for (final Message message : messageList) {
            messageIdList.add(message.getMessageId());
        }

        final Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putStringArrayListExtra("messageList", messageIdList);
        intent.putExtra("currentPosition", messagePosition);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    /**
     * Uses the same screen and extra keys as openMessageDetail, but the caller supplies the ids
     * directly.
     */
    public static void openMessageDetailByIds(final Context context, final ArrayList<String> messageIds, final int messagePosition, Message.Source source) {
        final Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putStringArrayListExtra("messageList", messageIds);
        intent.putExtra("currentPosition", messagePosition);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    /**
     * 開啟訊息包預覽
     */
    public static void openMessagePackPreview(final Context context,
                                              final ArrayList<String> messageIds,
                                              final String description,
                                              final String messagePackName,
                                              final String categories,
                                              final String badges) {
        // Uses the message detail screen with a fixed starting position, the preview source, and
        // extras for the pack's description, name, categories and badges.
        final Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putStringArrayListExtra("messageList", messageIds);
        intent.putExtra("currentPosition", 1);
        intent.putExtra("description", description);
        intent.putExtra("messagePackName", messagePackName);
        intent.putExtra("messagePackCategories", categories);
        intent.putExtra("messagePackBadges", badges);
        intent.putExtra("source", Message.Source.FEATURED_COLLECTION_PREVIEW);
        context.startActivity(intent);
    }

    /**
     * 開啟 [ProfileActivity]
     *
     * @param userId 使用者的 ID
     */
    public static void openProfileById(final Context context, final String userId, final String viewByCategory) {
        // The user id goes under "id", and the slide-up transition needs an Activity context.
        final Intent profileIntent = new Intent(context, ProfileActivity.class);
        profileIntent.putExtra("id", userId);
        profileIntent.putExtra("com.ixberel.swag.EXTRA_CATEGORY", viewByCategory);
        context.startActivity(profileIntent);

        ((Activity) context).overridePendingTransition(R.anim.slide_up, R.anim.stay);
    }

    /**
     * 開啟 [ProfileActivity]
     *
     * @param username 使用者的帳號名稱
     */
    public static void openProfileByUsername(final Context context, final String username, final String viewByCategory) {
        // Differs from openProfileById only in the key, "username" instead of "id". It also casts
        // the context to Activity.
        final Intent profileIntent = new Intent(context, ProfileActivity.class);
        profileIntent.putExtra("username", username);
        profileIntent.putExtra("com.ixberel.swag.EXTRA_CATEGORY", viewByCategory);
        context.startActivity(profileIntent);

        ((Activity) context).overridePendingTransition(R.anim.slide_up, R.anim.stay);
    }

    /**
     * 開啟指定的 Activity
     *
     * @param activity 要開啟的 Activity 的 Class
     */
    public static void startActivityClass(final Context context, final Class activity) {
        // Starts the given class with no extras and no transition.
        final Intent intent = new Intent(context, activity);
        context.startActivity(intent);
    }

    /**
     * 從特定入口開啟 [CameraActivity]
     *
     * @param from 開啟 [CameraActivity] 的來源
     */
    public static void openCameraFrom(final Context context, final String from) {
        // Opens the camera with Message.Type.MESSAGE and the caller's entry-point label.
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra("type", Message.Type.MESSAGE);
        intent.putExtra("com.ixberel.swag.EXTRA_OPEN_CAMERA_FROM", from);
        context.startActivity(intent);
    }

    /**
     * 回覆 [InboxMessage]
     *
     * @param inboxMessage 要回覆的 Inbox Message
     * @param chatUser     聊天對象
     */
    public static void openCameraReply(final Context context, final InboxMessage inboxMessage, final User chatUser, final BackpackItem.Name messagePack) {
        // Opens the camera in reply mode with the fixed origin "broadcast". ReplyMessageFactory
        // builds the draft reply, which is passed as "newMessage".
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra("type", Message.Type.REPLY);
        intent.putExtra("com.ixberel.swag.EXTRA_OPEN_CAMERA_FROM", "broadcast");
        intent.putExtra("newMessage", ReplyMessageFactory.createReplyMessage(inboxMessage, chatUser, messagePack));
        context.startActivity(intent);
    }

    public static void openPurchase(final Context context, boolean isSufficient) {
        Intent intent;
        // The remote value is lowercased and trimmed before matching, so " IAB " opens
        // IabActivity. Both "google-pay" and any unrecognised value open PurchaseDiamondsActivity.
        switch (RemoteConfig.getPurchasePageUrl().toLowerCase().trim()) {
            case "iab":
                intent = new Intent(context, IabActivity.class);
                break;
            case "google-pay":
                intent = new Intent(context, PurchaseDiamondsActivity.class);
                break;
            case "line":
                intent = new Intent(context, LineBuyPointActivity.class);
                break;
            default:
                intent = new Intent(context, PurchaseDiamondsActivity.class);
        }
        // This flag is added whichever purchase screen was chosen.
        intent.putExtra("com.ixberel.swag.EXTRA_SUFFICIENT", isSufficient);
        context.startActivity(intent);
    }

    public static void openCollectionTab(final Context context) {
        final Intent i = new Intent(context, MainActivity.class);
        i.putExtra("com.ixberel.swag.EXTRA_DIRECT_TO", MainContract.Tab.PROFILE);
        i.putExtra("EXTRA_SHOW_COLLECTION_TAB", true);
        // CLEAR_TOP brings an existing MainActivity forward and removes the activities above it.
        // The extras ask it to show the profile tab's collection.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    public static void openStripeResult(final Context context, RemoteMessage data) {
        final Intent i = new Intent(context, StripePurchaseResultActivity.class);
        i.putExtra("result", data);
        // NEW_TASK lets this helper start the result screen from a context that is not an
        // Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static void openUpdate(final Context context, String upgradeUrl, boolean isForceUpdate, final boolean newTask) {
        final Intent i = new Intent(context, UpdateActivity.class);
        i.putExtra("com.ixberel.swag.KEY_UPGRADE_URL", upgradeUrl);
        i.putExtra("isForceUpdate", isForceUpdate);
        // Callers set newTask when they start the update screen from outside an activity.
        if (newTask) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    public static void openWebView(final Context context, final String webUrl, final String redirectUrl) {
        final Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("web_url", webUrl);
        // The redirect extra is left out when the value is empty, so the screen sees it as absent
        // rather than as "".
        if (!TextUtils.isEmpty(redirectUrl)) {
            intent.putExtra("redirect_url", redirectUrl);
        }
        context.startActivity(intent);
    }

    public static void openUnlocker(final Context context, final String messageUsername) {
        final Intent unlockerIntent = new Intent(context, UnlockerActivity.class);
        // The username argument is sent under the key "id".
        unlockerIntent.putExtra("id", messageUsername);
        context.startActivity(unlockerIntent);
    }

}
