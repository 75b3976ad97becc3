/*
 * Dialog for choosing the payment method; its confirm button reports through paymentListener and
 * then closes the dialog.
 */
package com.ixberel.swag.feature.purchase.shop;

import android.content.Context;
import android.widget.Button;

import butterknife.BindView;

import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseDialog;

public class SelectPaymentWayDialog extends BaseDialog {
    @BindView(R.id.button_positive) Button mButtonPositive;
    /**
     * Set by the creator after construction; if it stays null, the confirm button only closes the
     * dialog.
     */
    PaymentMethodListener paymentListener;
    public interface PaymentMethodListener {
        void onPaymentMethodSelected();
    }

    public SelectPaymentWayDialog(Context context) {
        super(context, R.layout.dialog_payment_select);
        mTextTitle.setText("Select Payment Method");
        // Init Buttons.
        mButtonPositive.setOnClickListener(new PaymentButtonClickListener(this));
        setCloseButtonVisible(false);
    }
}
