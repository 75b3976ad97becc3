/*
 * Reaches the shop and purchase screens from a signed-in start and checks listings, discounts,
 * banners and several payment routes against the test server. signIn stores a token and the
 * current user; start() then builds MainActivity and drains the activities it asked for, so open()
 * can take the next started activity and check its class. Pages and lists fill in over time, so
 * framesUntil and settleUntil advance the main looper until a condition holds. The purchase screen
 * is chosen by Firebase Remote Config's PURCHASE_PAGE_URL, written by reflection, and Play billing
 * is served in-process by PaidPlayBilling.
 */
package com.ixberel.swag.feature.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.flyco.tablayout.CommonTabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;
import com.ixberel.swag.BackendTest;
import com.ixberel.swag.R;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.SessionManager;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.feature.main.MainActivity;
import com.ixberel.swag.feature.main.MainContract;
import com.ixberel.swag.feature.message.pack.view.FeaturedCollectionsActivity;
import com.ixberel.swag.feature.purchase.iab.IabActivity;
import com.ixberel.swag.feature.settings.SettingsActivity;
import com.ixberel.swag.stubserver.Account;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop and purchase screens, reached from the app's start, against the backend stand-in. */
public class ShopTest extends BackendTest {

    @After
    public void defaultRoute() throws Exception {
        // The server object and the Remote Config instance outlive a test, so payment approval is
        // switched off and the route key removed after each one.
        server.approvePayments(false);
        remoteConfig("PURCHASE_PAGE_URL", null);
    }

    /** Sets a remote config value as a fetch would (null drops it, back to the default). */
    @SuppressWarnings("unchecked")
    static void remoteConfig(String key, String value) throws Exception {
        // Edits the private activated map of the singleton by reflection, so reads of the key see
        // the value without a fetch. getDeclaredField throws if the field is not there.
        Field field = FirebaseRemoteConfig.class.getDeclaredField("activated");
        field.setAccessible(true);
        Map<String, Object> activated = (Map<String, Object>) field.get(FirebaseRemoteConfig.getInstance());
        if (value == null) activated.remove(key); else activated.put(key, value);
    }

    static void signIn(Account user) {
        SessionManager.getInstance(RuntimeEnvironment.getApplication())
                .saveToken(server.issueToken(user.id, System.currentTimeMillis() / 1000 + 3600));
        // Fetches the current user from the server with a blocking getMe, using the token just
        // saved.
        Repository.setCurrentUser(ApiHelper.getApi(RuntimeEnvironment.getApplication()).getMe().blockingFirst());
    }

