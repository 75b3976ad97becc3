/*
 * ButterKnife binder for the shop activity's toolbar title and toolbar. The constructor looks up
 * both views in source by id and required type, and fails if either is absent; unbind nulls them
 * and clears its own target.
 */
package com.ixberel.swag.feature.purchase.shop;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixberel.swag.R;

public class FakeShopActivity_ViewBinding implements Unbinder {
    private FakeShopActivity target;

    public FakeShopActivity_ViewBinding(FakeShopActivity target,
                                        View source) {
        this.target = target;

        target.mTextViewToolbarTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_view_toolbar_title, "field 'mTextViewToolbarTitle'", TextView.class);
        target.mToolbarAll = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar_all, "field 'mToolbarAll'", Toolbar.class);
    }

    @Override
    public void unbind() {
        FakeShopActivity target = this.target;
        // Because the target is cleared first, a repeated unbind throws instead of nulling the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextViewToolbarTitle = null;
        target.mToolbarAll = null;
    }
}
