/*
 * Shows a subscription offer dialog with an auto-scrolling three-page tutorial pager and up to
 * three product cards, filled from the subscriptions and billing inventory cached in UserSession.
 * onCreateView binds the views, starts the tutorial timer and sets up billing; once setup succeeds
 * the cards are filled and updateProductViews draws the selection and sets selectedSubscription.
 * Confirm starts the purchase flow with a fresh random payload; purchaseFinishedListener checks
 * that payload and passes the purchase to sendPurchase. sendPurchase posts it to the server,
 * consumes it and calls fetchMe to load the user again. purchaseFailCount and userRefreshCount
 * carry retry state across these static helpers.
 */
package com.ixberel.swag.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.logging.core.Logger;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.n;
import com.ixberel.swag.ActivityComponent;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.data.UserSession;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.RetryDelayImpl;
import com.ixberel.swag.data.api.model.Subscription;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.iap.IabHelper;
import com.ixberel.swag.iap.IabResult;
import com.ixberel.swag.iap.Inventory;
import com.ixberel.swag.iap.Purchase;
import com.ixberel.swag.iap.SkuDetails;
import com.ixberel.swag.utils.AnalyticsTracker;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VipDialogFragment extends DialogFragment {
    /**
     * Notified through onUserRefreshed after fetchMe has stored a refreshed user; it may stay
     * null, and each use checks for that.
     */
    public PurchaseCallback listener;

    @BindView(R.id.text_vip_dismiss)
    TextView mTextDismiss;
    @BindView(R.id.text_vip_confirm)
    TextView mTextConfirm;

    @BindView(R.id.viewpager_tutorial)
    ViewPager mViewPagerTutorial;
    @BindView(R.id.tablayout)
    TabLayout mTabLayout;

    @BindView(R.id.layout_product0)
    ViewGroup mLayoutProduct0;
    @BindView(R.id.layout_product1)
    ViewGroup mLayoutProduct1;
    @BindView(R.id.layout_product2)
    ViewGroup mLayoutProduct2;

    private CountDownTimer tutorialTimer;

    /**
     * Holds one holder per product container, in the order product0, product1, product2, so list
     * index i matches subscription index i.
     */
    List<ViewHolder> productHolders = new ArrayList<>();
    /**
     * Index of the highlighted card in both productHolders and subscriptions; it starts at the
     * middle card and is set to 0 when only one subscription exists.
     */
    int selectedIndex = 1;

    MaterialDialog progressDialog;
    User user;
    private UserSession dataRepository;
    /**
     * Set only when billing setup succeeds and nulled in onDestroyView; purchaseFinishedListener
     * returns early while it is null.
     */
    IabHelper iabHelper;
    Inventory inventory;
    List<Subscription> subscriptions = new ArrayList<>();
    /**
     * Taken by updateProductViews from subscriptions at selectedIndex; while it is null,
     * confirmVipPurchase takes the a(false) branch instead of buying.
     */
    Subscription selectedSubscription;
    /**
     * A random UUID made for each purchase launch; the returned purchase must carry the same
     * string to be accepted.
     */
    private String developerPayload;

    /**
     * Posts the purchase signature and original JSON to the server. On success it consumes the
     * purchase and refreshes the user; on failure it logs the error and offers a limited number of
     * retries with the same purchase.
     */
    static void sendPurchase(VipDialogFragment self, Purchase purchase) {
        // Purchase fields collected for the failure analytics event; onError adds the exception
        // message to this map before logging it.
        Map<String, Object> logData = purchase.toMap();
        new n();
        Observable apiCall = ApiHelper.getApi(self.getActivity()).purchasePoints(purchase.signature, n.a(purchase.originalJson))
                .b(Schedulers.io())
                .a(AndroidSchedulers.mainThread())
                .a(() -> {
                    // Guarded because, in the code shown, progressDialog is assigned only by the
                    // retry button below.
                    if (self.progressDialog != null)
                        self.progressDialog.dismiss();
                });
        Observable.a(new Subscriber() {
            @Override
            public void onCompleted() {
                try {
                    // Consumes the purchase so the same item can be bought again. If another async
                    // operation is already running, that exception is ignored and fetchMe still
                    // runs.
                    self.iabHelper.consumeAsync(purchase, self.consumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    //do nothing
                }

                fetchMe(self);
            }

            @Override
            public void onError(Throwable e) {
                Crashlytics.logException(e);
                ThrowableExtension.printStackTrace(e);

                // Only orders whose id starts with this prefix log a failed purchase event. That
                // event reads selectedSubscription and user, so both must already be set.
                if (purchase.orderId.startsWith("GPA")) {
                    Answers.getInstance().logPurchase(new PurchaseEvent()
                            .putCurrency(Currency.getInstance(Locale.getDefault()))
                            .putItemId(self.selectedSubscription.getSku())
                            .putItemName(self.selectedSubscription.getSku())
                            .putSuccess(false)
                            .putCustomAttribute("device_type", "Android")
                            .putCustomAttribute("user_id", self.user.getUserId())
                    );
                }

                logData.put("exception", e.getMessage());
                AnalyticsTracker.getInstance().logEvent("purchase." + purchase.sku + ".failure", logData);

                // purchaseFinishedListener resets the count to 0 for each new purchase. The first
                // and second failures (count 1 and 2) offer a retry; the third (count 3) shows a
                // final error with no retry button.
                self.purchaseFailCount++;
                if (self.purchaseFailCount <= 2) {
                    new AlertDialog.Builder(self.getActivity())
                            .setTitle(R.string.general_fail)
                            .setMessage(R.string.error_network_retry)
                            .setPositiveButton(R.string.retry, (dialogInterface, i) -> {
                                dialogInterface.dismiss();
                                // The retry shows a new progress dialog, which the dismiss lambda
                                // of the repeated call closes.
                                self.progressDialog = GlobalContext.showProgressDialog(self.getActivity());
                                sendPurchase(self, purchase);
                            })
                            .show();
                } else {
                    new AlertDialog.Builder(self.getActivity())
                            .setTitle(R.string.general_fail)
                            .setMessage(R.string.error_purchase)
                            .setPositiveButton(R.string.general_ok, (dialogInterface, i) -> {
                                dialogInterface.dismiss();
                            })
                            .show();
                }


            }

            @Override
            public void onNext(Object o) {

            }
        }, apiCall);
    }

    /**
     * Loads the current user from the server, stores it in UserSession and notifies listener. The
     * first response in the fragment's life is thrown away and the request repeated, so the stored
     * user comes from a later request.
     */
    static void fetchMe(VipDialogFragment self) {
        // Stops when the fragment is detached, because both the API lookup and the later session
        // calls need the activity.
        if (self.getActivity() == null)
            return;

        Observable apiCall = ApiHelper.getApi(self.getActivity()).getMe()
                .c(500, TimeUnit.MILLISECONDS)
                .b(Schedulers.io())
                .a(AndroidSchedulers.mainThread())
                .d(new RetryDelayImpl(3))
                .a(() -> {
                    if (self.progressDialog != null)
                        self.progressDialog.dismiss();
                });

        Observable.a(new Subscriber() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ThrowableExtension.printStackTrace(e);

            }

            @Override
            public void onNext(Object o) {
                User me = (User) o;
                // The response can arrive after the fragment has left its activity; it is dropped
                // in that case, and the counter is not advanced.
                if (self.getActivity() == null)
                    return;

                // userRefreshCount is never reset. At 0 the response is dropped, fetchMe runs
                // again and the count becomes 1; after that, every response is stored and the
                // listener is told.
                if (self.userRefreshCount <= 0) {
                    fetchMe(self);
                } else {
                    ActivityComponent.getUserSession(self.getActivity());
                    UserSession.setUser(me);
                    if (self.listener != null)
                        self.listener.onUserRefreshed();
                }
                self.userRefreshCount++;
            }
        }, apiCall);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must be called before the dialog's content is set, so it is done here on
        // the freshly created dialog.
        if (dialog.getWindow() != null)
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_vip, container, false);
        // Must run before anything below uses the bound views.
        ButterKnife.bind(this, root);

        mViewPagerTutorial.setAdapter(new TutorialPagerAdapter(getContext()));
        mTabLayout.setupWithViewPager(mViewPagerTutorial, false);
        mViewPagerTutorial.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void b(int state) {
                // Restarting on each call pushes the next automatic page turn 2.5 seconds past the
                // latest call.
                restartAutoScroll();
            }

            @Override
            public void a(int position, float positionOffset) {

            }

            @Override
            public void a(int position) {

            }
        });
        restartAutoScroll();

        dataRepository = ActivityComponent.getUserSession(this.getActivity());
        user = UserSession.getUser();

        // Cleared first because onCreateView can run again for the same fragment, which would
        // otherwise leave holders for old views in the list.
        productHolders.clear();
        productHolders.add(new ViewHolder(mLayoutProduct0));
        productHolders.add(new ViewHolder(mLayoutProduct1));
        productHolders.add(new ViewHolder(mLayoutProduct2));

        ActivityComponent.getUserSession(getActivity());
        // Inventory and subscriptions are read from cached session state and not queried here;
        // either may be null, which the setup callback checks.
        inventory = UserSession.getInventory();
        ActivityComponent.getUserSession(getActivity());
        subscriptions = UserSession.getSubscriptions();

        // Filling the cards waits for billing setup to finish. Until then the cards keep their
        // layout state and selectedSubscription stays null.
        ActivityComponent.getUserSession(getActivity()).setupIab(new IabHelper.OnSetupFinishedListener() {
            @Override
            public void onSetupFinished(IabResult result, IabHelper helper) {
                if (!result.isSuccess()) {
                    Logger.error("IAP setup failed");
                    return;
                }

                iabHelper = helper;

                // The helper is checked along with the cached data, because a successful result
                // alone is not enough to fill the cards.
                if (iabHelper == null
                        || inventory == null
                        || subscriptions == null) {
                    a(false);
                    return;
                }

                Logger.debug("display product");

                // With a single subscription only card 0 is filled, so the default middle index 1
                // would point past the list.
                if (subscriptions.size() == 1)
                    selectedIndex = 0;

                // Caps the fill at the number of holders: 5 subscriptions fill 3 cards, and 2
                // subscriptions fill 2.
                int length = subscriptions.size() > productHolders.size()
                        ? productHolders.size() : subscriptions.size();

                Logger.debug(String.valueOf(length));

                for (int i = 0; i < length; ++i) {
                    Subscription subscription = subscriptions.get(i);
                    SkuDetails detail = inventory.getSkuDetails(subscription.getSku());
                    // A missing SKU detail stops filling at that card and skips the
                    // updateProductViews call below, so later cards and the selection are left as
                    // they were.
                    if (detail == null) {
                        Logger.debug("Detail is empty");
                        return;
                    }

                    // Joins currency and amount with no separator; for example, "USD" and "4.99"
                    // give "USD4.99".
                    String price = detail.priceCurrency + detail.priceAmount;
                    int titleID = R.string.vip_badge_title_small;
                    // Card position picks the badge title; because length is at most 3, every
                    // index has its own case.
                    switch (i) {
                        case 0: {
                            titleID = R.string.vip_badge_title_small;
                            break;
                        }
                        case 1: {
                            titleID = R.string.vip_badge_title_mid;
                            break;
                        }
                        case 2: {
                            titleID = R.string.vip_badge_title_large;
                            break;
                        }
                    }

                    ViewHolder holder = productHolders.get(i);
                    int duration = subscription.getContext().getDurationMonths();
                    int discount = subscription.getContext().getDiscount();

                    holder.container.setVisibility(View.VISIBLE);
                    holder.mTextTitle.setText(getContext().getResources().getString(titleID));
                    holder.mTextDuration.setText(String.valueOf(duration));
                    holder.mTextPrice.setText(price);
                    holder.mTextDiscount.setText(String.valueOf(getContext().getResources().getString(R.string.vip_discount, String.valueOf(discount))));
                    // INVISIBLE, unlike GONE, keeps the discount's layout space when the discount
                    // is 0.
                    holder.mTextDiscount.setVisibility(discount == 0 ? View.INVISIBLE : View.VISIBLE);

                    // Copied into a final local so each click listener keeps its own card index.
                    final int index = i;
                    holder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectedIndex = index;
                            updateProductViews();
                        }
                    });        
                }

                // Draws the selection and sets selectedSubscription, which confirmVipPurchase
                // needs.
                updateProductViews(); // update selected product
            }
        });

        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Pass on the activity result to the helper for handling
        if (iabHelper != null && !iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The helper set up in onCreateView is released with the view, and any error from dispose
        // is only printed. Nulling it afterwards makes late purchase callbacks return early.
        if (iabHelper != null) {
            try {
                iabHelper.dispose();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        iabHelper = null;
    }

    /**
     * Implemented by the host to learn that fetchMe has stored a refreshed user.
     */
    public interface PurchaseCallback {
        void onUserRefreshed();
    }

    /**
     * Runs when the purchase flow started by confirmVipPurchase ends. A failure shows a toast, a
     * payload mismatch is rejected, and a success resets purchaseFailCount and sends the purchase.
     */
    IabHelper.OnPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnPurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(IabResult result, Purchase purchase) {
            Logger.debug("Iab Purchase Finished");

            // Returns if the view was destroyed, which nulls iabHelper, or the fragment is
            // detached, since the toasts and sendPurchase need the activity.
            if (iabHelper == null || getActivity() == null)
                return;

            if (result.isFailure()) {
                Logger.error("Error purchasing: " + result);
                Toast.makeText(getActivity(), getString(R.string.error_purchase_message, result.message), Toast.LENGTH_LONG).show();
                return;
            }

            boolean verified = true;
            // With no payload recorded the purchase is accepted; otherwise its payload must equal
            // the UUID made in confirmVipPurchase.
            if (developerPayload != null) {
                Logger.debug(developerPayload);
                verified = developerPayload.equals(purchase.developerPayload);
            }

            if (!verified) {
                Logger.error("Error purchasing. Developer payload verification failed.");
                Toast.makeText(getActivity(), getString(R.string.error_purchase_payload), Toast.LENGTH_LONG).show();
                return;
            }

            if (result.isSuccess()) {
                // Resets the counter so each new purchase gets its own two retries in
                // sendPurchase.
                purchaseFailCount = 0;
                sendPurchase(VipDialogFragment.this, purchase);
            }
        }
    };

    /**
     * Counts failed server posts for the current purchase; sendPurchase reads and raises it.
     */
    int purchaseFailCount = 0;
    /**
     * Counts fetchMe responses over the fragment's life; only the response seen at count 0 is
     * discarded.
     */
    int userRefreshCount = 0;
    
    /**
     * Consume results are only logged; nothing else depends on them.
     */
    IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Logger.debug("Consume finished. Purchase: " + purchase + ", result: " + result);
        }
    };

    /**
     * Starts or restarts a single 2.5 second countdown that turns the tutorial one page when it
     * finishes. The timer object is made on the first call and reused after that.
     */
    final void restartAutoScroll() {
        if (tutorialTimer == null) {
            // Runs 2500 ms with ticks every 1000 ms; onTick is empty, so only onFinish has an
            // effect.
            tutorialTimer = new CountDownTimer(2500, 1000) {
                @Override
                public void onFinish() {
                    int nextPage = mViewPagerTutorial.getCurrentItem();
                    // Pages 0 and 1 advance by one; page 2, the last of the adapter's three pages,
                    // wraps to page 0.
                    if (nextPage < 2) {
                        ++nextPage;
                        mViewPagerTutorial.setCurrentItem(nextPage, true);
                    }
                    else mViewPagerTutorial.setCurrentItem(0, true);
                }

                @Override
                public void onTick(long millisUntilFinished) {

                }
            };
        }

        // Cancelling before start makes a running countdown begin again from 2500 ms rather than
        // leave two running.
        tutorialTimer.cancel();
        tutorialTimer.start();
    }

    /**
     * Restyles every holder. The card at selectedIndex gets the active background, dark text and a
     * visible title; the others get the normal background and grey text. selectedIndex must be a
     * valid index into subscriptions.
     */
    final void updateProductViews() {
        for (int i = 0; i < productHolders.size(); ++i) {
            if (i == selectedIndex) {
                ViewHolder select = productHolders.get(i);
                select.mTextTitle.setVisibility(View.VISIBLE);
                select.mTextDiscount.setTextColor(ContextCompat.c(getActivity(), R.color.vivid_purple));
                // Raises the title above its sibling views so the badge is drawn over the card.
                select.mTextTitle.bringToFront();
                select.mImageBackground.setBackground(ContextCompat.a(getActivity(), R.drawable.vip_active_bg));
                select.mTextDuration.setTextColor(ContextCompat.c(getActivity(), R.color.darkblue));
                select.mTextPrice.setTextColor(ContextCompat.c(getActivity(), R.color.darkblue));
                selectedSubscription = subscriptions.get(i);
            }
            else {
                ViewHolder unselect = productHolders.get(i);
                unselect.mTextTitle.setVisibility(View.INVISIBLE);
                unselect.mTextDiscount.setTextColor(ContextCompat.c(getActivity(), R.color.grey));
                unselect.mImageBackground.setBackground(ContextCompat.a(getActivity(), R.drawable.vip_normal_bg));
                unselect.mTextDuration.setTextColor(ContextCompat.c(getActivity(), R.color.grey));
                unselect.mTextPrice.setTextColor(ContextCompat.c(getActivity(), R.color.grey));
            }
        }
    }

    @OnClick(R.id.text_vip_dismiss)
    void dismissVipDialog(View view) {
        a(false);
    }

    @OnClick(R.id.text_vip_confirm)
    void confirmVipPurchase(View view) {
        // Without a selection or an attached activity the purchase cannot start, so it takes the
        // same path as the dismiss button.
        if (selectedSubscription == null || getActivity() == null) {
            a(false);
            return;
        }

        try {
            // A new payload for each launch; purchaseFinishedListener compares the returned
            // purchase's payload against it.
            developerPayload = UUID.randomUUID().toString();
            // Launched as a subscription with request code 2; the result arrives through
            // onActivityResult, which hands it to the helper.
            iabHelper.launchPurchaseFlow(getActivity(), selectedSubscription.getSku(), "subs", 2, purchaseFinishedListener, developerPayload);
        } catch (IabHelper.IabAsyncInProgressException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalStateException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Serves three fixed tutorial pages, each inflated fresh with its own text and image. The
     * count must match the wrap point in restartAutoScroll.
     */
    final class TutorialPagerAdapter extends PagerAdapter {
        private Context context;

        public TutorialPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check finds
            // the page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewGroup view = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.fragment_vip_tutorial, container, false);
            ImageView image = (ImageView) view.findViewById(R.id.image_vip_description_image);
            TextView text = (TextView) view.findViewById(R.id.text_vip_description_text);

            switch (position) {
                case 0: {
                    text.setText(context.getResources().getString(R.string.vip_banner_title1));
                    image.setImageResource(R.drawable.vip_description_1);
                    break;
                }
                case 1: {
                    text.setText(context.getResources().getString(R.string.vip_banner_title2));
                    image.setImageResource(R.drawable.vip_description_2);
                    break;
                }
                case 2: {
                    text.setText(context.getResources().getString(R.string.vip_banner_title3));
                    image.setImageResource(R.drawable.vip_description_3);
                    break;
                }
            }

            // PagerAdapter requires instantiateItem to add the page to the container; destroyItem
            // removes it again.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Views of one product card, bound from the card view passed in; container keeps that view for
     * visibility changes and click handling.
     */
    static class ViewHolder {
        @BindView(R.id.image_vip_background)
        ImageView mImageBackground;
        @BindView(R.id.text_vip_duration)
        TextView mTextDuration;
        @BindView(R.id.text_vip_price)
        TextView mTextPrice;
        @BindView(R.id.text_vip_discount)
        TextView mTextDiscount;
        @BindView(R.id.text_vip_title)
        TextView mTextTitle;
        View container;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            container = view;
        }
    }
}
