// Stand-in for Google Pay's result (play-services-wallet, not served here): read from the result intent,
// where Google Pay would have put it.
package com.google.android.gms.wallet;

import android.content.Intent;

public final class PaymentData {
    static final String EXTRA_TOKEN = "com.google.android.gms.wallet.PaymentData.token";
    static final String EXTRA_EMAIL = "com.google.android.gms.wallet.PaymentData.email";

    private final PaymentMethodToken paymentMethodToken;
    private final String email;

    private PaymentData(PaymentMethodToken paymentMethodToken, String email) {
        this.paymentMethodToken = paymentMethodToken;
        this.email = email;
    }

    /**
     * Null when the intent holds no payment data.
     */
    public static PaymentData getFromIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_TOKEN)) return null;
        return new PaymentData(new PaymentMethodToken(data.getStringExtra(EXTRA_TOKEN)), data.getStringExtra(EXTRA_EMAIL));
    }

    public PaymentMethodToken getPaymentMethodToken() {
        return paymentMethodToken;
    }

    public String getEmail() {
        return email;
    }
}
