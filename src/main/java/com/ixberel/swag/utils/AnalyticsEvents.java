/*
 * Static helpers that turn user actions into named analytics events. Each helper builds a new
 * property map with fixed keys and passes it to the shared Analytics instance, which adds date
 * fields, logs the event and forwards it. Many helpers silently drop the event when a required
 * string is null or empty, while others pass any argument through, null included. Some event names
 * are shared: "media" comes from four helpers and "popupOfTutorialClick" from two, and only their
 * properties tell them apart. The class keeps no state.
 */
package com.ixberel.swag.utils;

import static com.ixberel.swag.utils.Analytics.getInstance;

import android.text.TextUtils;

import com.ixberel.swag.feature.flightcheck.tutorial.PromotionProductActivity;
import com.ixberel.swag.feature.message.pack.view.FeaturedCollectionsActivity;
import com.ixberel.swag.feature.purchase.PurchaseDiamondsActivity;
import com.ixberel.swag.utils.remoteconfig.RemoteConfig;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsEvents {

    /**
     * Drops the event when via is null or empty. Otherwise it sends "login" with the single key
     * "via".
     */
    public static void trackLogin(String via) {
        if (TextUtils.isEmpty(via)) {
            return;
        }
        final Map<String, Object> properties = new HashMap<>();

        properties.put("via", via);

        getInstance().trackEventWithProperties("login", properties);
    }

    public static void trackInbox(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        final Map<String, Object> properties = new HashMap<>();

        properties.put("type", type);

        getInstance().trackEventWithProperties("inbox", properties);
    }

    /**
     * Needs via, followUsername and followId to be non-empty, but followStatus may be null. The
     * via argument is stored under the key "type".
     */
    public static void trackFollow(
            final String via,
            final String followUsername,
            final String followId,
            final Boolean followStatus
    ) {
        if (TextUtils.isEmpty(via)
                || TextUtils.isEmpty(followUsername)
                || TextUtils.isEmpty(followId)) {
            return;
        }

        final Map<String, Object> properties = new HashMap<>();
        properties.put("type", via);
        properties.put("username", followUsername);
        properties.put("id", followId);
        // A null status gives a null value, true gives "online" and false gives "offline", as
        // decided by toStatusString.
        properties.put("user.status", toStatusString(followStatus));
        RemoteConfig.getInstance();
        // Records which online-status variant the remote config selects: "have_status" when it is
        // enabled, otherwise "no_status".
        properties.put("abtest_online.status", RemoteConfig.isOnlineStatusEnabled() ? "have_status" : "no_status");
        getInstance().trackEventWithProperties("follow", properties);
    }

    /**
     * All four arguments are required. If any one is empty, nothing is tracked.
     */
    public static void trackMedia(String type, String username, String userId, String messageId) {
        if (TextUtils.isEmpty(type)
                || TextUtils.isEmpty(username)
                || TextUtils.isEmpty(userId)
                || TextUtils.isEmpty(messageId)) {
            return;
        }
        final Map<String, Object> properties = new HashMap<>();
        properties.put("type", type);
        properties.put("senderUsername", username);
        properties.put("senderId", userId);
        properties.put("messageId", messageId);

        getInstance().trackEventWithProperties("media", properties);
    }

    /**
     * Has no input check, so a null timeline is sent as a null "media_timeline" value under the
     * shared "media" event.
     */
    public static void trackMediaTimeline(final String timeline) {

        final Map<String, Object> properties = new HashMap<>();
        properties.put("media_timeline", timeline);

        getInstance().trackEventWithProperties("media", properties);
    }

    /**
     * Has no input check: every argument is stored as given, nulls included, under the
     * "forum.detail" event.
     */
    public static void trackForumDetail(
            final String senderUsername,
            final String senderId,
            final String preference,
            final String discussionId,
            final String title,
            final String badge
    ) {
        final Map<String, Object> properties = new HashMap<>();
        properties.put("sender.username", senderUsername);
        properties.put("sender.id", senderId);
        properties.put("viewer.preferences", preference);
        properties.put("discussion.id", discussionId);
        properties.put("caption", title);
        properties.put("badge", badge);

        getInstance().trackEventWithProperties("forum.detail", properties);
    }

    /**
     * Sends the shared "media" event, and the fixed type "messagePack" is what separates it from
     * other media events.
     */
    public static void trackMessagePack(String name) {
        final Map<String, Object> properties = new HashMap<>();
        properties.put("type", "messagePack");
        properties.put("messagePackName", name);
        getInstance().trackEventWithProperties("media", properties);
    }

    /**
     * Uses the same "media" event with type "messagePackPreview" and adds the pack's categories
     * and badges strings.
     */
    public static void trackMessagePackPreview(String name, String categories, String badges) {
        final Map<String, Object> properties = new HashMap<>();
        properties.put("type", "messagePackPreview");
        properties.put("messagePackName", name);
        properties.put("categories", categories);
        properties.put("badges", badges);

        getInstance().trackEventWithProperties("media", properties);
    }

    /**
     * The caller chooses the event name. Diamonds is stored as an int under "price" with no range
     * check, so 0 or negative values are sent as they are, and objectId goes under "messageId".
     */
    public static void trackPurchase(
            String eventName,
            int diamonds,
            String purchaseMethod,
            String username,
            String userId,
            String objectId
    ) {
        if (TextUtils.isEmpty(eventName)
                || TextUtils.isEmpty(purchaseMethod)
                || TextUtils.isEmpty(username)
                || TextUtils.isEmpty(userId)
                || TextUtils.isEmpty(objectId)) {
            return;
        }
        final Map<String, Object> properties = new HashMap<>();
        properties.put("price", diamonds);
        properties.put("via", purchaseMethod);
        properties.put("senderUsername", username);
        properties.put("senderId", userId);
        properties.put("messageId", objectId);
        getInstance().trackEventWithProperties(eventName, properties);
    }

    /**
     * Only username and userId are required. Diamonds is sent under "replyPrice" even when it is
     * 0.
     */
    public static void trackEditChatMessage(int diamonds, String username, String userId) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(userId)) {
            return;
        }
        final Map<String, Object> properties = new HashMap<>();
        properties.put("replyPrice", diamonds);
        properties.put("receiverUsername", username);
        properties.put("receiverId", userId);

        getInstance().trackEventWithProperties("editChatMessage", properties);
    }

    /**
     * Has the same property layout and checks as trackChatMediaSent, but sends the
     * "createChatMedia" event.
     */
    public static void trackCreateChatMedia(
            int diamonds, String mediaTypeName, String username, String userId) {
        if (TextUtils.isEmpty(mediaTypeName) || TextUtils.isEmpty(username) || TextUtils.isEmpty(userId)) {
            return;
        }
        final Map<String, Object> properties = new HashMap<>();
        properties.put("replyPrice", diamonds);
        properties.put("type", mediaTypeName);
        properties.put("receiverUsername", username);
        properties.put("receiverId", userId);

        getInstance().trackEventWithProperties("createChatMedia", properties);
    }

    public static void trackCreateMedia(String typeName) {
        if (TextUtils.isEmpty(typeName)) {
            return;
        }
        final Map<String, Object> properties = new HashMap<>();

        properties.put("type", typeName);

        getInstance().trackEventWithProperties("createMedia", properties);
    }

    public static void trackCamera(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        final Map<String, Object> properties = new HashMap<>();

        properties.put("type", type);

        getInstance().trackEventWithProperties("camera", properties);
    }

    /**
     * Has the same property layout and checks as trackCreateChatMedia, but sends the
     * "chatMediaSent" event.
     */
    public static void trackChatMediaSent(
            int diamonds, String mediaTypeName, String username, String userId) {
        if (TextUtils.isEmpty(mediaTypeName) || TextUtils.isEmpty(username) || TextUtils.isEmpty(userId)) {
            return;
        }
        final Map<String, Object> properties = new HashMap<>();
        properties.put("replyPrice", diamonds);
        properties.put("type", mediaTypeName);
        properties.put("receiverUsername", username);
        properties.put("receiverId", userId);

        getInstance().trackEventWithProperties("chatMediaSent", properties);
    }

    /**
     * Matches trackEditChatMessage in its checks and keys, but sends "chatMessageSent".
     */
    public static void trackChatMessageSent(int diamonds, String username, String userId) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(userId)) {
            return;
        }
        final Map<String, Object> properties = new HashMap<>();
        properties.put("replyPrice", diamonds);
        properties.put("receiverUsername", username);
        properties.put("receiverId", userId);

        getInstance().trackEventWithProperties("chatMessageSent", properties);
    }

    public static void trackSearch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        final Map<String, Object> properties = new HashMap<>();

        properties.put("keyword", keyword);

        getInstance().trackEventWithProperties("search", properties);
    }

    /**
     * Sends a caller-named event with its url. Both strings must be non-empty.
     */
    public static void trackUrlEvent(String eventName, String url) {
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(url)) {
            return;
        }
        final Map<String, Object> properties = new HashMap<>();

        properties.put("url", url);

        getInstance().trackEventWithProperties(eventName, properties);
    }

    /**
     * Has the same body as trackUrlEvent: the same checks and the same single "url" key.
     */
    public static void trackUrlEventOther(String eventName, String url) {
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(url)) {
            return;
        }
        final Map<String, Object> properties = new HashMap<>();

        properties.put("url", url);

        getInstance().trackEventWithProperties(eventName, properties);
    }

    /**
     * An empty typeName still records "shop", but through trackEvent. Mixpanel then gets only the
     * name, while the type-bearing branch sends the full map.
     */
    public static void trackShop(String typeName) {
        if (TextUtils.isEmpty(typeName)) {
            getInstance().trackEvent("shop");
            return;
        }
        final Map<String, Object> properties = new HashMap<>();

        properties.put("type", typeName);

        getInstance().trackEventWithProperties("shop", properties);
    }

    /**
     * 紀錄 Flightcheck 流程失敗的事件
     *
     * @param reason 失敗原因
     */
    public static void trackFlightcheckFailed(final String reason) {
        if (TextUtils.isEmpty(reason)) {
            return;
        }
        Map<String, Object> properties = new HashMap<>();
        // The failure reason is stored under the key "type".
        properties.put("type", reason);
        getInstance().trackEventWithProperties("user.flightcheck.failed", properties);
    }

    /**
     * Only authType is required, so reason may be null and is sent as a null "reason" value.
     */
    public static void trackLoginFailed(final String authType, final String reason) {
        if (TextUtils.isEmpty(authType)) {
            return;
        }
        final Map<String, Object> properties = new HashMap<>();

        properties.put("via", authType);
        properties.put("reason", reason);

        getInstance().trackEventWithProperties("user.logged_in.failed", properties);
    }

    public static void trackTutorialPopup(final String popupName) {
        if (TextUtils.isEmpty(popupName)) {
            return;
        }

        final Map<String, Object> properties = new HashMap<>();

        properties.put("popupName", popupName);

        getInstance().trackEventWithProperties("popupOfTutorial", properties);
    }

    public static void trackTutorialPopupClick(final String popupName) {
        if (TextUtils.isEmpty(popupName)) {
            return;
        }

        final Map<String, Object> properties = new HashMap<>();

        properties.put("popupName", popupName);

        getInstance().trackEventWithProperties("popupOfTutorialClick", properties);
    }

    /**
     * Sends the same event name as trackTutorialPopupClick with an extra "type", and both
     * popupName and type must be non-empty.
     */
    public static void trackTutorialPopupClickType(final String popupName, final String type) {
        if (TextUtils.isEmpty(popupName) || TextUtils.isEmpty(type)) {
            return;
        }

        final Map<String, Object> properties = new HashMap<>();

        properties.put("popupName", popupName);
        properties.put("type", type);

        getInstance().trackEventWithProperties("popupOfTutorialClick", properties);
    }

    public static void trackFakeViewOpened(final String viaValue) {
        if (TextUtils.isEmpty(viaValue)) {
            return;
        }

        final Map<String, Object> properties = new HashMap<>();

        properties.put("via", viaValue);

        getInstance().trackEventWithProperties("fake.view.opened", properties);
    }

    /**
     * Chooses the event from the calling screen's class. PurchaseDiamondsActivity or
     * PromotionProductActivity gives the diamonds confirm event, FeaturedCollectionsActivity gives
     * the message-pack one, and any other class returns without tracking. Both arguments must be
     * non-null, because equals is called on currentActivity and a String switch is run on
     * paymentMethod.
     */
    public static void trackPaymentConfirm(final Class currentActivity, final String paymentMethod) {

        String event = "";
        String via = "";

        if (currentActivity.equals(PurchaseDiamondsActivity.class)
                || currentActivity.equals(PromotionProductActivity.class)) {
            event = "shop.diamonds.payment.confirm";
        } else if (currentActivity.equals(FeaturedCollectionsActivity.class)) {
            event = "shop.messagepack.payment.confirm";
        }

        if (TextUtils.isEmpty(event)) {
            return;
        }

        final Map<String, Object> properties = new HashMap<>();

        // Maps payment codes to readable labels, for example FeaturedCollectionsActivity with
        // "alipay" sends "shop.messagepack.payment.confirm" with via "ali pay". An unknown code
        // such as "paypal" leaves via as "".
        switch (paymentMethod) {
            case "card":
                via = "credit card";
                break;
            case "new":
                via = "add credit card";
                break;
            case "alipay":
                via = "ali pay";
                break;
            case "google-pay":
                via = "google pay";
                break;
        }

        properties.put("via", via);

        getInstance().trackEventWithProperties(event, properties);
    }

    /**
     * Converts a three-state flag: null gives null, true gives "online" and false gives "offline".
     */
    public static String toStatusString(Boolean status) {
        if (status == null) {
            return null;
        }
        return status ? "online" : "offline";
    }

    /**
     * Has no input check. The "via" value is always "discussion", and entrance and preferences are
     * sent as given.
     */
    public static void trackDiscussionViewOpened(
            final String entranceInfo,
            final String viewerPreferences
    ) {
        final Map<String, Object> properties = new HashMap<>();

        properties.put("via", "discussion");
        properties.put("entrance", entranceInfo);
        properties.put("preferences", viewerPreferences);

        getInstance().trackEventWithProperties("view.opened", properties);
    }

}
