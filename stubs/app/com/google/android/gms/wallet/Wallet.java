// Stand-in for Google Pay's entry point (play-services-wallet, not served here): hands out the payments client.
package com.google.android.gms.wallet;

import android.content.Context;

/**
 * Builds the client from the options' environment alone, and the context is ignored, unlike in the
 * library.
 */
public final class Wallet {

    public static PaymentsClient getPaymentsClient(Context context, WalletOptions options) {
        return new PaymentsClient(options.environment);
    }

    public static final class WalletOptions {
        final int environment;

        WalletOptions(int environment) {
            this.environment = environment;
        }

        public static final class Builder {
            private int environment = WalletConstants.ENVIRONMENT_TEST;

            public Builder setEnvironment(int environment) {
                this.environment = environment;
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions(environment);
            }
        }
    }
}
