/*
 * Hands the product list that loadDiamondsProducts delivers to the presenter's view, after
 * converting prices from minor units to whole units for every currency except the zero-decimal
 * ones listed on the presenter. The loading dialog is hidden both when the stream completes and
 * when it fails.
 */
package com.ixberel.swag.ui.purchase;

import com.ixberel.swag.data.api.model.DiamondsProduct;

import java.util.List;

import rx.Subscriber;

final class DiamondsProductsSubscriber extends Subscriber {
  final PurchaseDiamondsPresenter presenter;

  DiamondsProductsSubscriber(PurchaseDiamondsPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void onCompleted() {
    presenter.view.hideLoading();
  }

  @Override
  public final void onError(Throwable e) {
    e.printStackTrace();
    presenter.view.showToast(e.getMessage());
    presenter.view.hideLoading();
  }

  @Override
  public final void onNext(Object products) { //List<DiamondsProduct>
    for (DiamondsProduct product : (List<DiamondsProduct>) products) {
      if (!PurchaseDiamondsPresenter.zeroDecimalCurrencies.contains(product.getSku().getCurrency().toUpperCase())) {
        // The price is overwritten on each Sku object itself, so for example 499 in USD becomes
        // 4.99, while 500 in JPY stays 500.
        product.getSku().setPrice(product.getSku().getPrice() / 100.0);
      }
    }
    presenter.view.showProducts((List<DiamondsProduct>) products);
  }
}
