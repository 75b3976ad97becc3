/*
 * Puts every server request, preference read and in-memory cache access behind one singleton, so
 * screens never touch ApiService, SharedPreferences or DataCache directly. Static members work
 * only on the process-wide DataCache or Remote Config, while instance members also need the API,
 * storage and session given to getInstance. Requests are built lazily as rx types: onMain moves
 * subscription to the io pool and delivery to the main thread, ok and body turn a non-2xx Retrofit
 * response into ApiRequestException, and call wraps a blocking OkHttp request so it runs only on
 * subscription. Login saves the token before it fetches the user, and clear() empties cached and
 * stored user data while leaving the singleton itself in place.
 */
package com.ixberel.swag.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import com.appsflyer.AppsFlyerConversionListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.ApiService;
import com.ixberel.swag.data.api.RemoteDataSource;
import com.ixberel.swag.data.api.model.Archive;
import com.ixberel.swag.data.api.model.AuthResponse;
import com.ixberel.swag.data.api.model.BadgeCount;
import com.ixberel.swag.data.api.model.Consumable;
import com.ixberel.swag.data.api.model.Iap;
import com.ixberel.swag.data.api.model.DashMetaData;
import com.ixberel.swag.data.api.model.Feed;
import com.ixberel.swag.data.api.model.Gift;
import com.ixberel.swag.data.api.model.GiftCategory;
import com.ixberel.swag.data.api.model.GoldenFingerRank;
import com.ixberel.swag.data.api.model.GroupInboxMessage;
import com.ixberel.swag.data.api.model.InboxMessage;
import com.ixberel.swag.data.api.model.Media;
import com.ixberel.swag.data.api.model.Message;
import com.ixberel.swag.data.api.model.MessagePack;
import com.ixberel.swag.data.api.model.MessagePackDetail;
import com.ixberel.swag.data.api.model.NewMessage;
import com.ixberel.swag.data.api.model.OutboxMessage;
import com.ixberel.swag.data.api.model.PaginationData;
import com.ixberel.swag.data.api.model.Promotions;
import com.ixberel.swag.data.api.model.PurchasedMessagePack;
import com.ixberel.swag.data.api.model.ScratchCard;
import com.ixberel.swag.data.api.model.Settings;
import com.ixberel.swag.data.api.model.StartGameResponse;
import com.ixberel.swag.data.api.model.Subscription;
import com.ixberel.swag.data.api.model.Transaction;
import com.ixberel.swag.data.api.model.TutorialBuyDiamondsResponse;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.data.api.model.forum.Post;
import com.ixberel.swag.data.api.model.forum.PostCreateObject;
import com.ixberel.swag.data.api.model.forum.PostOption;
import com.ixberel.swag.data.api.model.forum.detail.PostComment;
import com.ixberel.swag.data.api.model.forum.detail.PostContent;
import com.ixberel.swag.data.api.model.outbox.UnlockStats;
import com.ixberel.swag.data.api.model.purchase.DiamondsProduct2;
import com.ixberel.swag.data.api.model.purchase.stripe.StripeOrder;
import com.ixberel.swag.data.api.model.purchase.stripe.StripeSource;
import com.ixberel.swag.data.api.model.stats.CpRevenueObject;
import com.ixberel.swag.data.api.model.stats.DayRange;
import com.ixberel.swag.data.api.model.stats.TopPayer;
import com.ixberel.swag.data.api.request.AuthRequest;
import com.ixberel.swag.data.local.DataCache;
import com.ixberel.swag.data.local.LocalStorage;
import com.ixberel.swag.feature.explore.search.model.PromoteUserData;
import com.ixberel.swag.feature.journal.v2.JournalResponse;
import com.ixberel.swag.feature.message.pack.model.MessagePacksItemData;
import com.ixberel.swag.feature.purchase.stripe.model.OrderTracker;
import com.ixberel.swag.feature.purchase.stripe.model.ShoppingCart;
import com.ixberel.swag.utils.Analytics;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.DateDiffUtils;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.MediaUtils;
import com.ixberel.swag.utils.StringUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * The app's one data source: calls ApiService through RemoteDataSource and keeps the session in
 * SessionManager, the preferences in LocalStorage and the in-memory state in DataCache. Members
 * named ...2 return the rx type for the caller to subscribe; those taking an observer subscribe it
 * on the io scheduler, deliver on the main thread and return it as the Disposable.
 */
public class Repository {

    /**
     * Filled by the first getInstance call; nothing in this class resets it, so clear() keeps the
     * same instance and its dependencies.
     */
    private static Repository instance;

    protected final GlobalContext context;
    /**
     * Read from remote.api once, here, so a later change to the RemoteDataSource's api field does
     * not reach this repository.
     */
    protected final ApiService api;
    protected final LocalStorage storage;
    protected final SessionManager session;

    /**
     * Protected, so code outside the package and its subclasses goes through getInstance.
     */
    protected Repository(GlobalContext context, RemoteDataSource remote, LocalStorage storage, SessionManager session) {
        this.context = context;
        this.api = remote.api;
        this.storage = storage;
        this.session = session;
    }

    /**
     * Only the first call's dependencies are kept.
     */
    public static Repository getInstance(GlobalContext context, RemoteDataSource remote, LocalStorage storage, SessionManager session) {
        // A later call with different arguments still returns the first instance and ignores the
        // new ones.
        if (instance == null) {
            instance = new Repository(context, remote, storage, session);
        }
        return instance;
    }

