/*
 * On any payment-widget state change, clears the selection background of every product tile in the
 * activity's current view holders, undoing ProductClickListener's highlight.
 */
package com.ixberel.swag.feature.purchase;

import com.ixberel.swag.widget.payment.PaymentWidget;

final class  StateChangeListener implements PaymentWidget.StateChangeListener {

    private final PurchaseDiamondsActivity activity;

    StateChangeListener(PurchaseDiamondsActivity activity) {
        this.activity = activity ;
    }

    @Override
    public final void onStateChanged() {

        for(PurchaseDiamondsActivity.ViewHolder holder : activity.viewHolders )
        {
            holder.mLayoutProduct.setBackground(null);
        }

    }
}
