/*
 * Shows a payment confirmation dialog with an order summary and an email field, built from a
 * Builder's order, prefilled email and callback. The confirm button is enabled only while the
 * field's text matches Android's email address pattern. Pressing it closes the dialog and hands
 * the entered email to the callback, while the close button only dismisses.
 */
package com.ixberel.swag.widget.payment;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.purchase.stripe.StripeOrder;
import com.ixberel.swag.feature.purchase.stripe.order.StripeOrderWidget;

public class PaymentConfirmDialog extends Dialog {

    @BindView(R.id.stripe_order_widget)
    StripeOrderWidget mStripeOrderWidget;
    @BindView(R.id.input_email)
    EditText mInputEmail;
    @BindView(R.id.button_confirm)
    Button mButtonConfirm;

    private final Builder params;
    /**
     * Copied from the Builder at construction; when null, confirm only closes the dialog.
     */
    Callback listener;

    @OnClick(R.id.button_close)
    public void onCloseButtonClicked() {
        dismiss();
    }

    @OnClick(R.id.button_confirm)
    public void onConfirmButtonClicked() {
        // Dismissing does not unbind the views, so mInputEmail can still be read afterwards.
        dismiss();

        if (listener != null) {
            listener.onConfirm(mInputEmail.getText().toString());
        }
    }

    PaymentConfirmDialog(Context context, Builder builder) {
        super(context, R.style.DimBackgroundDialog);
        // The layout must be set before ButterKnife.bind, which looks up the views in it and
        // throws if one is missing.
        setContentView(R.layout.dialog_payment_confirm);
        ButterKnife.bind(this);

        params = builder;
        listener = params.listener;

        mInputEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, including the setText below, so the button state always
                // follows the current text.
                mButtonConfirm.setEnabled(Patterns.EMAIL_ADDRESS.matcher(editable).matches());
            }
        });
        // Set after the watcher is attached, so the prefilled email is validated once and the
        // button starts in the matching state.
        mInputEmail.setText(params.email);

        mStripeOrderWidget.bindOrder(params.order);
    }

    /**
     * Its package-private fields are filled directly by code in this package and read once by the
     * dialog's constructor.
     */
    public static final class Builder {

        Context context;
        StripeOrder order;
        Callback listener;
        String email = "";

        public Builder(Context context) {
            this.context = context;
        }
    }

    interface Callback {
        void onConfirm(String email);
    }
}
