/*
 * Connects PromotionDialog to its inflated layout after the base binding has run. The WebView and
 * hide button fields are looked up by id, and the close view gets a debounced click listener that
 * calls dismissPromotionDialog. unbind clears the fields and that listener and then the base
 * bindings; a second unbind throws, because target is already null.
 */
package com.ixberel.swag.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.ui.base.BaseDialog_ViewBinding;

public class PromotionDialog_ViewBinding extends BaseDialog_ViewBinding {
  private PromotionDialog target;

  /**
   * Kept so that unbind can remove the click listener set in the constructor.
   */
  private View closeView;

  public PromotionDialog_ViewBinding(final PromotionDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mWebViewContent = Utils.findRequiredViewAsType(source, R.id.webview_content, "field 'mWebViewContent'", WebView.class);
    target.mButtonPromotionHide = Utils.findRequiredViewAsType(source, R.id.text_promotion_hide, "field 'mButtonPromotionHide'", Button.class);
    view = Utils.findRequiredView(source, R.id.button_close, "method 'dismissPromotionDialog'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissPromotionDialog();
      }
    });
  }

  @Override
  public void unbind() {
    PromotionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebViewContent = null;
    target.mButtonPromotionHide = null;

    closeView.setOnClickListener(null);
    closeView = null;

    super.unbind();
  }
}
