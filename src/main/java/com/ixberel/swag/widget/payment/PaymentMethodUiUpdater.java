/*
 * Restyles the widget's checkout view for a newly picked payment source by switching on the
 * source's type. Most styles are delegated to PaymentWidget helpers, while Visa, MasterCard and
 * other branded cards are styled inline. It runs as the onNext consumer of the single-item
 * observable built in PaymentWidget.setToCurrentMethod, on the main thread, and receives the
 * mutated background drawable of the checkout view.
 */
package com.ixberel.swag.widget.payment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.purchase.stripe.StripeSource;

import io.reactivex.functions.Consumer;

import static com.ixberel.swag.utils.StringResources.getColor;

/**
 * Updates the checkout button for a source. The type must match exactly ("google-pay", "card",
 * "alipay", "new"). Any other type leaves the view unchanged but for the border, which it clears.
 */
final class PaymentMethodUiUpdater implements Consumer {

    private final PaymentWidget widget;
    private final StripeSource source;
    /**
     * This is the checkout view's own background after mutate, which returns the same instance, so
     * colour and stroke changes here show on the view directly.
     */
    private final GradientDrawable drawable;

    PaymentMethodUiUpdater(PaymentWidget widget, StripeSource source, GradientDrawable drawable) {
        this.widget = widget;
        this.source = source;
        this.drawable = drawable;
    }

    @Override
    public final void accept(Object o) {
        PaymentWidget widget = this.widget;
        StripeSource source = this.source;
        GradientDrawable drawable = this.drawable;
        // The drawable is shared across picks: only the wallets below draw a border again.
        drawable.setStroke(0, Color.TRANSPARENT);

        // A switch on a String uses equals, and a null type makes the switch throw
        // NullPointerException.
        switch (source.getType()) {
            case "google-pay": {
                widget.setCurrentMethodToGooglePay(drawable);
                break;
            }

            case "card": {
                // A card source without context takes the generic credit-card style, with no last
                // four digits shown.
                if (source.getContext() != null) {
                    // Brands are compared ignoring case. A null brand with a non-null context
                    // falls through to the generic card style.
                    String brand = source.getContext().getBrand();

                    if ("Visa".equalsIgnoreCase(brand)) {
                        // The context is non-null here, so last4 is whatever the context reports.
                        // For example, a last4 of "4242" is substituted into VISA's info format
                        // string.
                        String last4 = PaymentWidget.getCardLast4(source.getContext());
                        // The list is collapsed first if open, as every style helper on the widget
                        // also does.
                        widget.collapseIfExpanded();
                        drawable.setColor(getColor(R.color.background_visa));
                        widget.mImagePaymentIcon.setImageDrawable(PaymentMethod.VISA.getIcon());
                        widget.mTextPaymentDescription.setText(String.format(PaymentMethod.VISA.getInfo(), last4));
                        widget.mTextPaymentDescription.setTextColor(Color.WHITE);

                    } else if ("MasterCard".equalsIgnoreCase(brand)) {
                        String last4 = PaymentWidget.getCardLast4(source.getContext());
                        widget.collapseIfExpanded();
                        drawable.setColor(getColor(R.color.background_master_card));
                        widget.mImagePaymentIcon.setImageDrawable(PaymentMethod.MASTER.getIcon());
                        widget.mTextPaymentDescription.setText(String.format(PaymentMethod.MASTER.getInfo(), last4));
                        widget.mTextPaymentDescription.setTextColor(Color.WHITE);

                    } else if ("UnionPay".equalsIgnoreCase(brand)) {
                        // UnionPay is the one card brand that redraws the stroke cleared above,
                        // giving a white, bordered style.
                        widget.setCurrentMethodToUnionPay(drawable);

                    } else {
                        String last4 = PaymentWidget.getCardLast4(source.getContext());
                        widget.collapseIfExpanded();
                        drawable.setColor(getColor(R.color.background_card));
                        // Only this card branch reassigns the background. The Visa and MasterCard
                        // branches change the same drawable instance without reassigning it.
                        widget.mViewCheckout.setBackground(drawable);
                        widget.mImagePaymentIcon.setImageDrawable(PaymentMethod.CARD.getIcon());
                        widget.mTextPaymentDescription.setText(String.format(PaymentMethod.CARD.getInfo(), last4));
                        widget.mTextPaymentDescription.setTextColor(Color.WHITE);
                    }

                } else {
                    // Without a context there is no brand or last four digits to show.
                    widget.setCurrentMethodToGeneralCreditCard(drawable);
                }

                break;
            }

            case "alipay": {
                widget.setCurrentMethodToAliPay(drawable);
                break;
            }

            // ShowPaymentViewAction also checks for this type and keeps the payment view hidden
            // for it.
            case "new": {
                widget.setCurrentMethodToAddNewCard(drawable);
                break;
            }

            default:
                break;
        }
    }
}
