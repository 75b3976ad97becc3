/*
 * RecyclerView adapter that maps each PurchaseProductItem to a product row or a total row. Callers
 * fill the public items list before attaching the adapter. getItemViewType returns an item's kind,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder passes the item to the
 * holder's bind method.
 */
package com.ixberel.swag.feature.purchase.stripe.result.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixberel.swag.R;
import com.ixberel.swag.feature.purchase.stripe.result.viewholder.PurchaseProductsBaseViewHolder;
import com.ixberel.swag.feature.purchase.stripe.result.viewholder.PurchaseProductsProductViewHolder;
import com.ixberel.swag.feature.purchase.stripe.result.viewholder.PurchaseProductsStatisticViewHolder;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseProductsAdapter extends RecyclerView.Adapter {
    /**
     * Callers own and change this list directly, and the adapter sends no change notifications of
     * its own.
     */
    public final List<PurchaseProductItem> items;
    private final Context context;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder is cast to the base type so that one bind call serves both row layouts.
        PurchaseProductsBaseViewHolder vh = (PurchaseProductsBaseViewHolder) holder;
        vh.bind(items.get(position));
    }

    public PurchaseProductsAdapter(Context context) {
        this.context = context;
        items = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Example: for [product, product, total] this returns 0, 0 and 1.
        return items.get(position).kind;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case 0:
                // The view is inflated with the parent for layout params but not attached, because
                // RecyclerView attaches it itself.
                View productView = LayoutInflater.from(context)
                        .inflate(R.layout.item_purchase_success_product, group, false);
                holder = new PurchaseProductsProductViewHolder(context, productView);

                break;
            case 1:
                View statisticView = LayoutInflater.from(context)
                        .inflate(R.layout.item_purchase_success_statistic, group, false);
                holder = new PurchaseProductsStatisticViewHolder(context, statisticView);

                break;
            // Any kind other than 0 or 1 falls back to the product row layout, so the holder is
            // not left null.
            default:
                View fallbackView = LayoutInflater.from(context)
                        .inflate(R.layout.item_purchase_success_product, group, false);

                holder = new PurchaseProductsProductViewHolder(context, fallbackView);
                break;
        }

        return holder;
    }
}
