/*
 * Makes a product card selectable: a tap stores the card's fixed position as the fragment's
 * selection and restyles every card, which also updates selectedSubscription.
 */
package com.ixberel.swag.feature.vip;

import android.view.View;

final class ProductClickListener implements View.OnClickListener {
  private final VipDialogFragment fragment;
  private final int position;

  ProductClickListener(VipDialogFragment fragment, int position) {
    this.fragment = fragment;
    this.position = position;
  }

  @Override public void onClick(View v) {
    fragment.selectedIndex = position;
    fragment.refreshProductViews();
  }
}
