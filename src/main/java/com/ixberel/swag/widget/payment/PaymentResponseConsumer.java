/*
 * Turns a completeOrder response into the post-payment UI. An unsuccessful response becomes an
 * ApiRequestException; a successful one posts the paid order and cart as sticky events, then reads
 * the parsed Link headers. A "redirect" entry shows a processing dialog and opens that URL with a
 * callback URL from remote config; otherwise a processing dialog for the order id is shown and the
 * payment view is reset.
 */
package com.ixberel.swag.widget.payment;

import android.content.Context;

import com.ixberel.swag.R;
import com.ixberel.swag.firebase.RemoteConfig;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.DeepLinkRouter;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.OptionalDismissListener;
import com.ixberel.swag.widget.dialog.SwagDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import io.reactivex.functions.Consumer;
import retrofit2.Response;

/**
 * Handles the completeOrder response. It either opens an external redirect or shows a success
 * dialog.
 */
final class PaymentResponseConsumer implements Consumer {
    private final PaymentPresenter presenter;

    @Override
    public void accept(Object o) {
        // Response must be successful.
        PaymentPresenter presenter = this.presenter;

        Response response = (Response) o;
        if (!response.isSuccessful()) {
            // The exception carries the message taken from the error response and is thrown before
            // anything is posted to the bus.
            throw new ApiRequestException(HttpUtils.getErrorMessage(response));
        }

        // Post the paid order and cart to the event bus.
        EventBus.getDefault().postSticky(presenter.order);
        EventBus.getDefault().postSticky(presenter.cart);

        // Handle post-payment result.
        Map<String, String> headers = HttpUtils.parseLinkHeaders(response.headers());

        // Each parsed header is logged as key=value at debug level.
        for (Map.Entry<String, String> e: headers.entrySet()) {
            com.orhanobut.logger.Logger.d(e.getKey() + "=" + e.getValue());
        }

        if (headers.containsKey("redirect")) {
            String redirectUrl = headers.get("redirect");
            openRedirectView(redirectUrl);
        } else {
            String orderId = presenter.order.getOrderId();
            showSuccessDialog(orderId);
            presenter.widget.resetPaymentView();
        }
    }

    private void showSuccessDialog(String orderId) {
        PaymentWidget widget = presenter.widget;
        // The dialog gets the order id and a CheckoutDoneCallback built from the widget.
        StripeProcessingDialog dialog = new StripeProcessingDialog(widget.context, orderId,
                new CheckoutDoneCallback(widget));
        dialog.show();
        // Each dialog shown by this consumer is also recorded in the widget's dialog list.
        widget.dialogs.add(dialog);
    }

    private void openRedirectView(String redirectUrl) {
        PaymentWidget widget = presenter.widget;
        Context context = widget.context;
        CheckoutDoneResetCallback callback = new CheckoutDoneResetCallback(widget);

        SwagDialog.Builder builder = new SwagDialog.Builder(context);
        builder.iconRes = R.drawable.ic_popup_processing;
        builder = builder.setTitle(R.string.processing_payment_tittle);
        builder.contentLayoutRes = R.layout.view_payment_redirect_processing;
        builder.colorRes = R.color.payment_redirect;
        builder = builder.setPositiveText(R.string.dismiss_title);
        builder.cancelable = false;
        builder.positiveBackgroundRes = R.drawable.button_border_blue;
        builder.positiveListener = new OptionalDismissListener(callback);

        SwagDialog dialog = builder.build();
        dialog.show();
        widget.dialogs.add(dialog);

        // The redirect target comes from the response header, while the callback URL comes from
        // remote config; the processing dialog is already showing when the URL opens.
        String callbackUrl = RemoteConfig.getPurchaseRedirectUrl();
        DeepLinkRouter.INSTANCE.openUrlWithRedirect(presenter.widget.context, redirectUrl, callbackUrl);
    }

    PaymentResponseConsumer(PaymentPresenter presenter) {
        this.presenter = presenter;
    }
}
