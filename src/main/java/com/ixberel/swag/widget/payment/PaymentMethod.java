package com.ixberel.swag.widget.payment;

import android.graphics.drawable.Drawable;

import com.ixberel.swag.R;
import com.ixberel.swag.utils.StringResources;

/**
 * The ways to pay that the payment widget shows, each with its icon and text. The text of the
 * card brands is a format that takes the card's last four digits.
 */
public enum PaymentMethod {
    VISA(R.drawable.ic_payment_visa, R.string.payment_method_visa),
    MASTER(R.drawable.ic_payment_master, R.string.payment_method_master),
    UNION_PAY(R.drawable.ic_payment_union_pay, R.string.payment_method_union_pay),
    CARD(R.drawable.ic_payment_card, R.string.payment_method_card),
    GENERAL_CARD(R.drawable.ic_payment_card, R.string.payment_method_general_card),
    ALIPAY(R.drawable.ic_payment_alipay, R.string.payment_method_alipay),
    NEW(R.drawable.ic_payment_new, R.string.payment_method_new),
    GOOGLE_PAY(R.drawable.ic_payment_google_pay, R.string.payment_method_google_pay);

    private final int iconRes;
    private final int infoRes;

    PaymentMethod(int iconRes, int infoRes) {
        this.iconRes = iconRes;
        this.infoRes = infoRes;
    }

    public Drawable getIcon() {
        return StringResources.INSTANCE.getDrawable(iconRes);
    }

    public String getInfo() {
        return StringResources.INSTANCE.getString(infoRes);
    }
}