    /** Builds the activity that the app last asked to start. */
    static <T extends Activity> T open(Class<T> type) throws InterruptedException {
        // Unlike ProfileTest.started, only the next started activity is taken, and it must be of
        // the type. An empty queue ends in a NullPointerException.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    static TextView findText(View view, String text) {
        // Depth-first search for the first view whose text equals the given text exactly; returns
        // null when none matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static View byName(Activity activity, String idName) {
        // Finds a view by its resource name, for ids such as layout_product0 that are chosen by
        // index.
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    /** The app's start for the signed-in user, with what it opened on the way taken. */
    static MainActivity start(Account user) throws InterruptedException {
        signIn(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Drains every activity the start asked for, so the next open() sees only what the test's
        // own click starts.
        while (nextStarted() != null) { }
        return main;
    }

    FeaturedCollectionsActivity openShopTab(Account user) throws InterruptedException {
        MainActivity main = start(user);
        ((CommonTabLayout) main.findViewById(R.id.tab_main)).c_3.getChildAt(MainContract.Tab.SHOP.ordinal()).performClick();
        settle();
        // The shop tab starts FeaturedCollectionsActivity rather than showing a fragment.
        return open(FeaturedCollectionsActivity.class);
    }

    @Test
    @Config(qualifiers = "h2400dp") // room for the rows
    public void theShopTabListsThePacksOfTheFirstCategory() throws Exception {
        String sender = server.createUser("packmaker").id;
        // Two packs in "gifts" and one in "new", plus a "gifts" pack the user already owns; only
        // the first category's page is checked.
        server.addMessagePack("gifts", "Summer set", 9000, server.addMessage(sender, 10, "one"), server.addMessage(sender, 10, "two"));
        server.addMessagePack("new", "Winter set", 5000, server.addMessage(sender, 10, "three"));
        Account user = server.createUser("shopper");
        user.packs.add(server.addMessagePack("gifts", "Autumn set", 5000, server.addMessage(sender, 10, "four")));
        FeaturedCollectionsActivity shop = openShopTab(user);

        View page = firstPageShowing(shop, "Summer set");
        // The 9000 price shows as TWD$90.00, and owning a pack brings up the "Message packs
        // bought" part. The "new" pack must not be on this page.
        assertNotNull(findText(page, "Summer set"));
        assertNotNull(findText(page, "TWD$90.00"));
        assertNotNull(findText(page, "Add to cart"));
        assertNotNull(findText(page, "Message packs bought"));
        assertEquals(null, findText(page, "Winter set"));
        page.findViewById(R.id.view_image_cover).performClick();
        settle(); // ButterKnife takes clicks again once the looper has run
        assertEquals(com.ixberel.swag.feature.message.detail.MessageDetailActivity.class, nextStarted());
    }

    @Test
    @Config(qualifiers = "h2400dp")
    public void aDeepLinkOpensItsCategoryWhereADiscountCountsDown() throws Exception {
        String pack = server.addMessagePack("new", "Flash set", 3000, server.addMessage(server.createUser("flasher").id, 10, "six"));
        // The discount ends 7200 seconds, two hours, after now. Once a little time has passed the
        // countdown reads 01:59, hence the "01:5" prefix.
        server.setPackDiscount(pack, System.currentTimeMillis() / 1000 + 7200);
        MainActivity main = start(server.createUser("linker"));
        // The deep link to category "new" starts the shop itself, which must select tab 1 for that
        // category.
        com.ixberel.swag.utils.DeepLinkRouter.INSTANCE.handleUrl(main, "swag://app/message_pack_categories/new");
        FeaturedCollectionsActivity shop = open(FeaturedCollectionsActivity.class);

        assertEquals(1, ((android.support.design.widget.TabLayout) shop.findViewById(R.id.tab_categories)).getSelectedTabPosition());
        View pager = shop.findViewById(R.id.pager_productList);
        framesUntil(() -> findText(pager, "Flash set") != null);
        TextView countdown = ((View) findText(pager, "Flash set").getParent()).findViewById(R.id.text_discount_countdown);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertTrue(countdown.getText().toString(), countdown.getText().toString().startsWith("Discount ends in 01:5"));
    }

    @Test
    public void theShopsBannersSlideOnOnceTheyCome() throws Exception {
        long end = System.currentTimeMillis() / 1000 + 60; // gone before later tests open the shop
        // Two shop banners, shown from time 0 until end.
        server.addBanner("shop", "first", server.url() + "/banners/first", 0, end);
        server.addBanner("shop", "second", server.url() + "/banners/second", 0, end);
        MainActivity main = start(server.createUser("bannerwatcher"));
        FeaturedCollectionsActivity shop;
        synchronized (server) { // the stand-in answers nothing meanwhile: the shop shows for 3 s before its banners come
            ((CommonTabLayout) main.findViewById(R.id.tab_main)).c_3.getChildAt(MainContract.Tab.SHOP.ordinal()).performClick();
            shop = open(FeaturedCollectionsActivity.class);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        android.support.v4.view.ViewPager banners = shop.findViewById(R.id.pager_banner);
        // Once the server answers, the banner pager gets an adapter. A further 3 seconds of looper
        // time must then move it from the first banner to the second.
        framesUntil(() -> banners.getAdapter() != null);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, banners.getCurrentItem());
    }

    /** The first category's page, once its list shows the text. */
    static View firstPageShowing(FeaturedCollectionsActivity shop, String text) throws InterruptedException {
        android.support.v4.view.ViewPager pager = shop.findViewById(R.id.pager_productList);
        // Waits until the pager's first child, the first category's page, contains the text. If it
        // never does, the caller gets null or a page without it, and its check fails.
        framesUntil(() -> pager.getChildCount() > 0 && findText(pager.getChildAt(0), text) != null);
        return pager.getChildAt(0);
    }

    static void framesUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Runs at most 100 rounds. Each round advances the main looper by 50 ms and sleeps 20 ms
        // of real time so other threads can run. It returns quietly when the condition never
        // holds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // frames lay out pagers and lists
            Thread.sleep(20);
        }
    }

