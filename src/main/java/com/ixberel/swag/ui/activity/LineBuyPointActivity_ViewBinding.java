/*
 * Assigns LoadingBuyPoint's web view field, mWebViewBuyPoint, from the source view when
 * constructed, and sets it back to null in unbind; a second unbind throws because the stored
 * target is already null.
 */
package com.ixberel.swag.ui.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.ixberel.swag.R;

import butterknife.internal.Utils;

public class LineBuyPointActivity_ViewBinding implements Unbinder {
  private LineBuyPointActivity target;

  public LineBuyPointActivity_ViewBinding(LineBuyPointActivity target, View source) {
    this.target = target;

    target.mWebViewBuyPoint = Utils.b(source, R.id.webview_buy_point, "field 'mWebViewBuyPoint'", WebView.class);
  }

  @Override
  public final void unbind() {
    LineBuyPointActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebViewBuyPoint = null;
  }
}
