/*
 * Shows a subscription offer dialog with a self-advancing three-page tutorial pager and up to
 * three selectable product cards, and drives a purchase from selection to server confirmation.
 * onCreateView binds views, starts the pager timer and loads the user, inventory and subscriptions
 * from Repository. It then starts billing setup, whose IabSetupListener fills the cards. Card taps
 * set selectedIndex, and refreshProductViews derives selectedSubscription from it. Confirm
 * launches billing with a random payload; purchaseListener checks that payload and submits the
 * purchase to the server through PurchaseObserver. The package-visible fields are the state these
 * helper classes share.
 */
package com.ixberel.swag.feature.vip;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonParser;
import com.ixberel.swag.R;
import com.ixberel.swag.RepositoryProvider;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.data.api.model.Subscription;
import com.ixberel.swag.data.api.model.User;
import com.ixberel.swag.iab.BillingState;
import com.ixberel.swag.iab.IabHelper;
import com.ixberel.swag.iab.IabResult;
import com.ixberel.swag.iab.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VipDialogFragment extends DialogFragment {
  public static final String TAG = "com.ixberel.swag.feature.vip.VipDialogFragment";

  @BindView(R.id.text_vip_dismiss) TextView mTextDismiss;
  @BindView(R.id.text_vip_confirm) TextView mTextConfirm;
  @BindView(R.id.viewpager_tutorial) ViewPager mViewPagerTutorial;
  @BindView(R.id.tablayout) TabLayout mTabLayout;
  @BindView(R.id.layout_product0) ViewGroup mLayoutProduct0;
  @BindView(R.id.layout_product1) ViewGroup mLayoutProduct1;
  @BindView(R.id.layout_product2) ViewGroup mLayoutProduct2;

  private CountDownTimer autoScrollTimer;

  /**
   * Assigned only by RetryClickListener in this package, so ProgressDismissAction has to check it
   * for null.
   */
  MaterialDialog progressDialog;

  /**
   * Card holders in on-screen order; their indexes line up with subscriptions and selectedIndex.
   */
  final List<ViewHolder> viewHolders = new ArrayList<>();

  User user;
  /**
   * Starts on the middle card; IabSetupListener moves it to 0 when there is a single subscription.
   */
  int selectedIndex = 1;
  IabHelper iabHelper;
  BillingState inventory;
  Subscription selectedSubscription;
  /**
   * Replaced in onCreateView by the repository's list; IabSetupListener and refreshProductViews
   * read it by the same index as viewHolders.
   */
  List<Subscription> subscriptions = new ArrayList<>();

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    final Dialog dialog = super.onCreateDialog(savedInstanceState);
    // hide title bar
    if (dialog.getWindow() != null) {
      // requestFeature is only accepted before content is set, and DialogFragment sets the content
      // after this method returns.
      dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }
    return dialog;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View contentView = inflater.inflate(R.layout.dialog_vip, container, false);
    // Fills the @BindView fields through VipDialogFragment_ViewBinding and wires the dismiss and
    // confirm clicks; every later line here depends on those fields.
    ButterKnife.bind(this, contentView);

    mViewPagerTutorial.setAdapter(new TutorialAdapter(getContext()));
    mTabLayout.setupWithViewPager(mViewPagerTutorial, false);

    mViewPagerTutorial.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrollStateChanged(int state) {

      }

      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      // Every page change, including the timer's own, restarts the countdown. The pager therefore
      // keeps cycling, and a manual swipe resets the wait.
      @Override public void onPageSelected(int position) {
        startAutoScroll();
      }
    });

    startAutoScroll();

    RepositoryProvider.createRepository();
    user = Repository.getCurrentUser();

    // Cleared first so that a recreated view does not append three more holders to a list that
    // outlives the view.
    viewHolders.clear();
    viewHolders.add(new ViewHolder(mLayoutProduct0));
    viewHolders.add(new ViewHolder(mLayoutProduct1));
    viewHolders.add(new ViewHolder(mLayoutProduct2));

    RepositoryProvider.createRepository();
    // Inventory and subscriptions must be loaded before setupBilling, because IabSetupListener
    // reads both and dismisses the dialog if either is null.
    inventory = Repository.getIabInventory();

    RepositoryProvider.createRepository();
    subscriptions = Repository.getSubscriptions();

    RepositoryProvider.createRepository().setupBilling(new IabSetupListener(this));

    return contentView;
  }

  @Override public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Without a helper (setup failed, unfinished or already disposed), the result is not routed to
    // billing.
    if (iabHelper == null) {
      return;
    }

    // Pass on the activity result to the helper for handling
    if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
      // not handled by the helper, so pass it on
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();

    if (autoScrollTimer != null) {
      autoScrollTimer.cancel();
    }

    if (iabHelper != null) {
      try {
        iabHelper.dispose();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // Nulling the helper makes purchaseListener ignore any callback that arrives after
    // destruction.
    iabHelper = null;
  }

  void startAutoScroll() {
    if (autoScrollTimer == null) {
      // A single 2500 ms countdown whose ticks do nothing, so the pager advances 2.5 s after the
      // most recent start.
      autoScrollTimer = new CountDownTimer(2500, 1000) {
        @Override public void onTick(long millisUntilFinished) {
        }

        @Override public void onFinish() {
          int curPagerItem = mViewPagerTutorial.getCurrentItem();
          // Pages 0 and 1 advance by one; page 2, the last of TutorialAdapter's three, wraps to 0.
          if (curPagerItem < 2) {
            mViewPagerTutorial.setCurrentItem(curPagerItem + 1, true);
          } else {
            mViewPagerTutorial.setCurrentItem(0, true);
          }
        }
      };
    }

    // Cancelling before starting restarts the full countdown even if it was already running.
    autoScrollTimer.cancel();
    autoScrollTimer.start();
  }

  /**
   * Restyles every holder. The card at selectedIndex gets the active background, dark text and a
   * visible title brought to the front, and its subscription becomes selectedSubscription. All
   * other cards are greyed out with their title hidden.
   */
  void refreshProductViews() {
    for (int i = 0; i < viewHolders.size(); i++) {
      if (i == selectedIndex) {
        viewHolders.get(i).mTextTitle.setVisibility(View.VISIBLE);
        viewHolders.get(i).mTextDiscount.setTextColor(ContextCompat.getColor(getActivity(), R.color.vivid_purple));
        viewHolders.get(i).mTextTitle.bringToFront();
        viewHolders.get(i).mImageBackground.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.vip_active_bg));
        viewHolders.get(i).mTextDuration.setTextColor(ContextCompat.getColor(getActivity(), R.color.darkblue));
        viewHolders.get(i).mTextPrice.setTextColor(ContextCompat.getColor(getActivity(), R.color.darkblue));
        selectedSubscription = subscriptions.get(i);
      } else {
        viewHolders.get(i).mTextTitle.setVisibility(View.INVISIBLE);
        viewHolders.get(i).mTextDiscount.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
        viewHolders.get(i).mImageBackground.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.vip_normal_bg));
        viewHolders.get(i).mTextDuration.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
        viewHolders.get(i).mTextPrice.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
      }
    }
  }

  @OnClick(R.id.text_vip_confirm) void confirmVipPurchase(View v) {
    // With nothing selected yet, or the fragment detached, the dialog closes instead of starting a
    // purchase.
    if (selectedSubscription == null || getActivity() == null) {
      dismiss();
      return;
    }

    try {
      // A fresh random payload per attempt; purchaseListener rejects a result whose
      // developerPayload differs. The billing result returns through onActivityResult into
      // iabHelper.handleActivityResult.
      purchasePayload = UUID.randomUUID().toString();
      iabHelper.launchPurchaseFlow(getActivity(), selectedSubscription.getSku(), "subs", 2, purchaseListener, purchasePayload);
    } catch (IabHelper.IabAsyncInProgressException e) {
      e.printStackTrace();
    }
  }

  @OnClick(R.id.text_vip_dismiss) void dismissVipDialog(View v) {
    dismiss();
  }

  /**
   * Holds one product card's views; itemView is kept so IabSetupListener can show the card and
   * attach its click listener.
   */
  static class ViewHolder {
    @BindView(R.id.image_vip_background) ImageView mImageBackground;
    @BindView(R.id.text_vip_duration) TextView mTextDuration;
    @BindView(R.id.text_vip_price) TextView mTextPrice;
    @BindView(R.id.text_vip_discount) TextView mTextDiscount;
    @BindView(R.id.text_vip_title) TextView mTextTitle;

    final View itemView;

    ViewHolder(final View itemView) {
      // Binding goes through VipDialogFragment$ViewHolder_ViewBinding and fails if the card layout
      // lacks any of the five ids.
      ButterKnife.bind(this, itemView);
      this.itemView = itemView;
    }
  }

  /**
   * A fixed three-page tutorial where each page object is the inflated view itself.
   * isViewFromObject is therefore an identity check, and destroyItem removes that same view.
   */
  final class TutorialAdapter extends PagerAdapter {
    private final Context context;

    public TutorialAdapter(final Context context) {
      this.context = context;
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
      final ViewGroup viewGroup =
          (ViewGroup) LayoutInflater.from(context).inflate(R.layout.fragment_vip_tutorial, container, false);
      final ImageView mImageVipDescription = viewGroup.findViewById(R.id.image_vip_description_image);
      final TextView mTextVipDescription = viewGroup.findViewById(R.id.text_vip_description_text);

      // getCount limits positions to 0, 1 and 2, so every page gets one of these three texts and
      // images.
      switch (position) {
        case 0:
          mTextVipDescription.setText(context.getResources().getString(R.string.vip_banner_title1));
          mImageVipDescription.setImageResource(R.drawable.vip_description_1);
          break;
        case 1:
          mTextVipDescription.setText(context.getResources().getString(R.string.vip_banner_title2));
          mImageVipDescription.setImageResource(R.drawable.vip_description_2);
          break;
        case 2:
          mTextVipDescription.setText(context.getResources().getString(R.string.vip_banner_title3));
          mImageVipDescription.setImageResource(R.drawable.vip_description_3);
          break;
      }

      container.addView(viewGroup);
      return viewGroup;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    /**
     * Must stay in step with the wrap after page 2 in startAutoScroll.
     */
    @Override public int getCount() {
      return 3;
    }
  }

  //region subscription purchase
  private String purchasePayload;
  /**
   * Shared with PurchaseObserver, which increments it on each server failure; it is reset below
   * when a new billing purchase succeeds.
   */
  int purchaseFailCount = 0;

  final IabHelper.OnPurchaseFinishedListener purchaseListener = new IabHelper.OnPurchaseFinishedListener() {
    @Override public void onIabPurchaseFinished(IabResult result, Purchase info) {
      com.orhanobut.logger.Logger.d("Iab Purchase Finished");

      // Callbacks that arrive after onDestroy or detachment are dropped.
      if (iabHelper == null || getActivity() == null) {
        return;
      }
      if (result.isFailure()) {
        com.orhanobut.logger.Logger.e("Error purchasing: " + result);
        Toast.makeText(getActivity(), getString(R.string.error_purchase_message, result.message), Toast.LENGTH_LONG).show();
        return;
      }

      // Verify that the purchase carries the developer payload sent with this request
      boolean valid = purchasePayload == null;
      // No payload on record counts as valid; otherwise the returned payload must equal the one
      // generated in confirmVipPurchase.
      if (purchasePayload != null) {
        com.orhanobut.logger.Logger.d(purchasePayload);
        valid = purchasePayload.equals(info.developerPayload);
      }
      if (!valid) {
        com.orhanobut.logger.Logger.e("Error purchasing. Developer payload verification failed.");
        Toast.makeText(getActivity(), getString(R.string.error_purchase_payload), Toast.LENGTH_LONG).show();
        return;
      }

      // Sends the billed purchase to the server on the io scheduler and handles the answer on the
      // main thread. Any progress dialog is closed when the call ends either way, and
      // PurchaseObserver then consumes the purchase or offers a retry.
      if (result.isSuccess()) {
        purchaseFailCount = 0;

        Map<String, Object> params = info.toMap();
        new JsonParser();

        ApiHelper.getApi(getActivity())
            .purchasePoints(info.sku, JsonParser.parseString(info.originalJson))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doFinally(new ProgressDismissAction(VipDialogFragment.this))
            .subscribe(new PurchaseObserver(VipDialogFragment.this, info, params));
      }
    }
  };

  /**
   * The consume result is only logged; nothing else reacts to it.
   */
  final IabHelper.OnConsumeFinishedListener consumeListener =
      (purchase, result) -> com.orhanobut.logger.Logger.d("Consume finished. Purchase: " + purchase + ", result: " + result);
  //endregion
}
