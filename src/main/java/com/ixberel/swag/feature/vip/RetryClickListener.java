package com.ixberel.swag.feature.vip;

import android.content.DialogInterface;

import com.google.gson.n;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.iab.Purchase;
import com.ixberel.swag.utils.DialogFactory;

import java.util.Map;

/**
 * Re-sends the same purchase to the server. A new PurchaseObserver still counts against the
 * fragment's shared purchaseFailCount.
 */
final class RetryClickListener implements DialogInterface.OnClickListener {
  private final Purchase purchase;
  private final PurchaseObserver parent;

  RetryClickListener(PurchaseObserver parent, Purchase p) {
    this.parent = parent;
    purchase = p;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    // Assigned before the call so ProgressDismissAction can close it.
    parent.fragment.progressDialog = DialogFactory.createUpdatingDialog(parent.fragment.j());
    Map<String, Object> params = purchase.toMap();
    new n();

    ApiHelper.getApi(parent.fragment.j())
        .purchasePoints(purchase.productId, n.a(purchase.extras))
        .b(io.reactivex.f.a_2.b())
        .a(io.reactivex.a.b.a_2.a())
        .a(new ProgressDismissAction(parent.fragment))
        .a(new PurchaseObserver(parent.fragment, purchase, params));
  }
}
