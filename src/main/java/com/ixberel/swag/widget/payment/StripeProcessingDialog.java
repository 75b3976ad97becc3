/*
 * Non-cancelable dialog shown while an order is processed. It fills its texts from localized
 * strings and the order id. Its done button dismisses it and then runs the given callback. While
 * attached to a window it listens on the default EventBus, and any RemoteMessageEvent clicks the
 * done button programmatically, so a remote message closes it by the same path as a tap.
 */
package com.ixberel.swag.widget.payment;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.ixberel.swag.R;
import com.ixberel.swag.eventbus.RemoteMessageEvent;
import com.ixberel.swag.utils.DialogFactory.DialogCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import static com.ixberel.swag.utils.StringResources.getLokaliseString;

public final class StripeProcessingDialog extends Dialog {

    /**
     * DismissClickListener reads this after dismissal. It may be null, in which case only the
     * dialog closes.
     */
    final DialogCallback callback;

    private final Context context;
    private final String orderId;
    private Button doneButton;

    public StripeProcessingDialog(Context context, String orderId, DialogCallback callback) {
        super(context, R.style.DimBackgroundDialog);
        this.context = context;
        this.orderId = orderId;
        this.callback = callback;

        setContentView(R.layout.dialog_stripe_processing_order);
        // Back presses and outside taps cannot close it, which leaves the done button, a
        // RemoteMessageEvent or an explicit dismiss as the ways out.
        setCancelable(false);

        doneButton = findViewById(R.id.button_stripe_purchase_done);
        doneButton.setText(getLokaliseString("general_done"));
        doneButton.setOnClickListener(new DismissClickListener(this));

        TextView orderProcessingTitle = findViewById(R.id.text_view_stripe_purchase_processing_title);
        orderProcessingTitle.setText(getLokaliseString("order_processing_title"));

        TextView textOrderId = findViewById(R.id.text_view_stripe_purchase_processing_order_id);
        // The order id is passed as the format argument of the order_id string resource.
        textOrderId.setText(context.getString(R.string.order_id, this.orderId));

        TextView mainDescription = findViewById(R.id.text_main_description);
        mainDescription.setText(getLokaliseString("order_processing_main_description"));

        TextView secondaryDescription = findViewById(R.id.text_secondary_description);
        secondaryDescription.setText(getLokaliseString("order_processing_secondary_description"));
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attachment, so events posted before the dialog is shown are not
        // delivered. The unregister in onDetachedFromWindow keeps each registration paired.
        EventBus.getDefault().register(this);
    }

    /**
     * The event's contents are ignored, so any RemoteMessageEvent on the bus closes the dialog and
     * fires the callback. With the default thread mode this runs on whichever thread posted the
     * event.
     */
    @Subscribe
    public final void onPurchaseCompleted(RemoteMessageEvent event) {
        doneButton.callOnClick();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}
