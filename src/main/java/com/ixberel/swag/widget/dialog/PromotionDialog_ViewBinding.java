/*
 * Butter Knife binding for PromotionDialog. It looks up the content WebView and the hide button by
 * id, stores them in the dialog's fields, and wires the close button to dismissPromotionDialog.
 * unbind reverses all of this and then defers to the base binding, and a second unbind throws.
 */
package com.ixberel.swag.widget.dialog;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.base.BaseDialog_ViewBinding;

public final class PromotionDialog_ViewBinding extends BaseDialog_ViewBinding {
    private PromotionDialog target;
    private View closeButton;

    public PromotionDialog_ViewBinding(final PromotionDialog target, View view) {
        super(target, view);
        this.target = target;
        target.mWebViewContent = Utils.findRequiredViewAsType(view, R.id.webview_content, "field 'mWebViewContent'", WebView.class);
        target.mButtonPromotionHide = Utils.findRequiredViewAsType(view, R.id.text_promotion_hide, "field 'mButtonPromotionHide'", Button.class);
        closeButton = Utils.findRequiredView(view, R.id.button_close, "method 'dismissPromotionDialog'");
        // DebouncingOnClickListener suppresses rapid repeated taps, so one burst of taps runs the
        // dismiss once.
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.dismissPromotionDialog();
            }
        });
    }

    @Override
    public final void unbind() {
        PromotionDialog target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mWebViewContent = null;
            target.mButtonPromotionHide = null;
            // The close button is referenced only by this binding, not by the dialog, so its
            // listener has to be cleared here.
            this.closeButton.setOnClickListener(null);
            this.closeButton = null;
            super.unbind();
        }
    }
}