    static void confirmWithEmail() throws InterruptedException {
        // Fills the email field of the latest dialog and confirms it.
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        ((TextView) confirm.findViewById(R.id.input_email)).setText("buyer@mail.example");
        confirm.findViewById(R.id.button_confirm).performClick();
        settle();
    }

    @Test
    @Config(qualifiers = "h2400dp")
    public void aPackPaidWithApprovedPaymentsBecomesTheBuyers() throws Exception {
        String sender = server.createUser("packseller").id;
        String pack = server.addMessagePack("gifts", "Spring set", 9000, server.addMessage(sender, 10, "five"));
        Account user = server.createUser("collector");
        server.addCard(user.id, "Visa", "4242");
        // With a saved card and payments approved, the checkout should succeed.
        server.approvePayments(true);
        FeaturedCollectionsActivity shop = openShopTab(user);
        // "Add to cart" is looked up within the row whose title is Spring set, that is, the
        // title's parent.
        findText((View) findText(firstPageShowing(shop, "Spring set"), "Spring set").getParent(), "Add to cart").performClick();
        settle();
        // The checkout button is found by position: it is the sibling just before widget_payment
        // under the pager's parent.
        ViewGroup screen = (ViewGroup) shop.findViewById(R.id.pager_productList).getParent();
        screen.getChildAt(screen.indexOfChild(shop.findViewById(R.id.widget_payment)) - 1).performClick(); // the checkout button
        settle();
        shop.findViewById(R.id.view_checkout).performClick();
        settle();
        confirmWithEmail();
        // The pack appears on the server after the payment. Points stay 0, so it was paid by card,
        // not with points.
        settleUntil(() -> !server.user(user.id).packs.isEmpty());

        assertTrue(server.user(user.id).packs.contains(pack));
        assertEquals(0, server.user(user.id).points());
    }

    /** From the shop tab's points to the diamond products, the first of them paid with the order's default source. */
    PurchaseDiamondsActivity buyTheFirstDiamondsFromTheShopTab(Account user) throws InterruptedException {
        // The points display in the shop opens the diamond products; the first product is chosen,
        // checked out and confirmed with an email.
        openShopTab(user).findViewById(R.id.currentPoint).performClick();
        PurchaseDiamondsActivity purchase = open(PurchaseDiamondsActivity.class);
        byName(purchase, "layout_product0").performClick();
        settle();
        purchase.findViewById(R.id.view_checkout).performClick();
        settle();
        confirmWithEmail();
        return purchase;
    }