    /**
     * The three onMain overloads apply the same pair of schedulers to Observable, Single and
     * Completable. Upstream work, including a blocking Retrofit or OkHttp call, runs on the io
     * pool, and every emission, error or completion reaches the subscriber on the main looper.
     */
    private static <T> Observable<T> onMain(Observable<T> o) {
        return o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static <T> Single<T> onMain(Single<T> o) {
        return o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static Completable onMain(Completable o) {
        return o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * fromCallable defers the blocking execute() until subscription, so building the Observable
     * sends nothing, and an IOException from execute() becomes onError. The OkHttp Response it
     * emits is open, and whoever consumes it has to close it or read its body to the end.
     */
    private static Observable<okhttp3.Response> call(OkHttpClient client, Request request) {
        return Observable.fromCallable(() -> client.newCall(request).execute());
    }

    /**
     * Returns the response unchanged for any 2xx status and throws ApiRequestException for any
     * other. Inside an rx map the throw becomes onError, so a 404, for example, ends the stream in
     * error instead of emitting a response with no body.
     */
    private static <R extends Response<?>> R ok(R response) {
        if (!response.isSuccessful()) throw new ApiRequestException(response);
        return response;
    }

    /**
     * The body is read only after ok has accepted the status. A successful response can still have
     * a null body, and that null is returned as is.
     */
    private static <T> T body(Response<T> response) {
        return ok(response).body();
    }

    /**
     * Reads the value currently active in Remote Config under key and hands it to
     * StringUtils.split, whose separator rules decide the array.
     */
    private static String[] remoteList(String key) {
        return StringUtils.split(FirebaseRemoteConfig.getInstance().getString(key));
    }

    // In-memory state (DataCache)

    public static User getCurrentUser() {
        return DataCache.getInstance().currentUser;
    }

    public static void setCurrentUser(User user) {
        DataCache.getInstance().currentUser = user;
    }

    /**
     * False when no user is cached or userId is null, so callers need no null checks. With nobody
     * signed in, every id gives false.
     */
    public static boolean isCurrentUser(String userId) {
        return getCurrentUser() != null && userId != null && userId.equals(getCurrentUser().getUserId());
    }

    /**
     * Replaces the cached copy of the same user, if any.
     */
    public static void cacheUser(User user) {
        // A linear search by user id keeps at most one entry per id. The first match is replaced
        // in place and the method returns; when there is no match the user is appended at the end.
        List<User> users = DataCache.getInstance().users;
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getUserId().equals(user.getUserId())) {
                users.set(i, user);
                return;
            }
        }
        users.add(user);
    }

    /**
     * Chat messages this device sent, by chat id, until the chat room shows the server's copy.
     */
    public static Map<String, List<NewMessage>> getMessageCache() {
        // Returns the live map from DataCache, not a copy, so callers change the cache directly.
        // clear() empties this same map.
        return DataCache.getInstance().newMessagesByChat;
    }

    /**
     * Ids of the messages deleted on this device, which page loads skip.
     */
    public static Set<String> getMessageIds() {
        // The live set from DataCache: deleteMessage adds to it and clear() empties it. Callers
        // holding it see both changes.
        return DataCache.getInstance().blockedUserIds;
    }

    public static Bitmap getLaunchBitmap() {
        return DataCache.getInstance().coverBitmap;
    }

    /**
     * The bitmap stays in memory until replaced. clear() does not touch this bitmap or the logo
     * bitmap, so both survive a sign-out.
     */
    public static void setLaunchBitmap(Bitmap bitmap) {
        DataCache.getInstance().coverBitmap = bitmap;
    }

    public static Bitmap getLogoBitmap() {
        return DataCache.getInstance().thumbnailBitmap;
    }

    public static void setLogoBitmap(Bitmap bitmap) {
        DataCache.getInstance().thumbnailBitmap = bitmap;
    }

    public static com.ixberel.swag.iab.BillingState getIabInventory() {
        // Created on first use so callers never get null. clear() nulls it, and the next call
        // builds a fresh, empty BillingState.
        if (DataCache.getInstance().billing == null) DataCache.getInstance().billing = new com.ixberel.swag.iab.BillingState();
        return DataCache.getInstance().billing;
    }

    /**
     * Connects to Play billing for the consumables known so far; the listener hears whether it is available.
     */
    public final void setupBilling(com.ixberel.swag.iab.IabHelper.OnIabSetupFinishedListener listener) {
        // The products (GET /products/google-iab) fill the cached lists in place, so a screen that holds
        // getConsumables() sees them once setup reports.
        onMain(api.getIabProductList()).subscribe(products -> {
            List<Consumable> consumables = getConsumables();
            consumables.clear();
            consumables.addAll(storage.preferences.gson.<List<Consumable>>fromJson(products.get(Iap.KEY_CONSUMABLE), new TypeToken<List<Consumable>>() {}.getType()));
            // Unlike the consumables, the subscriptions list is replaced, not refilled. A list
            // taken from getSubscriptions() earlier keeps its old contents, and the field stays
            // null until this runs.
            DataCache.getInstance().subscriptions = storage.preferences.gson.fromJson(products.get(Iap.KEY_SUBSCRIPTION), new TypeToken<List<Subscription>>() {}.getType());
            // Only the SKUs of the consumables just loaded go to IabHelper; no subscription SKU is
            // added here. An empty consumable list still starts setup, with no SKUs.
            List<String> skus = new ArrayList<>();
            for (Consumable consumable : consumables) skus.add(consumable.getSku());
            // Setup starts on the main thread once the product list has arrived. If the product
            // request fails, setup never starts, and the listener gets an IabResult with
            // IABHELPER_REMOTE_EXCEPTION and the error's message, plus a null inventory.
            new com.ixberel.swag.iab.IabHelper(context, getIabInventory(), skus).startSetup(listener);
        }, error -> listener.onIabSetupFinished(new com.ixberel.swag.iab.IabResult(com.ixberel.swag.iab.IabHelper.IABHELPER_REMOTE_EXCEPTION, error.getMessage()), null));
    }

    /**
     * Null until setupBilling has loaded products, and null again after clear().
     */
    public static List<Subscription> getSubscriptions() {
        return DataCache.getInstance().subscriptions;
    }

    public final List<Consumable> getConsumables() {
        // Created lazily and then refilled in place by setupBilling, so the list object stays the
        // same until clear() nulls it.
        if (DataCache.getInstance().consumables == null) DataCache.getInstance().consumables = new ArrayList<>();
        return DataCache.getInstance().consumables;
    }

    // Remote Config lists

    public static String[] getCpPreferenceOptions() {
        // Each call reads Remote Config again, so a newly activated config shows up on the next
        // call without a restart.
        return remoteList("CP_PREFERENCE_OPTIONS");
    }

    public static String[] getScratchCardPrices() {
        return remoteList("SCRATCH_CARD_PRICES");
    }

    /**
     * Returned whole, without splitting, unlike the two list getters above.
     */
    public static String getScratchCardEventInfo() {
        return FirebaseRemoteConfig.getInstance().getString("SCRATCH_CARD_EVENT_INFO");
    }

    // Session

    public final SessionManager getAuthManager() {
        return session;
    }

    /**
     * Drops what belongs to the signed-in user: the token, the cached users and messages, billing
     * state, and the stored pending orders, payment details and forum choices.
     */
    public final void clear() {
        // The users list, the message map and the deleted-id set are emptied in place, so
        // references taken earlier from getMessageCache or getMessageIds stay valid. Consumables,
        // subscriptions and billing are nulled instead and rebuilt lazily on next use.
        DataCache cache = DataCache.getInstance();
        cache.token = null;
        cache.currentUser = null;
        cache.users.clear();
        cache.newMessagesByChat.clear();
        cache.blockedUserIds.clear();
        cache.consumables = null;
        cache.subscriptions = null;
        cache.billing = null;
        // Overwrites the stored token through the preferences helper. The in-memory token was
        // already nulled above.
        storage.preferences.saveToken("");
        // apply() clears the in-memory preferences at once and writes the file in the background.
        // The app version and cover-girl show time preferences are not cleared, so they survive a
        // sign-out.
        storage.preferences.getPendingPurchasePrefs().edit().clear().apply();
        storage.preferences.getCustomerPrefs().edit().clear().apply();
        storage.preferences.getForumPrefs().edit().clear().apply();
    }

    /**
     * The token from the auth response is saved before getMe is subscribed, so the user request
     * runs after the session holds the new token. The fetched user then goes to UserCacheConsumer.
     * No scheduler is set here, so each login method's caller picks the threads.
     */
    private Observable<User> login(Observable<AuthResponse> request) {
        return request.doOnNext(auth -> session.saveToken(auth.getToken()))
                .flatMap(auth -> api.getMe()).doOnNext(new UserCacheConsumer(this));
    }

    /**
     * Null when the Mixpanel instance is not set up. In that case each login request is sent with
     * a null id.
     */
    private static String distinctId() {
        return Analytics.getInstance().mixpanel == null ? null : Analytics.getInstance().mixpanel.getDistinctId();
    }

    public final Observable<User> loginSms(AuthRequest request) {
        return login(api.loginSms(request.toJson(), distinctId()));
    }

    public final Observable<User> loginFacebook(AuthRequest request) {
        return login(api.loginFacebook(request.toJson(), distinctId()));
    }

    public final Observable<User> loginTwitter(JsonObject body) {
        return login(api.loginTwitter(body, distinctId()));
    }

    public final Disposable verifySms(AuthRequest request, DisposableCompletableObserver observer) {
        return onMain(api.verifySms(request.toJson())).subscribeWith(observer);
    }

    public final Disposable refreshToken(DisposableObserver<AuthResponse> observer) {
        return onMain(api.refreshToken()).subscribeWith(observer);
    }

    /**
     * Sends this device's push token with the user's settings.
     */
    public final void registerFcmToken() {
        String token = FirebaseInstanceId.getInstance().getToken();
        // TextUtils.isEmpty covers both null and empty, so when no push token exists yet nothing
        // is sent. A later call can try again.
        if (TextUtils.isEmpty(token)) return;
        JsonObject body = new JsonObject();
        body.addProperty(Settings.KEY_FCM_TOKEN, token);
        // Fire-and-forget: subscribed on io with no hop to the main thread, and the Disposable is
        // dropped, so the request cannot be cancelled and a failure is only printed.
        api.updateMySettings(body).subscribeOn(Schedulers.io()).subscribe(() -> {}, Throwable::printStackTrace);
    }

    public final void onUserLoggedIn() {
        // Sign-in side effects here are limited to pushing the push token.
        registerFcmToken();
    }

    /**
     * Like the next two methods, it returns the raw API call with no scheduler, so the subscriber
     * decides the threads.
     */
    public final Observable<Response<Void>> flightCheck() {
        return api.flightCheck();
    }

    public final Observable<Response<TutorialBuyDiamondsResponse>> getTutorialBuyDiamonds() {
        return api.getTutorialBuyDiamonds();
    }

    public final Completable leaveTutorialBuyDiamonds() {
        return api.leaveTutorialBuyDiamonds();
    }

    // Stored values

    public final int getVersionCode() {
        // Reads the installed package. Any failure of the lookup gives 0 instead of an exception.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public final int getAppVersion() {
        // The code last saved with setAppVersion, or 0 when none was saved. Unlike getVersionCode,
        // it never reads the installed package.
        return storage.preferences.getAppVersionPrefs().getInt("version_code", 0);
    }

    public final void setAppVersion(int versionCode) {
        storage.preferences.getAppVersionPrefs().edit().putInt("version_code", versionCode).apply();
    }

    public final long getCoverGirlShowTime() {
        // 0 when no time was saved, so a never-shown cover girl compares as shown at epoch zero.
        return storage.preferences.getCoverGirlPrefs().getLong("show_time", 0L);
    }

    public final void setCoverGirlShowTime(long time) {
        storage.preferences.getCoverGirlPrefs().edit().putLong("show_time", time).apply();
    }

    public final String getCustomerEmail() {
        String json = storage.preferences.getCustomerPrefs().getString("customerEmail", "");
        // An absent or empty value gives "" without parsing. Anything else is parsed by Gson as a
        // JSON string, so it must be stored in JSON form; a malformed value throws
        // JsonSyntaxException to the caller.
        return TextUtils.isEmpty(json) ? "" : storage.preferences.gson.fromJson(json, String.class);
    }

    public final void saveCustomerEmail(String email) {
        storage.saveCustomerEmail(email);
    }

    public final StripeSource getLastPaymentMethod() {
        String json = storage.preferences.getCustomerPrefs().getString("lastPaymentMethod", "");
        // Null when nothing is stored. Otherwise the JSON written by saveLastPaymentMethod is
        // parsed back into a StripeSource.
        return TextUtils.isEmpty(json) ? null : storage.preferences.gson.fromJson(json, StripeSource.class);
    }

    public final void saveLastPaymentMethod(StripeSource source) {
        // Stored as a Gson JSON string in the customer preferences, which clear() empties.
        storage.preferences.getCustomerPrefs().edit().putString("lastPaymentMethod", storage.preferences.gson.toJson(source)).apply();
    }

    public final Set<String> getForumLocations() {
        // SharedPreferences does not allow changes to the set it returns, so callers get a copy
        // they may change freely. With no saved locations the copy is empty.
        return new HashSet<>(storage.preferences.getForumPrefs().getStringSet("locations", new HashSet<>()));
    }

    public final void setForumLocations(Set<String> locations) {
        // The set is saved as given. Changing it after this call is not supported by
        // SharedPreferences, so callers should pass a set they will not change.
        storage.preferences.getForumPrefs().edit().putStringSet("locations", locations).apply();
    }

    /**
     * Removes the camera's temporary media files that are more than a day old.
     */
    public final void deleteOldCacheFiles() {
        // getExternalCacheDir() is null when external storage is unavailable, and listFiles() is
        // null when the folder cannot be read. Either way files is null and the loop does nothing.
        File[] files = context.getExternalCacheDir() == null ? null : context.getExternalCacheDir().listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            // Only plain files whose last-modified time is more than 24 hours ago are removed. A
            // file written 25 hours ago goes, one written 23 hours ago stays, and subfolders are
            // skipped, not searched.
            if (files[i].isFile() && System.currentTimeMillis() - files[i].lastModified() > TimeUnit.DAYS.toMillis(1)) {
                // The result of delete() is ignored, so a file that cannot be removed is simply
                // tried again on the next run.
                files[i].delete();
            }
        }
    }

