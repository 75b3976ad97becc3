/*
 * Binds PromotionProductActivity's views. The product image is both assigned to mImageViewProduct
 * and wired to onClickProduct, the payment widget is only assigned, and the close image is only
 * wired to onClickClose. The two clickable views are kept in fields so that unbind can detach
 * their listeners. unbind then clears every reference and throws IllegalStateException if called a
 * second time.
 */
package com.ixberel.swag.feature.flightcheck.tutorial;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.payment.PaymentWidget;

public class PromotionProductActivity_ViewBinding implements Unbinder {
    private PromotionProductActivity target;

    private View productView;

    private View closeView;

    public PromotionProductActivity_ViewBinding(PromotionProductActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from source; the description string names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.image_view_promotion_product_dialog_product,
                "field 'mImageViewProduct' and method 'onClickProduct'");
        target.mImageViewProduct = Utils.castView(view, R.id.image_view_promotion_product_dialog_product,
                "field 'mImageViewProduct'", ImageView.class);
        productView = view;
        // DebouncingOnClickListener ignores further clicks until the current one's frame has
        // passed, so a quick double tap calls onClickProduct once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onClickProduct();
            }
        });
        target.mPaymentWidget = Utils.findRequiredViewAsType(source, R.id.payment_widget, "field 'mPaymentWidget'", PaymentWidget.class);
        view = Utils.findRequiredView(source, R.id.image_view_promotion_product_dialog_close,
                "method 'onClickClose'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onClickClose();
            }
        });
    }

    @Override
    public final void unbind() {
        PromotionProductActivity promotionProductActivity = target;
        if (promotionProductActivity != null) {
            target = null;
            promotionProductActivity.mImageViewProduct = null;
            promotionProductActivity.mPaymentWidget = null;
            productView.setOnClickListener(null);
            productView = null;
            closeView.setOnClickListener(null);
            closeView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
