/*
 * Handles a tap on one product tile. It passes the product to the presenter, which builds a cart
 * and starts checkout, then highlights only the tapped tile among the activity's view holders. It
 * reads the activity's package-private presenter and viewHolders fields, which showProducts fills
 * before it attaches this listener.
 */
package com.ixberel.swag.feature.purchase;

import android.view.View;

import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.purchase.DiamondsProduct2;
import com.ixberel.swag.utils.StringResources;

import java.util.List;

final class ProductClickListener implements View.OnClickListener {

    private final PurchaseDiamondsActivity activity;
    private final DiamondsProduct2 product;
    /**
     * Index of this product in viewHolders; it equals the loop index used in showProducts.
     */
    private final Integer position;

    ProductClickListener(PurchaseDiamondsActivity activity, DiamondsProduct2 product, Integer position)
    {
        this.activity = activity ;
        this.product = product ;
        this.position = position ;
    }

    @Override
    public final void onClick(View v) {

        final PurchaseDiamondsActivity activity = this.activity ;
        final DiamondsProduct2 product = this.product ;
        final Integer selection = this.position ;

        activity.presenter.selectProduct(product);

        List<PurchaseDiamondsActivity.ViewHolder> viewHolders = activity.viewHolders ;
        for (int i = 0; i < viewHolders.size(); i++) {
            // The Integer is unboxed for the comparison. For position 2 and three holders, only
            // holder 2 gets the selected background and holders 0 and 1 are cleared.
            boolean isSelection = (selection == i);
            if (isSelection) {
                viewHolders.get(i).mLayoutProduct.setBackground(StringResources.INSTANCE.getDrawable(R.drawable.bg_product_selected));
            } else {
                viewHolders.get(i).mLayoutProduct.setBackground(null);
            }
        }

    }

}