    // Pending Stripe orders (orders paid on the web whose products the server has not delivered yet)

    public final OrderTracker getStripeCartStore() {
        // The three mutating methods below each read this tracker, change it and store it whole
        // again with savePendingPurchase.
        return storage.preferences.getPendingPurchase();
    }

    public final Observable<OrderTracker> getPendingStripeOrders() {
        // The preference read is deferred until subscription. No scheduler is set, so it runs on
        // the subscribing thread.
        return Observable.fromCallable(this::getStripeCartStore);
    }

    public final void saveStripeCart(String orderId, List<? extends ShoppingCart.Product> items) {
        OrderTracker tracker = getStripeCartStore();
        Set<String> ids = new HashSet<>();
        // The product ids go into a set, so a product listed twice in the cart is stored once.
        for (ShoppingCart.Product item : items) ids.add(item.getProductId());
        // Keyed by order id, so saving the same order again replaces its product set. OrderEntry
        // is an inner class, which is why it is created through the tracker.
        tracker.orders.put(orderId, tracker.new OrderEntry(ids));
        storage.savePendingPurchase(tracker);
    }

    public final void removeStripeOrder(String orderId) {
        OrderTracker tracker = getStripeCartStore();
        tracker.removeOrder(orderId);
        storage.savePendingPurchase(tracker);
    }

