// Stand-in for Google Pay's PaymentDataRequest (play-services-wallet; not served here): what a payment sheet asks for.
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the request's parts in package-private fields without getters, unlike the library's class,
 * which has them.
 */
public final class PaymentDataRequest {
    TransactionInfo transactionInfo;
    final List<Integer> allowedPaymentMethods = new ArrayList<>();
    CardRequirements cardRequirements;
    PaymentMethodTokenizationParameters tokenizationParameters;

    public static Builder newBuilder() {
        return new PaymentDataRequest().new Builder();
    }

    public final class Builder {
        public Builder setTransactionInfo(TransactionInfo info) { transactionInfo = info; return this; }
        public Builder addAllowedPaymentMethod(int method) { allowedPaymentMethods.add(method); return this; }
        public Builder setCardRequirements(CardRequirements requirements) { cardRequirements = requirements; return this; }
        public Builder setPaymentMethodTokenizationParameters(PaymentMethodTokenizationParameters parameters) {
            tokenizationParameters = parameters;
            return this;
        }
        public PaymentDataRequest build() { return PaymentDataRequest.this; }
    }
}
