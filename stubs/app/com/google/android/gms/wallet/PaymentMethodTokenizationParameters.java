// Stand-in for Google Pay's PaymentMethodTokenizationParameters (play-services-wallet; not served here): how a
// payment is to be tokenised (type and gateway parameters).
package com.google.android.gms.wallet;

import android.os.Bundle;

public final class PaymentMethodTokenizationParameters {
    int tokenizationType;
    final Bundle parameters = new Bundle();

    public static Builder newBuilder() {
        return new PaymentMethodTokenizationParameters().new Builder();
    }

    public final class Builder {
        public Builder setPaymentMethodTokenizationType(int type) { tokenizationType = type; return this; }
        public Builder addParameter(String name, String value) { parameters.putString(name, value); return this; }
        public PaymentMethodTokenizationParameters build() { return PaymentMethodTokenizationParameters.this; }
    }
}