    /**
     * The product arrived, so the pending orders that hold it are done.
     */
    public final void removeStripeCartProduct(String productId) {
        OrderTracker tracker = getStripeCartStore();
        // Loops over a copy of the order ids so that removeOrder can change the orders during the
        // loop. An order with several products is dropped as soon as any one of them arrives: an
        // order for A and B goes when A is delivered.
        for (String orderId : new ArrayList<>(tracker.orders.keySet())) {
            if (tracker.orders.get(orderId).hasItem(productId)) tracker.removeOrder(orderId);
        }
        storage.savePendingPurchase(tracker);
    }

    // Me and other users

    public final Observable<User> getMe() {
        // The fetched user goes to UserCacheConsumer upstream of onMain, so the cache is updated
        // on the io side before the main-thread subscriber sees the user.
        return onMain(api.getMe().doOnNext(new UserCacheConsumer(this)));
    }

    public final Disposable fetchMe(DisposableObserver<User> observer) {
        return getMe().subscribeWith(observer);
    }

    public final Observable<Settings> getSettings() {
        return onMain(api.getMySettings());
    }

    /**
     * Sends only the birthdate field. The raw response is returned with no scheduler and no status
     * check.
     */
    public final Observable<Response<Void>> updateBirthdate(int birthdate) {
        JsonObject body = new JsonObject();
        body.addProperty(User.FIELD_BIRTHDATE, birthdate);
        return api.updateProfile(body);
    }

    /**
     * field is the part name, e.g. "avatar" or "cover".
     */
    public final Completable uploadProfileImage(String path, String field) {
        // The part's content type comes from MediaUtils applied to the path. The file is streamed
        // from disk when the request body is written, not read here, so the file must still exist
        // when the Completable is subscribed.
        File file = new File(path);
        return api.updateProfile(MultipartBody.Part.createFormData(field, file.getName(),
                RequestBody.create(MediaType.parse(MediaUtils.getMimeType(path)), file)));
    }

    public final Observable<Response<Void>> isUserExist(String username) {
        return api.isUserExist(username);
    }

    public final Observable<User> getUserProfile(String userId) {
        return onMain(api.getUserProfile(userId));
    }

    public final Observable<User> getUserProfileByName(String username) {
        return onMain(api.getUserProfileByName(username));
    }

