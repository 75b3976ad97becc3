/*
 * ButterKnife binding for PaymentWidget. The constructor looks up each annotated view by id,
 * assigns it to the widget's fields and wires the arrow's click to
 * onButtonSelectPaymentMethodClicked. A required view that is missing or of the wrong type makes
 * construction fail. unbind nulls those fields and detaches the listener, and it may run only once
 * per binding.
 */
package com.ixberel.swag.widget.payment;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.ExpandableLayout;

public class PaymentWidget_ViewBinding implements Unbinder {
    private PaymentWidget target;
    /**
     * The arrow view is kept so unbind can remove the click listener installed on it.
     */
    private View arrowView;

    public PaymentWidget_ViewBinding(PaymentWidget target, View view) {
        this.target = target;
        // findRequiredViewAsType throws when the id is absent or the view has another type, and
        // the quoted field description appears in the message. A layout change that drops one of
        // these ids therefore fails when the widget is constructed.
        target.mViewPayment = Utils.findRequiredViewAsType(view, R.id.root_payment_widget, "field 'mViewPayment'", RelativeLayout.class);
        target.mPaymentSelection = Utils.findRequiredViewAsType(view, R.id.payment_selection, "field 'mPaymentSelection'", ExpandableLayout.class);
        target.mListPaymentMethod = Utils.findRequiredViewAsType(view, R.id.list_paymentMethod, "field 'mListPaymentMethod'", RecyclerView.class);
        target.mButtonToggle = Utils.findRequiredViewAsType(view, R.id.button_toggle, "field 'mButtonToggle'", Button.class);
        target.mImagePaymentIcon = Utils.findRequiredViewAsType(view, R.id.image_payment_icon, "field 'mImagePaymentIcon'", ImageView.class);
        target.mTextPaymentDescription = Utils.findRequiredViewAsType(view, R.id.text_payment_description, "field 'mTextPaymentDescription'", TextView.class);
        target.mViewCheckout = Utils.findRequiredViewAsType(view, R.id.view_checkout, "field 'mViewCheckout'", LinearLayout.class);
        target.mProgressCheckout = Utils.findRequiredViewAsType(view, R.id.progress_checkout, "field 'mProgressCheckout'", ProgressBar.class);
        // The arrow is looked up as a plain View first because it serves both a field and a click
        // method. The description names both for error messages.
        View view5 = Utils.findRequiredView(view, R.id.image_arrow, "field 'mImageArrow' and method 'onButtonSelectPaymentMethodClicked'");
        target.mImageArrow = Utils.castView(view5, R.id.image_arrow, "field 'mImageArrow'", ImageView.class);
        arrowView = view5;
        // DebouncingOnClickListener drops a click that arrives before the previous one's handling
        // has been released on the main thread, so rapid double taps reach the presenter once.
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onButtonSelectPaymentMethodClicked();
            }
        });
        target.mViewCurrentPayment = Utils.findRequiredViewAsType(view, R.id.view_current_payment, "field 'mViewCurrentPayment'", ConstraintLayout.class);
    }

    @Override
    public final void unbind() {
        PaymentWidget target = this.target;
        // A second unbind throws. PaymentWidget nulls its unbinder after the first call to avoid
        // this.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mViewPayment = null;
            target.mPaymentSelection = null;
            target.mListPaymentMethod = null;
            target.mButtonToggle = null;
            target.mImagePaymentIcon = null;
            target.mTextPaymentDescription = null;
            target.mViewCheckout = null;
            target.mProgressCheckout = null;
            target.mImageArrow = null;
            target.mViewCurrentPayment = null;
            // The listener captured the widget, so removing it lets the arrow view drop that
            // reference along with the binding.
            arrowView.setOnClickListener(null);
            arrowView = null;
        }
    }
}
