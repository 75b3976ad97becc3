/*
 * ButterKnife binder that fills a shop tile holder's image and text fields from the tile view and
 * later clears them. The constructor looks up each view in source by id and required type, and
 * fails if either is absent; unbind nulls both fields and drops the target.
 */
package com.ixberel.swag.feature.purchase.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixberel.swag.R;

public class FakeShopActivity$ViewHolder_ViewBinding implements Unbinder {
    private FakeShopActivity.ViewHolder target;

    public FakeShopActivity$ViewHolder_ViewBinding(FakeShopActivity.ViewHolder target,
                                                  View source) {
        this.target = target;

        target.mImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_shop, "field 'mImage'", ImageView.class);
        target.mText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_shop, "field 'mText'", TextView.class);
    }

    @Override
    public void unbind() {
        FakeShopActivity.ViewHolder target = this.target;
        // Clearing the target first makes a second unbind throw, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImage = null;
        target.mText = null;
    }
}