    public final Observable<User> getPublicUser(String userId) {
        // Unlike getUser, this neither caches the result nor sets a scheduler.
        return api.getUserPublic(userId);
    }

    public final Observable<User> getUser(String userId) {
        // Each user fetched this way is stored through cacheUser, so it replaces any cached copy
        // with the same id. The observer overload below adds onMain.
        return api.getUserProfile(userId).doOnNext(Repository::cacheUser);
    }

    public final Disposable getUser(String userId, DisposableObserver<User> observer) {
        return onMain(getUser(userId)).subscribeWith(observer);
    }

    /**
     * Answers from the users cached in memory, else loads and caches the user.
     */
    public final Disposable getUserProfileCached(String userId, DisposableObserver<User> observer) {
        // A cache hit is delivered at once on the calling thread, and it may be older than the
        // server's copy. A miss goes through getUser, runs on io, caches the user and delivers on
        // the main thread.
        for (User user : DataCache.getInstance().users) {
            if (user.getUserId().equals(userId)) return Observable.just(user).subscribeWith(observer);
        }
        return getUser(userId, observer);
    }

    public final Observable<List<String>> getUserBadges(String userId) {
        return api.getUserBadges(userId);
    }

    public final Observable<Response<Void>> getUserOnlineStatus(String userId) {
        return api.getUserOnlineStatus(userId);
    }

    /**
     * Online means the user was seen within the last 5 minutes, as the profile reads the status call's last-seen time
     * (Last-Modified).
     */
    public final Observable<Boolean> isUserOnline(String userId) {
        // No scheduler is set here, so the subscriber decides the threads.
        return api.getUserOnlineStatus(userId).map(r -> {
            String seen = r.headers().get("Last-Modified");
            // A failed status or a missing header gives false without parsing. Otherwise the RFC
            // 1123 header is moved to the device's zone and checked by
            // DateDiffUtils.isSeenRecently against the system clock. A header that does not parse
            // throws DateTimeParseException and ends the stream in error.
            return r.isSuccessful() && !TextUtils.isEmpty(seen) && DateDiffUtils.isSeenRecently(org.threeten.bp.ZonedDateTime.parse(seen,
                    org.threeten.bp.format.DateTimeFormatter.RFC_1123_DATE_TIME).withZoneSameInstant(org.threeten.bp.ZoneId.systemDefault())
                    .toLocalDateTime(), org.threeten.bp.Clock.systemDefaultZone());
        });
    }

    public final Disposable followOrUnfollowUser(String userId, boolean follow, DisposableCompletableObserver observer) {
        // One observer serves both directions: follow picks the follow endpoint and false picks
        // unfollow.
        return onMain(follow ? api.followUser(userId) : api.unfollowUser(userId)).subscribeWith(observer);
    }

    public final Disposable blockUser(String userId, DisposableCompletableObserver observer) {
        return onMain(api.blockUser(userId)).subscribeWith(observer);
    }

    /**
     * path is "following" or "followers"; the count is in the response headers.
     */
    public final Disposable getFollowCount(String path, DisposableObserver<Response<Void>> observer) {
        return onMain(api.getFollowListCount(path)).subscribeWith(observer);
    }

    public final Disposable getBackpack(DisposableObserver<Response<JsonObject>> observer) {
        return onMain(api.getBackpack()).subscribeWith(observer);
    }

    public final Observable<Response<Void>> headBackpack() {
        return api.headBackpack();
    }

    public final Disposable getChatBadgeCount(DisposableObserver<BadgeCount> observer) {
        // Only the total count read from the response headers is kept in the BadgeCount. ok runs
        // first, so a non-2xx status reaches the observer as ApiRequestException instead of a
        // count.
        return onMain(api.getChatBadge().map(r -> {
            BadgeCount count = new BadgeCount();
            count.setChatCount(HttpUtils.getTotalCount(ok(r).headers()));
            return count;
        })).subscribeWith(observer);
    }

    // Explore

    public Disposable getDiscoverList(DisposableObserver<Response<List<User>>> observer) {
        return onMain(api.getDiscoverList(18)).subscribeWith(observer);
    }

    public final Single<List<PromoteUserData>> getPromoteUsers(String category) {
        // Each user of the category becomes a TYPE_ITEM row tagged with the category key. body
        // throws on a non-2xx status, which fails the Single.
        return api.getDiscoverList(category).map(r -> {
            List<PromoteUserData> items = new ArrayList<>();
            for (User user : body(r)) {
                PromoteUserData item = new PromoteUserData();
                item.titleKey = category;
                item.user = user;
                item.type = PromoteUserData.Type.TYPE_ITEM;
                items.add(item);
            }
            return items;
        }).first(new ArrayList<>());
    }

    private Observable<Promotions> promotions() {
        // Each banner getter sends its own promotions request, since nothing caches the result.
        // body turns a failed status into an error.
        return api.getPromotions().map(Repository::body);
    }

    public final Observable<List<Promotions.Banner>> getDiscoverBanners() {
        // Unlike the shop and forum popup banners below, this one has no scheduler, so the
        // subscriber picks the threads.
        return promotions().map(Promotions::getDiscoverBannerList);
    }

    public final Observable<List<Promotions.Banner>> getShopBanners() {
        return onMain(promotions().map(Promotions::getShopBannerList));
    }

    public final Observable<List<Promotions.Banner>> getForumPopupBanners() {
        return onMain(promotions().map(Promotions::getForumPopupBannerList));
    }

    // Paged lists and other URLs from Link headers

    public final Observable<okhttp3.Response> getApiResponse(String url) {
        return ApiHelper.get(context, url);
    }

    public final Single<PaginationData> getNextPage(String url, Type type) {
        // firstOrError ends in NoSuchElementException if the call completes without a response.
        // The type and the false flag go to PaginationData as they are.
        return getApiResponse(url).map(r -> new PaginationData(r, type, false)).firstOrError();
    }

