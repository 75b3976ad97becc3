/*
 * Shows the diamonds shop: the user's current balance and up to five product tiles, plus close and
 * contact-support controls. onCreate binds the views, builds a PurchaseDiamondsPresenter that
 * registers itself back through setPresenter, starts it, and then subscribes to the event bus so a
 * MyPointEvent from another screen triggers a balance refresh. The presenter calls back into this
 * view to fill tiles, show toasts, loading and done dialogs, purchase-failure prompts, the support
 * email chooser and the checkout screen. The loading and done dialogs share one field, so
 * whichever was shown last is the one that gets dismissed.
 */
package com.ixberel.swag.ui.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixberel.swag.ActivityComponent;
import com.ixberel.swag.GlobalContext;
import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.DiamondsProduct;
import com.ixberel.swag.iap.Purchase;
import com.ixberel.swag.ui.eventbus.MyPointEvent;
import com.ixberel.swag.ui.stripepurchase.StripePurchaseActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PurchaseDiamondsActivity extends AppCompatActivity implements PurchaseDiamondsContract.View {

  /**
   * These fields are filled by PurchaseDiamondsActivity_ViewBinding when ButterKnife.bind runs in
   * onCreate, and they stay null before that.
   */
  @BindView
  ImageButton mButtonClose;
  @BindView
  RelativeLayout mLayoutToolbar;
  @BindView
  ViewGroup mLayoutSupport;
  @BindView
  TextView mTextMyCurrentPoint;
  /**
   * The five tile containers are used in this order by showProducts: product 0 goes into
   * mLayoutProduct0, and so on.
   */
  @BindView
  ViewGroup mLayoutProduct0, mLayoutProduct1, mLayoutProduct2, mLayoutProduct3, mLayoutProduct4;

  PurchaseDiamondsContract.Presenter presenter;
  /**
   * Holds the loading dialog or the done dialog, whichever was created last; hideLoading and
   * dismissDialog both dismiss whatever it refers to at that moment.
   */
  private MaterialDialog dialog;

  @Override
  public final void setPresenter(Object presenter) {
    // The presenter constructor calls this before onCreate assigns the result of new, so both
    // assignments store the same object.
    this.presenter = (PurchaseDiamondsContract.Presenter) presenter;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_buy_point);
    ButterKnife.bind(this);

    // The views must already be bound at this point, because start immediately sets the balance
    // text and may show the loading dialog.
    presenter = new PurchaseDiamondsPresenter(this, ActivityComponent.provideUserSession(this));
    presenter.start();

    // Registration stays in effect until onDestroy; while registered, each MyPointEvent reaches
    // toRefreshBalance.
    EventBus.getDefault().register(this);
  }

  @OnClick
  public void contactSupport() {
    presenter.contactSupport();
  }

  /**
   * Wraps one product tile; a fresh holder is bound for each tile every time showProducts runs.
   */
  static class ViewHolder {

    @BindView
    TextView mTextPoint, mTextPrice, mTextDiscount;

    ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public final void showToast(String message) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
  }

  @Override
  public final void showLoggedError(String throwable) {
    com.orhanobut.logger.Logger.d((Object) throwable);
    Toast.makeText(this, throwable, Toast.LENGTH_LONG).show();
  }

  @Override
  public final void showProducts(List<DiamondsProduct> products) {
    ViewGroup[] productLayouts = {mLayoutProduct0, mLayoutProduct1, mLayoutProduct2, mLayoutProduct3, mLayoutProduct4};
    // Fills up to five tiles, one per product. Tiles without a product are left as they are, and
    // any entries past the fifth are ignored.
    for (int i = 0; i < Math.min(productLayouts.length, products.size()); i++) {
      productLayouts[i].setVisibility(View.VISIBLE);

      ViewHolder holder = new ViewHolder(productLayouts[i]);
      DiamondsProduct product = products.get(i);

      // Points
      int points = product.getMetaData().getPoints() + product.getMetaData().getBonus();
      holder.mTextPoint.setText(GlobalContext.numberFormat.format(points));

      // Price
      String formattedPrice = product.getSku().getCurrency().toUpperCase() + "$" +
          product.getSku().getPrice();
      holder.mTextPrice.setText(formattedPrice);

      // Discount
      int discountAmount = (int) (product.getMetaData().getBonus() * 100.0 /
          product.getMetaData().getPoints());
      holder.mTextDiscount.setText(getString(R.string.buy_points_discount, discountAmount));

      // Each tile gets its own listener holding this activity and the product shown in that tile.
      productLayouts[i].setOnClickListener(new ProductClickListener(this, product));
    }
  }

  @OnClick
  public void close() {
    finish();
  }

  @Override
  public final void setCurrentPoint(String formattedPoint) {
    mTextMyCurrentPoint.setText(formattedPoint);
  }

  @Override
  public final void showMessage(String message) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
  }

  @Override
  public final void showDoneDialog() {
    // The new dialog replaces the reference in dialog, so dismissDialog closes this one rather
    // than any earlier loading dialog.
    dialog = new MaterialDialog.Builder(this)
        .b()
        .d(R.string.general_done)
        .e();
  }

  @Override
  public final void dismissDialog() {
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  @Override
  public final Activity getActivity() {
    return this;
  }

  @Override
  public final void showPurchaseFailure(Purchase record, boolean isRetryable, String throwable) {
    // A retryable failure offers a retry button whose listener receives the failed purchase
    // record; otherwise the given message is shown with an OK button that only dismisses the
    // dialog.
    if (isRetryable) {
      new android.support.v7.app.AlertDialog.Builder(this)
          .a(R.string.general_fail)
          .b(R.string.error_network_retry)
          .a(R.string.retry, new RetryPurchaseClickListener(this, record))
          .b();
    } else {
      new android.support.v7.app.AlertDialog.Builder(this)
          .a(R.string.general_fail)
          .a(throwable)
          .a(R.string.general_ok, (dialogInterface, which) -> dialogInterface.dismiss())
          .b();
    }
  }

  @Override
  public final void setSupportVisible(boolean visible) {
    mLayoutSupport.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public final void sendSupportEmail(String name) {
    // Builds a plain-text email with the user's name in the subject and the support address from
    // resources as recipient; the chooser lets the user pick the mail app.
    Intent sendIntent = new Intent(Intent.ACTION_SEND);
    sendIntent.setType("text/plain");
    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.purchase_contact_support, name));
    sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string
        .setting_about_support_mail)});
    startActivity(Intent.createChooser(sendIntent, getString(R.string.setting_support)));
  }

  @Override
  public final void openStripeCheckout(DiamondsProduct product) {
    Intent intent = new Intent(this, StripePurchaseActivity.class);
    // The product is passed under the key "product"; putExtra with an object compiles only if
    // DiamondsProduct is Parcelable or Serializable.
    intent.putExtra("product", product);
    startActivity(intent);
  }

  @Override
  public final void showLoading() {
    // Overwrites dialog, so an open done dialog can no longer be dismissed through this field.
    dialog = GlobalContext.showLoadingDialog(this);
  }

  @Override
  public final void hideLoading() {
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  /**
   * Catch points update from other screen
   */
  @Subscribe
  public void toRefreshBalance(MyPointEvent event) {
    // Reloads the balance from the server through the presenter, which then updates the balance
    // text.
    presenter.refreshPoints();
  }
}
