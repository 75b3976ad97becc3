/*
 * Sets the activity's WebView field from the view with id webview_buy_point and clears it on
 * unbind; a second unbind throws IllegalStateException.
 */
package com.ixberel.swag.feature.purchase;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class LineBuyPointActivity_ViewBinding implements Unbinder {

  private LineBuyPointActivity activity;

  public LineBuyPointActivity_ViewBinding(LineBuyPointActivity activity, View view) {
    this.activity = activity;

    // The lookup fails if the id is missing or is not a WebView, and the quoted field name goes
    // into the error message.
    activity.mWebViewBuyPoint = Utils.findRequiredViewAsType(view, R.id.webview_buy_point, "field 'mWebViewBuyPoint'",
        WebView.class);
  }

  @Override public final void unbind() {
    LineBuyPointActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference first is what the null check above detects on a repeated call.
    this.activity = null;

    activity.mWebViewBuyPoint = null;
  }
}