    public final Disposable getPageByUrl(String url, DisposableObserver<okhttp3.Response> observer) {
        return onMain(getApiResponse(url)).subscribeWith(observer);
    }

    public final Disposable getFeedPage(String url, Action onTerminate, DisposableObserver<okhttp3.Response> observer) {
        // doOnTerminate sits after observeOn, so onTerminate runs on the main thread just before
        // the observer's onComplete or onError. It does not run if the subscription is disposed
        // first.
        return onMain(getApiResponse(url)).doOnTerminate(onTerminate).subscribeWith(observer);
    }

    // Inbox and messages

    public final Disposable getFeed(Action onTerminate, DisposableObserver<Response<List<Feed>>> observer) {
        // onTerminate runs on the main thread just before the observer finishes, the same order as
        // in getFeedPage.
        return onMain(api.getFeeds()).doOnTerminate(onTerminate).subscribeWith(observer);
    }

    public final Disposable searchInbox(String query, DisposableObserver<Response<List<InboxMessage>>> observer) {
        // The current time goes in whole seconds: 1500000000123 ms, for example, is sent as
        // 1500000000.
        return onMain(api.searchInbox(System.currentTimeMillis() / 1000L, query)).subscribeWith(observer);
    }

    public final Disposable getGroupInboxMessages(Action onTerminate, DisposableObserver<Response<List<GroupInboxMessage>>> observer) {
        return onMain(api.getGroupInboxMessages()).doOnTerminate(onTerminate).subscribeWith(observer);
    }

    /**
     * A user's posts sent before since (seconds).
     */
    public final Observable<Response<List<InboxMessage>>> getInbox(long since, String senderId) {
        // The first argument is always null here. The observer overload, getUserPosts, adds a
        // Cache-Control value and has no scheduler.
        return onMain(api.getInbox(null, since, senderId));
    }

    public final Observable<Response<List<InboxMessage>>> getUserPosts(long since, String senderId, String cacheControl) {
        return api.getInbox(null, since, senderId, cacheControl);
    }

    public final Observable<Response<List<OutboxMessage>>> getOutbox() {
        return onMain(api.getOutbox());
    }

    public final Observable<Response<List<User>>> getMessageUnlockUsers(String messageId) {
        return api.getMessageUnlockUsers(messageId);
    }

    /**
     * The unlock count and earnings are headers of the unlocks list.
     */
    public final Observable<UnlockStats> getUnlockStats(String messageId) {
        // ok runs before any header is read, so a failed status ends in ApiRequestException. The
        // count comes from HttpUtils.getTotalCount on the same headers.
        return api.getMessageUnlockStats(messageId).map(r -> {
            String earnings = ok(r).headers().get("X-Total-Earnings");
            // A missing or empty X-Total-Earnings gives null earnings rather than zero. A value
            // that is not a whole number throws NumberFormatException and ends the stream in
            // error.
            return new UnlockStats(HttpUtils.getTotalCount(r.headers()), TextUtils.isEmpty(earnings) ? null : Integer.valueOf(earnings));
        });
    }

    public final Disposable deleteMessage(String messageId, DisposableCompletableObserver observer) {
        // The id is recorded before the request is sent, and nothing here removes it if the delete
        // fails, so page loads skip the message either way.
        getMessageIds().add(messageId);
        return onMain(api.deleteMessage(messageId)).subscribeWith(observer);
    }

    /**
     * True when the message's DASH manifest has the HD video track (representation id "2").
     */
    public final Observable<Boolean> isDashHd(String messageId) {
        // Uses the shared API HTTP client with no scheduler, so the blocking request runs on
        // whatever thread subscribes.
        return call(ApiHelper.getHttpClientInstance(context), new Request.Builder().url(Message.getDashManifestUrl(messageId)).build())
                .map(r -> {
                    // try-with-resources closes the response whether the match succeeds or reading
                    // the body throws.
                    try (okhttp3.Response res = r) {
                        // (?s) lets . cross newlines, so the whole manifest is searched. A
                        // Representation tag must have id="2" before its first >: <Representation
                        // bandwidth="1" id="2"> matches, while id="12" does not.
                        return res.isSuccessful() && res.body().string().matches("(?s).*<Representation[^>]*\\bid=\"2\".*");
                    }
                });
    }

    /**
     * Fetches the media's initialization segment through client (so its cache holds it), then
     * emits the metadata.
     */
    public final void downloadDash(DashMetaData data, OkHttpClient client, ObservableEmitter<? super DashMetaData> emitter) {
        try {
            // Blocks the calling thread, so the emitter's source must already run off the main
            // thread. The initialization URL comes from the metadata.
            okhttp3.Response response = client.newCall(new Request.Builder().url(data.getInitializationUrl()).build()).execute();
            // bytes() reads the body to its end and closes it. The bytes themselves are thrown
            // away.
            response.body().bytes();
            emitter.onNext(data);
            emitter.onComplete();
        } catch (Exception e) {
            // An error is passed on only while the emitter is still subscribed; after disposal it
            // is dropped.
            if (!emitter.isDisposed()) emitter.onError(e);
        }
    }

    // Archives

    public final Disposable getArchives(DisposableObserver<Response<ArrayList<Archive>>> observer) {
        return onMain(api.getArchives()).subscribeWith(observer);
    }

    /**
     * Loads the profile of each archive's user, by user id.
     */
    public final Disposable loadArchiveUsers(ArrayList<Archive> archives, DisposableObserver<Map<String, User>> observer) {
        // concatMap fetches one user at a time in archive order, and each is cached by getUser.
        // toMap keys by user id, so archives that share a user get the later fetch, and any failed
        // fetch fails the whole map.
        return onMain(Observable.fromIterable(archives).concatMap(archive -> getUser(archive.getUser().getId()))
                .toMap(User::getUserId).toObservable()).subscribeWith(observer);
    }

    // Chat gifts

