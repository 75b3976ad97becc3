/*
 * A LinearLayout that inflates its own layout in every constructor and binds the inner product
 * list container. bindOrder appends one product row per order item, then one total row. Rows are
 * only added, never removed, so binding a second order appends to the rows already shown.
 */
package com.ixberel.swag.feature.purchase.stripe.order;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixberel.swag.R;
import com.ixberel.swag.data.api.model.purchase.stripe.StripeOrder;

public class StripeOrderWidget extends LinearLayout {

    @BindView(R.id.view_group_product_list)
    LinearLayout mViewGroupShoppingCart;


    public StripeOrderWidget(Context context) {
        super(context);
        initViews();
    }

    public StripeOrderWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StripeOrderWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Two passes over the items: the first takes the amount of the last item typed "discount",
     * leaving 0 if there is none. The second adds a row for every item, including a discount item.
     * With 3 items, dividers show for indexes 0 and 1 and are hidden for index 2.
     */
    final public void bindOrder(StripeOrder order){
        int discount = 0;
        boolean isVisible = false;

        for (StripeOrder.Item item : order.getItems()) {
            if ("discount".equals(item.getType())) {
                // intValue converts the item amount to int before it reaches the total row.
                discount = item.getAmount().intValue();
            }
        }
        for (int index = 0; index < order.getItems().size(); index++) {
            StripeOrder.Item item = order.getItems().get(index);

            String currency = order.getCurrency();
            // The divider is hidden after the last product
            isVisible = index < order.getItems().size() - 1;
            addProductView(item, currency, isVisible);
        }
        // The total row shows the order's own amount and the discount found above.
        addTotalView(order.getAmount(), discount, order.getCurrency());
    }

    private void addProductView(StripeOrder.Item item, String currency, boolean isVisible) {
        // The widget is passed as parent only for inflation; the row is added to the inner list
        // container.
        StripeOrderProductViewHolder holder = new StripeOrderProductViewHolder(this);
        holder.bind(item, currency, isVisible);
        mViewGroupShoppingCart.addView(holder.itemView);
    }

    private void addTotalView(int amount, int discount, String currency) {
        StripeOrderTotalViewHolder holder = new StripeOrderTotalViewHolder(this);
        holder.bind(getResources(), currency, amount, discount);
        mViewGroupShoppingCart.addView(holder.itemView);
    }

    private void initViews() {
        // Passing this as root attaches the layout to the widget; ButterKnife.bind must follow so
        // the list field is set.
        inflate(getContext(), R.layout.view_stripe_order, this);
        ButterKnife.bind(this);
    }
}
