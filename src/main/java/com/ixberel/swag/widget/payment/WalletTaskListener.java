/*
 * Finishes loading an order's payment sources once the Google Pay readiness query completes. It
 * clears the progress state, copies the order's source list, drops the Google Pay entry when the
 * device is not ready, and marks sources without an id as "new". It then stores the filtered list
 * on the presenter's order, shows it on the widget and preselects a default through
 * selectDefaultSource.
 */
package com.ixberel.swag.widget.payment;

import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.ixberel.swag.data.api.model.purchase.stripe.StripeOrder;
import com.ixberel.swag.data.api.model.purchase.stripe.StripeSource;

import java.util.ArrayList;
import java.util.List;

final class WalletTaskListener implements OnCompleteListener {
    private final PaymentPresenter presenter;
    private final StripeOrder order;

    @Override
    public void onComplete(Task task) {
        PaymentPresenter presenter = this.presenter;
        StripeOrder order = this.order;

        PaymentWidget widget = presenter.widget;
        widget.setButtonProgress(false);
        presenter.loading = false;

        List<StripeSource> sources = order.getSources();
        List<StripeSource> loadSources = new ArrayList<>(sources);

        int paymentMethodIndex = -1;
        for (int i = 0; i < loadSources.size(); i++) {
            if (loadSources.get(i).getType().equals("google-pay")) {
                paymentMethodIndex = i;
                break;
            }
        }
        // Only the first "google-pay" entry is removed, and only when the task failed or returned
        // anything but TRUE. Example: sources [card, google-pay, new] with result FALSE become
        // [card, new].
        if (paymentMethodIndex >= 0 && !(task.isSuccessful() && Boolean.TRUE.equals(task.getResult()))) {
            loadSources.remove(paymentMethodIndex);
        }

        // Sources without an id stand for adding a new card.
        for (StripeSource source : sources) {
            String sourceId = source.getSourceId();
            if (TextUtils.isEmpty(sourceId)) {
                // The copy holds the same source objects, so this type change also shows in
                // loadSources.
                source.setType("new");
            }
        }

        // The filtered list replaces the sources on presenter.order, the order held by the
        // presenter when the query completes.
        presenter.order.setSources(loadSources);
        widget.setAvailablePaymentMethods(loadSources);
        widget.selectSource(presenter.selectDefaultSource(loadSources));
    }

    WalletTaskListener(PaymentPresenter presenter, StripeOrder order) {
        this.presenter = presenter;
        this.order = order;
    }
}