    public final Single<List<GiftCategory>> getGiftCategories(String chatId) {
        // The scope is the chat's path: chat id abc becomes "/chat/abc".
        return api.giftCategory("/chat/" + chatId, 100);
    }

    public final Single<PaginationData<Gift>> getGiftsFrom(String chatId, String category, String badge) {
        // An empty or null badge is passed to the API as null. The true flag goes to
        // PaginationData as is.
        return api.getGiftsFrom("/chat/" + chatId, category, TextUtils.isEmpty(badge) ? null : badge, 30)
                .map(r -> new PaginationData<>(r, true));
    }

    // Journal and earnings

    public final Observable<Response<List<Transaction>>> getTransactionList() {
        return api.getTransactionList();
    }

    public final Observable<Response<List<JournalResponse>>> getJournal(String category) {
        return api.getJournal(category);
    }

    public final Observable<List<CpRevenueObject>> getCpRevenue(DayRange dayRange, long startTime, long endTime) {
        // The device's UTC offset in milliseconds at this instant, daylight saving included, goes
        // with the range: 28800000 for UTC+8.
        return api.getCpRevenue(dayRange.getRange(), startTime, endTime, TimeZone.getDefault().getOffset(System.currentTimeMillis()));
    }

    public final Observable<Response<List<TopPayer>>> getTopPayers(long startTime, long endTime) {
        // Uses the same offset rule as getCpRevenue, read at the moment the call is built.
        return api.getTopPayerList(startTime, endTime, TimeZone.getDefault().getOffset(System.currentTimeMillis()));
    }

    // Games

    public final Disposable startGoldenFingerGame(DisposableObserver<StartGameResponse> observer) {
        return onMain(api.startGoldenFingerGame()).subscribeWith(observer);
    }

    public final Disposable getGoldenFingerRank(DisposableObserver<GoldenFingerRank> observer) {
        return onMain(api.getGoldenFingerGameRank()).subscribeWith(observer);
    }

    public final Disposable getGoldenFingerImage(DisposableObserver<String> observer) {
        // The Remote Config read is inside fromCallable, so it happens on io at subscription
        // rather than when the method is called.
        return onMain(Observable.fromCallable(() -> FirebaseRemoteConfig.getInstance().getString("GOLDEN_FINGER_BACKGROUND_URL"))).subscribeWith(observer);
    }

    /**
     * The standings buttons: a JSON object of title to URL in Remote Config.
     */
    public final Disposable getGoldenFingerMenu(DisposableObserver<LinkedHashMap<String, String>> observer) {
        return onMain(Observable.fromCallable(() -> {
            // Gson returns null for an empty string, so a missing config value gives an empty
            // menu. LinkedHashMap keeps the titles in the order the JSON lists them. Malformed
            // JSON reaches the observer as an error.
            LinkedHashMap<String, String> menu = storage.preferences.gson.fromJson(FirebaseRemoteConfig.getInstance().getString("GOLDEN_FINGER_STANDINGS"),
                    TypeToken.getParameterized(LinkedHashMap.class, String.class, String.class).getType());
            return menu == null ? new LinkedHashMap<String, String>() : menu;
        })).subscribeWith(observer);
    }

    /**
     * Saves the score, then tells ok after 2 s.
     */
    public final Disposable submitGoldenFingerScore(String gameId, int score, Consumer<Object> ok, Consumer<? super Throwable> error) {
        JsonObject body = new JsonObject();
        body.addProperty("score", score);
        // andThen emits the score only after the save completes. delay holds that emission for 2
        // seconds on the computation scheduler before observeOn hands it to ok on the main thread.
        // A failed save reaches error without the delay, and ok is never called.
        return onMain(api.endGoldenFingerGame(gameId, body).andThen(Observable.<Object>just(score)).delay(2L, TimeUnit.SECONDS)).subscribe(ok, error);
    }

    public final Observable<ScratchCard> startLotteryGame(int price, int count) {
        JsonObject body = new JsonObject();
        body.addProperty("count", count);
        // price is passed as its own argument, and the count goes in the JSON body.
        return api.startLotteryGame(price, body);
    }

    // Shop and payments

    public final Observable<List<DiamondsProduct2>> getProductList() {
        // Called with null and no scheduler.
        return api.getProductList(null);
    }

    public final Observable<StripeOrder> createStripeOrder(List<String> productIds) {
        JsonObject body = new JsonObject();
        // The product ids are serialized as a JSON array: ids a and b give "items": ["a","b"].
        body.add("items", storage.preferences.gson.toJsonTree(productIds));
        return api.createStripeOrder(body);
    }

    public final Observable<Response<Void>> purchaseStripeOrder(String orderId, String token, String email) {
        JsonObject body = new JsonObject();
        body.addProperty("order_id", orderId);
        body.addProperty("token", token);
        body.addProperty("email", email);
        return api.purchaseStripeOrder(body);
    }

    public final Observable<StripeOrder> getOrderDetail(String orderId) {
        return api.getOrderDetail(orderId);
    }

