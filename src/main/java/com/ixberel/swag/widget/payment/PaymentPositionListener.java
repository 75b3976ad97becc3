/*
 * Maps a click on a payment-method row to the adapter item at that position and asks the presenter
 * to select it as the source.
 */
package com.ixberel.swag.widget.payment;

import com.ixberel.swag.base.BaseAdapter;

final class PaymentPositionListener implements BaseAdapter.OnItemClickListener {

    private final PaymentWidget widget;

    PaymentPositionListener(PaymentWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onItemClick(int position) {
        widget.presenter.selectSource(widget.paymentAdapter.getItem(position));
    }
}
