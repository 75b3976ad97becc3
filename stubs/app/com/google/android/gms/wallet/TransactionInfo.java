// Stand-in for Google Pay's TransactionInfo (play-services-wallet; not served here): the price a payment request shows.
package com.google.android.gms.wallet;

public final class TransactionInfo {
    int totalPriceStatus;
    String totalPrice;
    String currencyCode;

    public static Builder newBuilder() {
        return new TransactionInfo().new Builder();
    }

    public final class Builder {
        public Builder setTotalPriceStatus(int status) { totalPriceStatus = status; return this; }
        public Builder setTotalPrice(String price) { totalPrice = price; return this; }
        public Builder setCurrencyCode(String code) { currencyCode = code; return this; }
        public TransactionInfo build() { return TransactionInfo.this; }
    }
}