    public final Observable<StripeOrder> createOrder(ShoppingCart<? extends ShoppingCart.Product> cart, String currency, String email) {
        JsonArray items = new JsonArray();
        for (ShoppingCart.Product product : cart.items) {
            JsonObject item = new JsonObject();
            item.addProperty("id", product.getProductId());
            // The enum constant's name is lowercased, so a constant named ABC is sent as "abc".
            item.addProperty("type", product.getProductType().name().toLowerCase());
            items.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("items", items);
        body.addProperty("currency", currency);
        body.addProperty("email", email);
        // Built and returned with no scheduler. The email goes in the body beside the items and
        // currency.
        return api.createOrder(body);
    }

    public final Observable<Response<Void>> completeOrder(String orderId, String sourceId, String email) {
        JsonObject body = new JsonObject();
        body.addProperty("order_id", orderId);
        body.addProperty("source", sourceId);
        body.addProperty("email", email);
        // Sends the payment source id under "source" together with the order id and email.
        return api.completeOrder(body);
    }

    public final Observable<Response<List<MessagePack>>> getMessagePacks(String category) {
        return api.getMessagePackList(category, null);
    }

    /**
     * PROCESSING while a paid order holds the pack, UNLOCK when the server opens it, else NONE.
     */
    public final Observable<MessagePacksItemData.State> getMessagePackUnlockState(String messageId) {
        // Pending orders saved on this device are checked first, with no request. Otherwise any
        // 2xx from the status call means UNLOCK and any other status NONE, while a network failure
        // still ends the stream in error.
        return getStripeCartStore().containsItem(messageId) ? Observable.just(MessagePacksItemData.State.PROCESSING)
                : api.getMessagePackUnlockStatus(messageId).map(r -> r.isSuccessful() ? MessagePacksItemData.State.UNLOCK : MessagePacksItemData.State.NONE);
    }

    public final Observable<List<PurchasedMessagePack>> getPurchasedMessagePacks() {
        return api.getPurchasedMessagePackList();
    }

    public final Observable<Response<List<MessagePackDetail>>> getMessagePackDetails(String messageId) {
        return api.getMessagePackDetail(messageId);
    }

    // Forum

    /**
     * Creates a draft post and loads the form fields it takes.
     */
    public final Observable<PostCreateObject> createForumPost() {
        // zip subscribes to both requests and pairs their first emissions. If either fails the
        // result fails, and it completes when either source completes.
        return Observable.zip(api.createForumPost(), api.getForumPostMeta(), (id, fields) -> {
            PostCreateObject post = new PostCreateObject();
            post.setId(id);
            post.setFields(fields);
            return post;
        });
    }

    /**
     * Asks for the media's upload URL, opens a resumable session there and uploads the file into
     * it; emits the media with the upload's response.
     */
    public final Observable<Pair<Media, okhttp3.Response>> uploadForumPostMedia(String postId, File file) {
        // Each flatMap step starts only after the previous one emits, and both function objects
        // get this repository to make their calls. No scheduler is set, so the caller picks the
        // threads.
        return api.uploadForumPostMedia(postId).flatMap(new ResumableUploadStartFunction(this)).flatMap(new ResumableSessionFunction(this, file));
    }

    public final Completable publishForumPost(String postId, JsonObject fields) {
        return api.publishForumPost(postId, fields);
    }

    public final Observable<Response<List<Post>>> getPostList(String query, List<String> locations) {
        return onMain(api.getPostList(query, locations));
    }

    public final Observable<PostContent> getPostContent(String postId) {
        // body turns a non-2xx status into ApiRequestException before the main-thread hop.
        return onMain(api.getPostDetail(postId).map(Repository::body));
    }

    public final Observable<Response<List<PostComment>>> getPostComments(String postId) {
        return onMain(api.getPostDetailComments(postId));
    }

    public final Observable<Response<Void>> createPostComment(String postId, String comment) {
        JsonObject body = new JsonObject();
        body.addProperty("comment", comment);
        // The comment text goes in a one-field JSON body. The raw response comes back with no
        // scheduler.
        return api.createPostDetailComment(postId, body);
    }

    public final Observable<Response<Void>> hideForumPost(String postId) {
        return onMain(api.HideForumPost(postId));
    }

    public final Observable<List<PostOption>> getLocationList() {
        return onMain(api.getLocationList());
    }

    // Media uploads (resumable sessions)

    /**
     * Opens a resumable upload session at url; the session URI is the answer's Location header.
     */
    public static Observable<okhttp3.Response> startMediaUpload(String url, MediaType type) {
        // The x-goog-resumable: start header with an empty POST body asks url to open a resumable
        // upload session, and type is that POST body's content type. The response is returned
        // open, so the caller must close it.
        return call(ApiHelper.getMediaUploadHttpClient(), new Request.Builder().url(url).header("x-goog-resumable", "start")
                .post(RequestBody.create(type, new byte[0])).build());
    }

    public final Observable<okhttp3.Response> uploadMedia(String url, File file) {
        // PUTs the whole file in one request on the media upload client. Its content type comes
        // from MediaUtils applied to the file's path, and the file is streamed when the request
        // runs.
        return call(ApiHelper.getMediaUploadHttpClient(), new Request.Builder().url(url)
                .put(RequestBody.create(MediaType.parse(MediaUtils.getMimeType(file.getAbsolutePath())), file)).build());
    }

    /**
     * Downloads the cover-girl image with the user's token; image decodes it off the main thread
     * before callback gets the response.
     */
    public final Disposable loadCoverGirl(String url, String token, Consumer<? super okhttp3.Response> image, DisposableObserver<okhttp3.Response> callback) {
        // image runs on the io thread, before observeOn hands the same Response to callback on the
        // main thread. An OkHttp body can be read only once, so callback cannot read a body that
        // image has already consumed.
        return onMain(call(ApiHelper.getHttpClientInstance(context), new Request.Builder().url(url).header("Authorization", "Bearer " + token).build())
                .doOnNext(image)).subscribeWith(callback);
    }

    /**
     * The repository's AppsFlyer conversion listener, registered once the user is identified. The
     * attribution AppsFlyer reports is only logged.
     */
    public static final class ConversionListener implements AppsFlyerConversionListener {

        final Repository repository;

        public ConversionListener(Repository repository) {
            this.repository = repository;
        }

        @Override
        public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
            // Conversion data is logged through the map's toString, at debug level.
            com.orhanobut.logger.Logger.d("Install conversion: " + conversionData);
        }

        @Override
        public void onInstallConversionFailure(String errorMessage) {
            // A failure is logged at error level with only its message. Nothing is retried.
            com.orhanobut.logger.Logger.e(errorMessage);
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> attributionData) {
            com.orhanobut.logger.Logger.d("App open attribution: " + attributionData);
        }

        @Override
        public void onAttributionFailure(String errorMessage) {
            com.orhanobut.logger.Logger.e(errorMessage);
        }
    }
}
