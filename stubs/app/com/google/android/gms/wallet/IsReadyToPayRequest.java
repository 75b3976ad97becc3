// Stand-in for Google Pay's readiness request (play-services-wallet, not served here).
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.List;

/**
 * Payment methods stay in a package-private list with no getter, unlike the library's class.
 */
public final class IsReadyToPayRequest {
    final List<Integer> allowedPaymentMethods = new ArrayList<>();

    public static Builder newBuilder() {
        return new IsReadyToPayRequest().new Builder();
    }

    public final class Builder {
        public Builder addAllowedPaymentMethod(int paymentMethod) {
            allowedPaymentMethods.add(paymentMethod);
            return this;
        }

        public IsReadyToPayRequest build() {
            return IsReadyToPayRequest.this;
        }
    }
}
