/*
 * Receives both outcomes of callback p: an exception is shown to the user and the order is marked
 * failed, while a q result passes its field a and the typed email to presenter checkout.
 */
package com.ixberel.swag.ui.stripepurchase;

import com.stripe.android.model.q;
import com.stripe.android.p;

final class StripePurchaseActivity$1 implements p {
    final StripePurchaseActivity val$activity;

    StripePurchaseActivity$1(StripePurchaseActivity activity) {
        this.val$activity = activity;
    }

    @Override
    public final void a(Exception error) {
        com.google.a.a.a.a.a.a_2.a(error);
        this.val$activity.showError(error.getMessage());
        this.val$activity.onOrderFailed();
    }

    @Override
    public final void a(q token) {
        this.val$activity.presenter.checkout(token.a, this.val$activity.mEditTextEmail.getText().toString());
    }
}
