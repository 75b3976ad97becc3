/*
 * Binds the success dialog's title, product list and collection button from the given view tree,
 * routes button clicks to onClickGoToCollectionButton, and releases all of it on unbind. Each
 * lookup is required, so a missing id fails at bind time with the quoted field or method name in
 * the message.
 */
package com.ixberel.swag.feature.purchase.stripe.result.main;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

public class StripePurchaseSuccessDialog_ViewBinding implements Unbinder {
    private StripePurchaseSuccessDialog target;
    private View goToCollectionView;

    public StripePurchaseSuccessDialog_ViewBinding(final StripePurchaseSuccessDialog target,
                                                   View source) {
        this.target = target;

        target.mTextViewTitle = Utils.findRequiredViewAsType(source,
                R.id.text_view_purchase_success_dialog_title, "field 'mTextViewTitle'",
                TextView.class);

        target.mSuperRecyclerViewProducts = Utils.findRequiredViewAsType(source,
                R.id.super_recycler_view_purchase_success_dialog_products,
                "field 'mSuperRecyclerViewProducts'", SuperRecyclerView.class);

        // The button is found once as a plain view and then cast, because the same view serves
        // both the field and the click handler.
        View buttonGoToCollection = Utils.findRequiredView(source, R.id.button_purchase_success_dialog_go_to_collection,
                "field 'mButtonDone' and method 'onClickGoToCollectionButton'");
        target.mButtonDone = Utils.castView(buttonGoToCollection,
                R.id.button_purchase_success_dialog_go_to_collection, "field 'mButtonDone'", Button.class);
        this.goToCollectionView = buttonGoToCollection;

        // The listener is debounced, so repeat taps are ignored until the current click has been
        // handled.
        buttonGoToCollection.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClickGoToCollectionButton();
            }
        });
    }

    @Override
    public final void unbind() {
        StripePurchaseSuccessDialog stripePurchaseSuccessDialog = this.target;
        // Calling unbind twice throws, since target is already null by then.
        if (stripePurchaseSuccessDialog == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        stripePurchaseSuccessDialog.mTextViewTitle = null;
        stripePurchaseSuccessDialog.mSuperRecyclerViewProducts = null;
        stripePurchaseSuccessDialog.mButtonDone = null;
        // Removing the listener from the kept view means it no longer holds a reference to the
        // dialog.
        this.goToCollectionView.setOnClickListener(null);
        this.goToCollectionView = null;
    }
}