    @Test
    public void anApprovedCardPaymentCreditsTheDiamondsAndItsPushShowsTheOrder() throws Exception {
        Account user = server.createUser("payer");
        server.addCard(user.id, "MasterCard", "5454");
        server.approvePayments(true);
        buyTheFirstDiamondsFromTheShopTab(user);
        settleUntil(() -> server.user(user.id).points() > 0);
        // The first product credits 100 diamonds.
        assertEquals(100, server.user(user.id).points());

        // After the payment the test runs the started services, then takes started activities
        // until the purchase result screen, which must show a dialog naming 100 diamonds.
        runStartedServices();
        Intent result;
        do result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!result.getComponent().getClassName().endsWith("StripePurchaseResultActivity"));
        Robolectric.buildActivity(com.ixberel.swag.feature.purchase.stripe.result.StripePurchaseResultActivity.class, result).setup();
        settle();
        framesUntil(() -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "100 diamonds") != null);
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "100 diamonds"));
    }

    @Test
    public void aNewCardOpensTheCardFormForTheOrder() throws Exception {
        openShopTab(server.createUser("newcard")).findViewById(R.id.currentPoint).performClick();
        PurchaseDiamondsActivity purchase = open(PurchaseDiamondsActivity.class);
        byName(purchase, "layout_product0").performClick();
        settle();
        // The arrow opens the payment methods list, which fills in over later frames.
        purchase.findViewById(R.id.image_arrow).performClick();
        ViewGroup methods = purchase.findViewById(R.id.list_paymentMethod);
        framesUntil(() -> methods.getChildCount() > 0);
        methods.getChildAt(0).performClick(); // the new card
        settle();

        com.ixberel.swag.feature.purchase.stripe.checkout.newcard.AddNewCreditCardActivity form =
                open(com.ixberel.swag.feature.purchase.stripe.checkout.newcard.AddNewCreditCardActivity.class);
        // The card form opens for the chosen order, so its pay button shows the first product's
        // TWD$30.00.
        assertEquals("Pay TWD$30.00", ((TextView) form.findViewById(R.id.button_stripe_purchase_pay)).getText().toString());
    }

    @Test
    public void aDeclinedCardPaymentShowsTheErrorAndCreditsNothing() throws Exception {
        Account user = server.createUser("buyer");
        // The test does not approve payments, so the card is declined: the toast must say so, and
        // no points are credited.
        server.addCard(user.id, "Visa", "4242");
        PurchaseDiamondsActivity purchase = buyTheFirstDiamondsFromTheShopTab(user);
        // The first product is worth 100.
        assertEquals("100", ((TextView) byName(purchase, "layout_product0").findViewById(R.id.text_point)).getText().toString());
        settleUntil(() -> ShadowToast.getTextOfLatestToast().contains("declined"));

        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("The payment was declined."));
        assertEquals(0, server.user(user.id).points());
    }

    @Test
    public void anAlipayOrderOpensTheGatewaysPageInTheWebViewAndStaysUnpaid() throws Exception {
        // With no saved card, the order goes to a web gateway. A WebViewActivity loads the
        // server's checkout page with a token parameter, and no points are credited.
        Account user = server.createUser("walletless");
        buyTheFirstDiamondsFromTheShopTab(user);
        settleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        com.ixberel.swag.widget.WebViewActivity web = open(com.ixberel.swag.widget.WebViewActivity.class);
        String page = shadowOf((WebView) web.findViewById(R.id.webview_content)).getLastLoadedUrl();
        assertTrue(page, page.startsWith(server.url() + "/shop/checkout/spgateway/") && page.contains("token="));
        assertEquals(0, server.user(user.id).points());
    }

    @Test
    public void theRouteWordPicksThePurchaseScreen() throws Exception {
        signIn(server.createUser("router"));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_container);
        Preference buy = fragment.findPreference(settings.getString(R.string.setting_buy_points));
        // Each row pairs a route word with the activity the buy-points preference must start. An
        // unknown word, like "anything", falls back to PurchaseDiamondsActivity as "google-pay"
        // does. The route word is the assertion's message.
        String[][] routes = {{"iab", IabActivity.class.getName()}, {"line", LineBuyPointActivity.class.getName()},
                {"google-pay", PurchaseDiamondsActivity.class.getName()}, {"anything", PurchaseDiamondsActivity.class.getName()}};
        for (String[] route : routes) {
            remoteConfig("PURCHASE_PAGE_URL", route[0]);
            buy.getOnPreferenceClickListener().onPreferenceClick(buy);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(route[0], route[1], started.getComponent().getClassName());
        }

        // The line route opens a web view on the server's /shop/line page.
        remoteConfig("PURCHASE_PAGE_URL", "line");
        buy.getOnPreferenceClickListener().onPreferenceClick(buy);
        LineBuyPointActivity line = open(LineBuyPointActivity.class);
        assertEquals(server.url() + "/shop/line", shadowOf((WebView) line.findViewById(R.id.webview_buy_point)).getLastLoadedUrl());
    }

    /** Play billing as a test runs it: every purchase it is asked for is paid, and Play signs its data. */
    static final class PaidPlayBilling implements IInAppBillingService {
        /**
         * attachInterface makes the binder's queryLocalInterface return this object for
         * DESCRIPTOR, so the app talks to it in-process.
         */
        final Binder binder = new Binder();
        /**
         * sku and payload are recorded by getBuyIntent and echoed by paid(), so the result matches
         * what the app asked for.
         */
        String sku;
        String payload;

        PaidPlayBilling() {
            binder.attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() { return binder; }

        public int isBillingSupported(int v, String p, String t) { return 0; }

        /**
         * Gives each requested SKU a details entry priced 30 TWD.
         */
        public Bundle getSkuDetails(int v, String p, String t, Bundle skus) {
            ArrayList<String> details = new ArrayList<>();
            for (String id : skus.getStringArrayList("ITEM_ID_LIST")) {
                details.add("{\"productId\":\"" + id + "\",\"price\":\"30\",\"price_currency_code\":\"TWD\"}");
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("DETAILS_LIST", details);
            return bundle;
        }

        public Bundle getBuyIntent(int v, String p, String sku, String t, String payload) {
            this.sku = sku;
            this.payload = payload;
            Bundle bundle = new Bundle();
            // The buy intent is an empty immutable PendingIntent; the test delivers the purchase
            // result itself with callOnActivityResult.
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(),
                    PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }

        public Bundle getPurchases(int v, String p, String t, String c) { return new Bundle(); }

        public int consumePurchase(int v, String p, String token) { return 0; }

        /** The purchase screen's answer: the paid purchase, signed. */
        Intent paid() {
            // The server signs the exact string that goes into INAPP_PURCHASE_DATA, so the signed
            // and sent data are the same text.
            JsonObject data = new JsonObject();
            data.addProperty("orderId", "GPA.1234-5678");
            data.addProperty("productId", sku);
            data.addProperty("purchaseState", 0);
            data.addProperty("developerPayload", payload);
            data.addProperty("purchaseToken", "token-" + sku);
            return new Intent().putExtra("INAPP_PURCHASE_DATA", data.toString())
                    .putExtra("INAPP_DATA_SIGNATURE", server.signPlayPurchase(data.toString()));
        }
    }

    @Test
    public void aPlayPurchaseMarkedPaidIsSentToTheServerWhichCreditsThePoints() throws Exception {
        Account user = server.createUser("player");
        signIn(user);
        PaidPlayBilling billing = new PaidPlayBilling();
        // Registers a resolvable billing service for the Play bind intent and routes bindService
        // for it to PaidPlayBilling's binder.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "BillingService";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "BillingService"), billing.binder);
        // The route word "iab" makes the buy-points preference open IabActivity.
        remoteConfig("PURCHASE_PAGE_URL", "iab");

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        Preference buy = ((PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_container))
                .findPreference(settings.getString(R.string.setting_buy_points));
        buy.getOnPreferenceClickListener().onPreferenceClick(buy);
        IabActivity iab = open(IabActivity.class);
        // The second product is worth 240, and clicking it must ask billing for small_points_pack.
        assertEquals("240", ((TextView) byName(iab, "layout_product1").findViewById(R.id.text_point)).getText().toString());

        byName(iab, "layout_product1").performClick();
        assertEquals("small_points_pack", billing.sku);
        // The paid purchase comes back as the activity result; the app sends it to the server,
        // which must credit 240 points.
        shadowOf(iab).callOnActivityResult(1, Activity.RESULT_OK, billing.paid());
        settleUntil(() -> server.user(user.id).points() > 0);
        assertEquals(240, server.user(user.id).points());
    }
}
