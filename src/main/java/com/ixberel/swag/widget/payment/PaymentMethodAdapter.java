/*
 * Lists payment sources as rows with an icon, a description and an arrow. Each row is styled from
 * the source's type string. Cards are further split by brand, and each remaining type maps
 * directly to a PaymentMethod entry for its icon and text. Rows are inflated from one layout, and
 * their views are reached through the ViewHolder's bound fields.
 */
package com.ixberel.swag.widget.payment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseAdapter;
import com.ixberel.swag.base.BaseViewHolder;
import com.ixberel.swag.data.api.model.purchase.stripe.StripeSource;
import com.ixberel.swag.utils.StringResources;

public final class PaymentMethodAdapter extends BaseAdapter<StripeSource> {

    public PaymentMethodAdapter(Context context, OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params while leaving
        // the RecyclerView to attach the view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_payment_method_item, parent, false));
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder vh = (ViewHolder) viewHolder;

        StripeSource source = getItem(position);

        // Switching on a String throws NullPointerException if getType returns null. A type with
        // no matching case leaves the holder's views as a previous bind set them.
        switch (source.getType()) {
            case "card":
                // A card without context details has no brand or last digits to show, so it gets
                // the generic card entry.
                if (source.getContext() != null) {
                    String brand = source.getContext().getBrand();

                    // Brands are compared ignoring case, so "VISA" and "visa" both match. A null
                    // brand matches none of them and falls through to the plain card style.
                    if ("Visa".equalsIgnoreCase(brand)) {

                        vh.mImageIcon.setImageDrawable(PaymentMethod.VISA.getIcon());
                        vh.mImageIcon.setBackgroundColor(StringResources.getColor(R.color.background_visa));
                        // String.format fills the template from getInfo with the card's last four
                        // digits.
                        vh.mTextDescription.setText(String.format(PaymentMethod.VISA.getInfo(),
                                source.getContext().getLast4()));
                        vh.mImageArrow.setVisibility(View.INVISIBLE);

                    } else if ("MasterCard".equalsIgnoreCase(brand)) {

                        vh.mImageIcon.setImageDrawable(PaymentMethod.MASTER.getIcon());
                        vh.mImageIcon.setBackgroundColor(StringResources.getColor(R.color.background_master_card));
                        vh.mTextDescription.setText(String.format(PaymentMethod.MASTER.getInfo(),
                                source.getContext().getLast4()));
                        vh.mImageArrow.setVisibility(View.INVISIBLE);

                    } else if ("UnionPay".equalsIgnoreCase(brand)) {

                        vh.mImageIcon.setImageDrawable(PaymentMethod.UNION_PAY.getIcon());
                        // UnionPay gets a rounded drawable as background instead of a flat colour,
                        // and its text carries no card digits.
                        vh.mImageIcon.setBackground(StringResources.getDrawable(
                                R.drawable.button_rounded_corner));
                        vh.mTextDescription.setText(PaymentMethod.UNION_PAY.getInfo());
                        vh.mImageArrow.setVisibility(View.INVISIBLE);

                    } else {

                        vh.mImageIcon.setImageDrawable(PaymentMethod.CARD.getIcon());
                        vh.mImageIcon.setBackgroundColor(StringResources.getColor(R.color.background_card));
                        vh.mTextDescription.setText(String.format(PaymentMethod.CARD.getInfo(),
                                source.getContext().getLast4()));
                        vh.mImageArrow.setVisibility(View.INVISIBLE);

                    }
                } else {
                    vh.mImageIcon.setImageDrawable(PaymentMethod.GENERAL_CARD.getIcon());
                    vh.mTextDescription.setText(PaymentMethod.GENERAL_CARD.getInfo());
                    vh.mImageArrow.setVisibility(View.INVISIBLE);
                    vh.mImageIcon.setBackgroundColor(StringResources.getColor(R.color.background_card));
                }
                break;
            case "alipay":

                vh.mImageIcon.setImageDrawable(PaymentMethod.ALIPAY.getIcon());
                vh.mImageIcon.setBackgroundColor(StringResources.getColor(R.color.background_alipay));
                vh.mTextDescription.setText(PaymentMethod.ALIPAY.getInfo());
                vh.mImageArrow.setVisibility(View.INVISIBLE);

                break;
            case "new":

                vh.mImageIcon.setImageDrawable(PaymentMethod.NEW.getIcon());
                vh.mImageIcon.setBackgroundColor(StringResources.getColor(R.color.text_color_purchase_success_dialog_green));
                vh.mTextDescription.setText(PaymentMethod.NEW.getInfo());
                // The only row where the arrow is visible; every other case hides it with
                // INVISIBLE, which keeps its space in the layout.
                vh.mImageArrow.setVisibility(View.VISIBLE);
                break;

            case "google-pay":

                vh.mImageIcon.setImageDrawable(PaymentMethod.GOOGLE_PAY.getIcon());
                // Like UnionPay, Google Pay gets the rounded drawable background instead of a
                // colour.
                vh.mImageIcon.setBackground(StringResources.getDrawable(
                        R.drawable.button_rounded_corner));
                vh.mTextDescription.setText(PaymentMethod.GOOGLE_PAY.getInfo());
                vh.mImageArrow.setVisibility(View.INVISIBLE);
        }
    }

    public static class ViewHolder extends BaseViewHolder<StripeSource> {

        @BindView(R.id.image_icon)
        ImageView mImageIcon;
        @BindView(R.id.text_description)
        TextView mTextDescription;
        @BindView(R.id.image_arrow)
        ImageView mImageArrow;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
