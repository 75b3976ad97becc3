/*
 * Wires WebViewActivity's title and WebView fields and its dismiss button by id from a source
 * view. Clicks on the button go through ButterKnife's debouncing listener, which ignores rapid
 * repeats, to dismissWebViewActivity. unbind undoes all of this once and throws if called again.
 */
package com.ixberel.swag.widget;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View dismissView;

  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_webview_title, "field 'mTextTitle'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview_content, "field 'mWebView'", WebView.class);
    // The view is kept in dismissView only so that unbind can remove the click listener set here.
    view = Utils.findRequiredView(source, R.id.image_webview_dismiss, "method 'dismissWebViewActivity'");
    dismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismissWebViewActivity();
      }
    });
  }

  @Override
  public final void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mWebView = null;

    // The listener is removed as well as the fields being cleared, so the retained view no longer
    // calls into the unbound activity.
    dismissView.setOnClickListener(null);
    dismissView = null;
  }
}
