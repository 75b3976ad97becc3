/*
 * Retry button handler that resubmits an already billed purchase to the server after a failed
 * attempt. It shows a progress dialog and repeats the original request chain with a new
 * PurchaseObserver. Because the observer writes to the same fragment, the failure count keeps
 * growing across retries.
 */
package com.ixberel.swag.feature.vip;

import android.content.DialogInterface;

import com.google.gson.JsonParser;
import com.ixberel.swag.data.api.ApiHelper;
import com.ixberel.swag.iab.Purchase;
import com.ixberel.swag.utils.DialogFactory;

import java.util.Map;

final class RetryClickListener implements DialogInterface.OnClickListener {
  private final Purchase purchase;
  private final PurchaseObserver parent;

  RetryClickListener(PurchaseObserver parent, Purchase purchase) {
    this.parent = parent;
    this.purchase = purchase;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    parent.fragment.progressDialog = DialogFactory.createUpdatingDialog(parent.fragment.getActivity());
    // Params are rebuilt from the purchase instead of reusing the earlier observer's map, which
    // already holds the previous exception entry.
    Map<String, Object> params = purchase.toMap();
    new JsonParser();

    ApiHelper.getApi(parent.fragment.getActivity())
        .purchasePoints(purchase.sku, JsonParser.parseString(purchase.originalJson))
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .doFinally(new ProgressDismissAction(parent.fragment))
        .subscribe(new PurchaseObserver(parent.fragment, purchase, params));
  }
}
