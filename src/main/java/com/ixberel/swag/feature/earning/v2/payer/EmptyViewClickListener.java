/*
 * Click listener that PayerListFragment sets on its empty view's send-message button; a tap calls
 * that fragment's showToast.
 */
package com.ixberel.swag.feature.earning.v2.payer;

import android.view.View;

final class EmptyViewClickListener implements View.OnClickListener {

    private final PayerListFragment fragment;

    EmptyViewClickListener(PayerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.showToast();
    }

}
